package com.ibm.ldap.IDSConfiguration;

import java.util.Hashtable;

/**
 * The configured directory servers, by name.
 */
public class IDSServersInfo {

	private Hashtable servers = new Hashtable();

	public void addServer(IDSServerInfo server) {
		servers.put(server.getServerName(), server);
	}

	/** Returns null for a name that is not configured. */
	public IDSServerInfo getServer(String name) {
		return (IDSServerInfo) servers.get(name);
	}
}
