// Stand-in for the host UI framework (outside code that cannot be had): a filter criterion of a table column.
package com.ibm.ui.framework;

public class ColumnFilterDescriptor
{
	private final String column;

	public ColumnFilterDescriptor(String column)	{ this.column = column; }
	public String getColumnName()	{ return column; }
}
