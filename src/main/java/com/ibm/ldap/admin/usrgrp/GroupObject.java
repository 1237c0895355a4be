package com.ibm.ldap.admin.usrgrp;

/**
 * One row of a group table: the group name (its cn), its DN and its realm.
 */
public class GroupObject {
	private String strGroupName;

	private String strGroupDN;

	private String strGroupRealm;

	public String getGroupName() {
		return strGroupName;
	}

	public void setGroupName(String groupName) {
		strGroupName = groupName;
	}

	public String getGroupDN() {
		return strGroupDN;
	}

	public void setGroupDN(String groupDN) {
		strGroupDN = groupDN;
	}

	public void setGroupRealm(String realm) {
		strGroupRealm = realm;
	}
}
