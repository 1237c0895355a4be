package com.ibm.ldap.admin.utils;

import com.ibm.ldap.IDSConfiguration.IDSServerInfo;
import com.ibm.ldap.IDSLDAPConnect.IDSLDAPConnect;
import com.ibm.ldap.IDSUserManagement.IDSUser;
import com.ibm.ldap.admin.debug.MsgConsole;
import com.ibm.ldap.utils.IDSTrace;
import com.ibm.ui.framework.UserTaskManager;

import java.util.Hashtable;
import java.util.Locale;

import javax.naming.Context;
import javax.naming.Name;
import javax.naming.NamingException;
import javax.naming.directory.Attributes;
import javax.naming.directory.ModificationItem;
import javax.naming.ldap.InitialLdapContext;
import javax.naming.ldap.LdapContext;

/**
 * One connection to a directory server, bound as the logged-in user. The write methods return 0
 * on success; on failure they show the server's answer in an error box on the given task (when
 * there is one) and return 1.
 */
public class LDAPServer implements Cloneable {

	private IDSUser user;
	private IDSServerInfo server;
	private Locale locale;
	private InitialLdapContext ctx = null;

	private static final String[] NO_ATTRS = { "1.1" };

	/** Binds with the user's DN and password; getDirCtx() is null when that fails. */
	public LDAPServer(IDSUser user, IDSServerInfo server, Locale locale) {
		this.user = user;
		this.server = server;
		this.locale = locale;
		String url = "ldap://" + server.getHost() + ":" + server.getPort();
		Hashtable env = new Hashtable();
		env.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
		env.put(Context.PROVIDER_URL, url);
		env.put(Context.SECURITY_AUTHENTICATION, "simple");
		env.put(Context.SECURITY_PRINCIPAL, user.getUserName());
		env.put(Context.SECURITY_CREDENTIALS, user.getUserPasswd());
		try {
			ctx = new InitialLdapContext(env, null);
		} catch (NamingException e) {
			IDSTrace.logError("Cannot bind to " + url + " as " + user.getUserName() + ": " + e);
		}
	}

	/** A new connection to the same server, as the same user. */
	public Object clone() {
		return new LDAPServer(user, server, locale);
	}

	public LdapContext getDirCtx() {
		return ctx;
	}

	public IDSLDAPConnect getLDAPConnect() {
		return new IDSLDAPConnect(ctx);
	}

	/** The server's name in the console. */
	public String getName() {
		return server.getServerName();
	}

	public void close() {
		try {
			if (ctx != null)
				ctx.close();
		} catch (NamingException e) {
			IDSTrace.logError("Error in LDAPServer.close " + e);
		}
		ctx = null;
	}

	/** Applies attrs to the entry dn with operation op (DirContext.ADD_ATTRIBUTE, ...). */
	public int modify(Attributes attrs, int op, Name dn, UserTaskManager utm) {
		try {
			ctx.modifyAttributes(dn, op, attrs);
			return 0;
		} catch (NamingException e) {
			return fail("MODOBJERROR", dn.toString(), e, utm);
		}
	}

	/** Applies the changes mods to the entry dn in one operation. */
	public int modify(ModificationItem[] mods, Name dn, UserTaskManager utm) {
		try {
			ctx.modifyAttributes(dn, mods);
			return 0;
		} catch (NamingException e) {
			return fail("MODOBJERROR", dn.toString(), e, utm);
		}
	}

	public int createNode(Name dn, Attributes attrs, UserTaskManager utm) {
		try {
			ctx.createSubcontext(dn, attrs).close();
			return 0;
		} catch (NamingException e) {
			return fail("ADDOBJERROR", dn.toString(), e, utm);
		}
	}

	/** A missing entry is a failure too (JNDI's delete alone would succeed). */
	public int deleteNode(Name dn, UserTaskManager utm) {
		try {
			ctx.getAttributes(dn, NO_ATTRS);
			ctx.destroySubcontext(dn);
			return 0;
		} catch (NamingException e) {
			return fail("DELOBJERROR", dn.toString(), e, utm);
		}
	}

	/**
	 * Renames or moves the entry oldDn to newDn. A newDn of one RDN renames the entry in place,
	 * under its present parent.
	 */
	public int rename(Name oldDn, Name newDn, UserTaskManager utm) {
		try {
			if (newDn.size() == 1 && oldDn.size() > 1)
				newDn = oldDn.getPrefix(oldDn.size() - 1).addAll(newDn);
			ctx.rename(oldDn, newDn);
			return 0;
		} catch (NamingException e) {
			return fail("RENOBJERROR", oldDn.toString(), e, utm);
		}
	}

	public int rename(String oldDn, String newDn, UserTaskManager utm) {
		try {
			return rename(ctx.getNameParser("").parse(oldDn), ctx.getNameParser("").parse(newDn), utm);
		} catch (NamingException e) {
			return fail("RENOBJERROR", oldDn, e, utm);
		}
	}

	private int fail(String key, String dn, NamingException e, UserTaskManager utm) {
		IDSTrace.logError("LDAPServer " + key + " " + dn + ": " + e);
		if (utm != null) {
			MsgConsole console = new MsgConsole(locale);
			console.writeMsg(console.msgString(key, dn, e), MsgConsole.ERROR, utm);
		}
		return 1;
	}
}
