package com.ibm.ldap.IDSSchemaSettings;

import java.util.Vector;

/**
 * The schema settings of the console: which object classes make an entry a user.
 */
public class IDSSchemaSetting {

	private static final String[] USER_CLASSES = { "inetOrgPerson", "organizationalPerson", "person" };

	/** A new Vector on each call, since callers remove the classes their schema lacks. */
	public Vector getUserObjectclasses() {
		Vector v = new Vector();
		for (int i = 0; i < USER_CLASSES.length; i++)
			v.addElement(USER_CLASSES[i]);
		return v;
	}
}
