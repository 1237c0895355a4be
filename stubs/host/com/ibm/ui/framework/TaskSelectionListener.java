// Stand-in for the host UI framework (outside code that cannot be had): receives selection changes of one element.
package com.ibm.ui.framework;

public interface TaskSelectionListener
{
	void selectionChanged(TaskSelectionEvent event);
}
