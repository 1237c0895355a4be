// Stand-in for the host UI framework (outside code that cannot be had): a sort criterion of a table column.
package com.ibm.ui.framework;

public class ColumnSortDescriptor
{
	private final String column;
	private final boolean ascending;

	public ColumnSortDescriptor(String column, boolean ascending)
	{
		this.column = column;
		this.ascending = ascending;
	}
	public String getColumnName()	{ return column; }
	public boolean isAscending()	{ return ascending; }
}
