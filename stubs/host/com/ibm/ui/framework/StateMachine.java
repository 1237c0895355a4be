// Stand-in for the host UI framework (outside code that cannot be had): decides a wizard's next and previous page.
package com.ibm.ui.framework;

public interface StateMachine
{
	/** Called on Next with the current page index; returns the page to show (the same index stays). */
	int getNextGroup(int index);
	/** Called on Back with the previous page index; returns the page to show. */
	int getGroupPosition(int index);
}
