package com.ibm.ldap.admin.debug;

/**
 * Raised when a task cannot go on, for example when it cannot reach the directory server.
 */
public class DMTException extends RuntimeException {

	public DMTException() {
		super();
	}

	public DMTException(String msg) {
		super(msg);
	}
}
