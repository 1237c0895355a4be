package com.ibm.ldap.admin.dirEntry;

import java.util.Hashtable;

/**
 * The schemas read in this session, by server name, so each task need not read them again.
 */
public class IDSSchemaDataManager {

	private Hashtable schemas = new Hashtable();

	public SchemaDnNode getSchema(String serverName) {
		return (SchemaDnNode) schemas.get(serverName);
	}

	public void putSchema(String serverName, SchemaDnNode schema) {
		schemas.put(serverName, schema);
	}

	/** Forgets the schema of a server, after it was changed. */
	public void removeSchema(String serverName) {
		schemas.remove(serverName);
	}
}
