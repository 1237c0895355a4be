// Stand-in for the host UI framework (outside code that cannot be had): a text filter of a column; match location 0 contains, 1 starts with, 2 ends with.
package com.ibm.ui.framework;

public class ColumnStringFilterDescriptor extends ColumnFilterDescriptor
{
	private static final int CONTAINS = 0, STARTS_WITH = 1, ENDS_WITH = 2;
	private final String text;
	private final int location;
	private final boolean matchCase;

	public ColumnStringFilterDescriptor(String column, String text, int location, boolean matchCase)
	{
		super(column);
		this.text = text;
		this.location = location;
		this.matchCase = matchCase;
	}
	public String getText()	{ return text; }
	public int getMatchLocation()	{ return location; }
	public boolean isMatchCase()	{ return matchCase; }

	public boolean matches(String value)
	{
		if (value == null)
			return false;
		String v = matchCase ? value : value.toLowerCase(), t = matchCase ? text : text.toLowerCase();
		return location == STARTS_WITH ? v.startsWith(t) : location == ENDS_WITH ? v.endsWith(t) : v.contains(t);
	}
}
