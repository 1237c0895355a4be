package com.ibm.ldap.admin.dirEntry;

/**
 * One entry found by a search, by DN; results sort by DN, ignoring case.
 */
public class DirectorySearchResults implements Comparable {

	private String dn;

	public DirectorySearchResults(String dn) {
		this.dn = dn;
	}

	public String getDn() {
		return dn;
	}

	public int compareTo(Object o) {
		return dn.compareToIgnoreCase(((DirectorySearchResults) o).dn);
	}
}
