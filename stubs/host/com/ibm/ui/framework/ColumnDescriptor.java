// Stand-in for the host UI framework (outside code that cannot be had): one table column.
package com.ibm.ui.framework;

public class ColumnDescriptor
{
	private final String name, title;
	private int type;
	private boolean sorting = true, filtering = true, searching = true;

	public ColumnDescriptor(String name, String title, boolean visible)
	{
		this.name = name;
		this.title = title;
	}
	public String getName()	{ return name; }
	public String getTitle()	{ return title; }
	public void setType(int type)	{ this.type = type; }
	public void setAllowSorting(boolean b)	{ sorting = b; }
	public void setAllowFiltering(boolean b)	{ filtering = b; }
	public void setAllowSearching(boolean b)	{ searching = b; }
}
