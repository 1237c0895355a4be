// Stand-in for the host UI framework (outside code that cannot be had): receives action, COMPLETE, CANCEL and ACTIVATED events.
package com.ibm.ui.framework;

public interface TaskActionListener
{
	void actionPerformed(TaskActionEvent event);
}
