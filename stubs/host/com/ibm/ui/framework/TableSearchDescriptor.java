// Stand-in for the host UI framework (outside code that cannot be had): a find request on a table; match location 0 exact, 1 contains, 2 starts with, 3 ends with.
package com.ibm.ui.framework;

public class TableSearchDescriptor
{
	private final String text;
	private final int location;
	private final boolean matchCase;
	private final String[] columns;

	/** columns: the names of the columns to search, null for all. */
	public TableSearchDescriptor(String text, int location, boolean matchCase, String[] columns)
	{
		this.columns = columns;
		this.text = text;
		this.location = location;
		this.matchCase = matchCase;
	}
	public String getText()	{ return text; }
	public int getMatchLocation()	{ return location; }
	public boolean isMatchCase()	{ return matchCase; }
	public String[] getColumnNames()	{ return columns; }
}
