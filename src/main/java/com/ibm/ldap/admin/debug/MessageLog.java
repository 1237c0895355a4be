package com.ibm.ldap.admin.debug;

/**
 * Debug output. A message is printed when its level shares a bit with the mask given by the
 * system property ldap.debug (none by default).
 */
public class MessageLog {

	private static final int mask = Integer.getInteger("ldap.debug", 0).intValue();

	public static void DebugPrint(int level, String message) {
		if ((level & mask) != 0)
			System.err.println("debug: " + message);
	}
}
