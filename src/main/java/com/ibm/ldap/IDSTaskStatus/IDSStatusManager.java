package com.ibm.ldap.IDSTaskStatus;

/**
 * Shows the status of the running task: one line "status: <kind>: <text>" on the console.
 */
public class IDSStatusManager {

	public void putReady(String taskName, String text) {
		put("ready", text);
	}

	public void putSuccessCompletion(String taskName, String text) {
		put("success", text);
	}

	public void putWarningCompletion(String taskName, String text) {
		put("warning", text);
	}

	public void putErrorCompletion(String taskName, String text) {
		put("error", text);
	}

	private void put(String kind, String text) {
		System.out.println("status: " + kind + ": " + text);
	}
}
