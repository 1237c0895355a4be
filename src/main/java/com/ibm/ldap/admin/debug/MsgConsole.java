package com.ibm.ldap.admin.debug;

import com.ibm.ui.framework.TaskMessage;
import com.ibm.ui.framework.UserTaskManager;
import com.ibm.ui.util.UtResourceLoader;

import java.util.Locale;

/**
 * Formats messages of the errormsgs bundle and shows them as message boxes.
 */
public class MsgConsole {

	/** Message box type of an error. */
	public static final int ERROR = 1;

	private UtResourceLoader loader;

	public MsgConsole(Locale locale) {
		loader = new UtResourceLoader("com.ibm.ldap.admin.debug.errormsgs", locale);
	}

	public String msgString(String key) {
		return loader.format(key);
	}

	public String msgString(String key, String arg) {
		return loader.format(key, new Object[] { arg });
	}

	/** detail is shown by its message when it is an exception. */
	public String msgString(String key, String arg, Object detail) {
		if (detail instanceof Throwable)
			detail = ((Throwable) detail).getMessage();
		return loader.format(key, new Object[] { arg, detail });
	}

	/** Shows msg in a message box of the given type and waits for it to be answered. */
	public void writeMsg(String msg, int type, UserTaskManager utm) {
		new TaskMessage(utm, msg, type).invoke();
	}
}
