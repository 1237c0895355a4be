package com.ibm.ldap.admin.usrgrp;

/**
 * One row of a user table: the naming value, the DN and the DN of the realm the user belongs to.
 */
public class UserObject {
	private String strNamingValue;

	private String strUserDN;

	private String strRealmDN;

	public void setUserNamingAttributeValue(String value) {
		strNamingValue = value;
	}

	public void setUserDN(String dn) {
		strUserDN = dn;
	}

	public void setUserRealmDN(String realmDN) {
		strRealmDN = realmDN;
	}
}
