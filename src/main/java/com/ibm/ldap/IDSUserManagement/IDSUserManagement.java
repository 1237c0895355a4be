package com.ibm.ldap.IDSUserManagement;

import java.util.Hashtable;

/**
 * The logged-in user's registry, handed to every task as the user context's user object. The
 * console fills it under the names the tasks read: "IDSUser", "IDSServersInfo",
 * "IDSSchemaDataManager", "IDSStatusManager" and "IDSSchemaSetting".
 */
public class IDSUserManagement {

	private Hashtable objects = new Hashtable();

	public Object getObject(String name) {
		return objects.get(name);
	}

	public void setObject(String name, Object obj) {
		objects.put(name, obj);
	}
}
