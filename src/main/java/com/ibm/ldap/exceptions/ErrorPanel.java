package com.ibm.ldap.exceptions;

import com.ibm.aui.UserContext;
import com.ibm.ldap.admin.debug.MsgConsole;
import com.ibm.ui.framework.TaskMessage;
import com.ibm.ui.util.UtResourceLoader;

/**
 * Tells the user that a task could not start. The task's own panel is already disposed, so the
 * error box has no owning task.
 */
public class ErrorPanel {

	/** Shows msg, or without one the general message that the task cannot reach the server. */
	public static void callErrorPanel(UserContext uc, String... msg) {
		String text = msg.length > 0 && msg[0] != null ? msg[0]
			: new UtResourceLoader("com.ibm.ldap.admin.debug.errormsgs", uc.getLocale()).format("TASKERROR");
		new TaskMessage(null, text, MsgConsole.ERROR).invoke();
	}
}
