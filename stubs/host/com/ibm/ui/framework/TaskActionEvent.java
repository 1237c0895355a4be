// Stand-in for the host UI framework (outside code that cannot be had): an event from a panel element.
package com.ibm.ui.framework;

public class TaskActionEvent extends java.util.EventObject
{
	private final String elementName, command;

	public TaskActionEvent(Object source, String elementName, String command)
	{
		super(source);
		this.elementName = elementName;
		this.command = command;
	}
	public String getElementName()	{ return elementName; }
	public String getActionCommand()	{ return command; }
}
