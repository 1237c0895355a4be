package com.ibm.ldap.IDSUserManagement;

/**
 * The logged-in user: the name of the server logged on to, the bind DN and its password.
 */
public class IDSUser {

	private String serverName;
	private String userName;
	private String userPasswd;
	/** Kind of user; 0 is a directory user bound by DN. */
	private int userType = 0;

	public IDSUser(String serverName, String userName, String userPasswd) {
		this.serverName = serverName;
		this.userName = userName;
		this.userPasswd = userPasswd;
	}

	public String getServerName() {
		return serverName;
	}

	/** The bind DN. */
	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserPasswd() {
		return userPasswd;
	}

	public void setUserPasswd(String userPasswd) {
		this.userPasswd = userPasswd;
	}

	public int getUserType() {
		return userType;
	}

	/** The servers this console reaches are never directories on z/OS. */
	public boolean isZ390Server() {
		return false;
	}
}
