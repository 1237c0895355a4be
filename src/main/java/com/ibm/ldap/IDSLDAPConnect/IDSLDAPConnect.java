package com.ibm.ldap.IDSLDAPConnect;

import com.ibm.ldap.IDSSecurity.IDSUserSecurity;
import com.ibm.ldap.utils.IDSTrace;

import javax.naming.NamingException;
import javax.naming.ldap.LdapContext;

/**
 * The state of one connection to a directory server.
 */
public class IDSLDAPConnect {

	private LdapContext ctx;

	public IDSLDAPConnect(LdapContext ctx) {
		this.ctx = ctx;
	}

	/**
	 * 1 when the server runs in configuration (safe) mode, serving no data suffix: its root DSE
	 * lists no namingContexts. 0 otherwise, also when the root DSE cannot be read.
	 */
	public int isSafeMode() {
		try {
			return IDSUserSecurity.getRootDSE(ctx).get("namingContexts") == null ? 1 : 0;
		} catch (Exception e) {
			IDSTrace.logError("Error in IDSLDAPConnect.isSafeMode " + e);
			return 0;
		}
	}

	public void close() throws NamingException {
		ctx.close();
	}
}
