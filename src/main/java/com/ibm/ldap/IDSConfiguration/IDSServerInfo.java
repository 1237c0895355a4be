package com.ibm.ldap.IDSConfiguration;

/**
 * Where a configured directory server answers: its name in the console, host and port.
 */
public class IDSServerInfo {

	private String serverName;
	private String host;
	private int port;

	public IDSServerInfo(String serverName, String host, int port) {
		this.serverName = serverName;
		this.host = host;
		this.port = port;
	}

	public String getServerName() {
		return serverName;
	}

	public String getHost() {
		return host;
	}

	public int getPort() {
		return port;
	}
}
