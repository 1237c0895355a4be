package com.ibm.ldap.IDSSecurity;

import javax.naming.NamingException;
import javax.naming.directory.Attributes;
import javax.naming.ldap.LdapContext;

/**
 * Reads what the server tells every bound user about itself.
 */
public class IDSUserSecurity {

	private static final String[] ALL = { "*", "+" };

	/** The root DSE with its user and operational attributes. */
	public static Attributes getRootDSE(LdapContext ctx) throws NamingException {
		return ctx.getAttributes("", ALL);
	}
}
