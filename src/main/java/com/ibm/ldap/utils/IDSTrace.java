package com.ibm.ldap.utils;

/**
 * The trace log: one line per message on the error stream.
 */
public class IDSTrace {

	public static void logError(String msg) {
		System.err.println("trace error: " + msg);
	}

	public static void logError(Throwable t) {
		System.err.println("trace error: " + t);
	}

	public static void logError(String msg, Throwable t) {
		logError(msg + t);
	}

	public static void logInformation(String msg) {
		System.err.println("trace info: " + msg);
	}
}
