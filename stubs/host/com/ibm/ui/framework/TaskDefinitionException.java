// Stand-in for the host UI framework (outside code that cannot be had): an element the view does not define.
package com.ibm.ui.framework;

public class TaskDefinitionException extends RuntimeException
{
	public TaskDefinitionException(String message)	{ super(message); }
}
