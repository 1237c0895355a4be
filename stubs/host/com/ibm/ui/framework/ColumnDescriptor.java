// Stand-in for the host UI framework (outside code that cannot be had): one table column (type and
// allowed operations are ignored).
package com.ibm.ui.framework;

public class ColumnDescriptor
{
	private final String name, title;

	public ColumnDescriptor(String name, String title, boolean visible)
	{
		this.name = name;
		this.title = title;
	}
	public String getName()	{ return name; }
	public String getTitle()	{ return title; }
	public void setType(int type)	{ }
	public void setAllowSorting(boolean b)	{ }
	public void setAllowFiltering(boolean b)	{ }
	public void setAllowSearching(boolean b)	{ }
}
