package com.ibm.ldap.admin.dirEntry;

import com.ibm.ldap.admin.utils.LDAPServer;

/**
 * An entry of a directory server, by name. serverName is set only when the node has a server.
 */
public class DirectoryNode {

	protected LDAPServer myServer = null;
	protected String serverName = null;
	protected String name;

	public DirectoryNode(String name) {
		this.name = name;
	}

	public DirectoryNode(String name, LDAPServer server) {
		this(name);
		myServer = server;
		serverName = server.getName();
	}

	public void finalize() {
		myServer = null;
	}

	public String toString() {
		return name;
	}
}
