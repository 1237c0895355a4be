// Stand-in for the host UI framework (outside code that cannot be had): a selection change of a panel element.
package com.ibm.ui.framework;

public class TaskSelectionEvent extends java.util.EventObject
{
	private final String elementName;

	public TaskSelectionEvent(Object source, String elementName)
	{
		super(source);
		this.elementName = elementName;
	}
	public String getElementName()	{ return elementName; }
}
