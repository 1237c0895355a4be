// Stand-in for the host UI framework (outside code that cannot be had): bad user input; a setter or verifyChanges throws it to keep the panel open.
package com.ibm.ui.framework;

public class IllegalUserDataException extends RuntimeException
{
	public IllegalUserDataException()	{ super(); }
	public IllegalUserDataException(String message)	{ super(message); }
}
