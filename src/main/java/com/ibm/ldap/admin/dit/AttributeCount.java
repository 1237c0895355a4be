package com.ibm.ldap.admin.dit;

/**
 * Counts how many selected object classes require (must) or allow (may) one attribute.
 * A count starts at 1 for the kind it is created with, 0 otherwise.
 */
public class AttributeCount {

	private int mustCount = 0;

	private int mayCount = 0;

	public AttributeCount(String name, boolean must, boolean may) {
		if (must)
			mustCount = 1;
		if (may)
			mayCount = 1;
	}

	public int getMustCount() {
		return mustCount;
	}

	public int getMayCount() {
		return mayCount;
	}

	public void incMustCount() {
		mustCount++;
	}

	public void decMustCount() {
		mustCount--;
	}

	public void incMayCount() {
		mayCount++;
	}

	public void decMayCount() {
		mayCount--;
	}
}
