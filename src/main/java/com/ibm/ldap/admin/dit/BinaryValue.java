package com.ibm.ldap.admin.dit;

/**
 * Holds one value of a binary attribute. The bytes are shared, not copied.
 */
public class BinaryValue {

	private byte[] value = null;

	public BinaryValue(byte[] value) {
		this.value = value;
	}

	public byte[] getValue() {
		return value;
	}

	/** Number of bytes held, 0 for none. */
	public int size() {
		return (value == null) ? 0 : value.length;
	}
}
