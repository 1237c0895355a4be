package com.ibm.ldap.admin.utils;

/**
 * Names and values the tasks share.
 */
public class StaticVariables {

	/** Root DSE attribute listing what the server supports (language tags: 1.3.6.1.4.1.4203.1.5.4). */
	public static final String LANGTAGSUPPORT = "ibm-supportedCapabilities";

	/** Root DSE attribute listing what the server has enabled. */
	public static final String LANGTAGENABLE = "ibm-enabledCapabilities";

	public static final String userObjectClass = "inetOrgPerson";

	public static final String structuralUserObjectClass = "person";

	/** OID of the syntax of binary values (RFC 2252 Binary). */
	public static final String binaryOID = "1.3.6.1.4.1.1466.115.121.1.5";

	/** Syntax name (ldapSyntaxes DESC) of case-insensitive strings, RFC 4517 Directory String. */
	public static final String caseInsensitiveString = "Directory String";
}
