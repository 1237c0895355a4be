package com.ibm.ldap.admin.dirEntry;

/**
 * The MUST or MAY list of an object class: its attributes, keyed by lower-case name.
 */
public class MustMaySchemaNode extends SchemaNode {

	public MustMaySchemaNode(String keyword) {
		super(keyword);
		name = keyword.trim();
	}
}
