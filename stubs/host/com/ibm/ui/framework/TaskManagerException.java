// Stand-in for the host UI framework (outside code that cannot be had): a view or panel that cannot be loaded.
package com.ibm.ui.framework;

public class TaskManagerException extends RuntimeException
{
	public TaskManagerException(String message)	{ super(message); }
}
