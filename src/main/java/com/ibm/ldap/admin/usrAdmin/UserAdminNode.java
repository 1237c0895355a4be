package com.ibm.ldap.admin.usrAdmin;

import com.ibm.aui.UserContext;
import com.ibm.ldap.IDSConfiguration.IDSServerInfo;
import com.ibm.ldap.IDSConfiguration.IDSServersInfo;
import com.ibm.ldap.IDSUserManagement.IDSUser;
import com.ibm.ldap.IDSUserManagement.IDSUserManagement;
import com.ibm.ldap.admin.debug.DMTException;
import com.ibm.ldap.admin.dirEntry.IDSSchemaDataManager;
import com.ibm.ldap.admin.dirEntry.ServerNode;
import com.ibm.ldap.admin.dit.DITMain;
import com.ibm.ldap.admin.utils.LDAPServer;
import com.ibm.ldap.utils.IDSTrace;
import com.ibm.ui.framework.UserTaskManager;

import java.util.Hashtable;
import java.util.Vector;

import javax.naming.Name;
import javax.naming.NameParser;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attributes;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;
import javax.naming.ldap.LdapContext;

/**
 * Realm, user and group lookups on the server of a ServerNode. setServerNode must come before
 * init().
 */
public class UserAdminNode
{
	protected ServerNode serverNode;
	protected LdapContext ldapCtx;
	protected NameParser ldapParser;
	/** The RDNs (Name) of the entries the last getRealmInfo call found, in the same order. */
	protected Vector vecRdns = new Vector();

	public void setServerNode(ServerNode node)
	{
		serverNode = node;
	}
	/** The lookups show no messages, so the task manager is not kept. */
	public void setUTM(UserTaskManager utmPassed)
	{
	}
	public void init()
	{
		try
		{
			ldapCtx = serverNode.getLDAPServer().getDirCtx();
			ldapParser = ldapCtx.getNameParser("");
		}
		catch (NamingException e)
		{
			IDSTrace.logError("Error in UserAdminNode.init " + e.getMessage());
		}
	}

	/**
	 * The RealmObject of every entry under any suffix that matches strFilter (e.g.
	 * "objectclass=ibm-realm").
	 */
	public Vector getObjectList(String strFilter)
	{
		Vector vecObjects = new Vector();
		Vector vecSuffixes = serverNode.getSuffixes();
		for (int i = 0; i < vecSuffixes.size(); i++)
		{
			Vector vecDNs = search((Name)vecSuffixes.elementAt(i), strFilter, SearchControls.SUBTREE_SCOPE, null);
			for (int j = 0; j < vecDNs.size(); j++)
			{
				RealmObject realm = getRealmObject((String)vecDNs.elementAt(j));
				if (realm != null)
					vecObjects.addElement(realm);
			}
		}
		return vecObjects;
	}

	/** The entry at strDN as a RealmObject, with its template's values; null if it is not found. */
	public RealmObject getRealmObject(String strDN)
	{
		RealmObject realm;
		try
		{
			realm = new RealmObject(strDN, ldapCtx.getAttributes(ldapParser.parse(strDN)));
		}
		catch (Exception e)
		{
			IDSTrace.logError("Error in UserAdminNode.getRealmObject " + strDN + " " + e.getMessage());
			return null;
		}
		if (realm.getTemplateDN().length() > 0)
		{
			try
			{
				realm.setTemplate(ldapCtx.getAttributes(ldapParser.parse(realm.getTemplateDN())));
			}
			catch (NamingException e)
			{
				IDSTrace.logError("Error in UserAdminNode.getRealmObject template " + e.getMessage());
			}
		}
		return realm;
	}

	/** null when no entry has the DN. */
	public RealmObject checkRealmDn(String strDN)
	{
		return getRealmObject(strDN);
	}

	/** DNs (String) of the entries right below base that match strFilter; getRdns() gives their RDNs. */
	public Vector getRealmInfo(Name base, String strFilter)
	{
		return getRealmInfoPlus(base, strFilter, SearchControls.ONELEVEL_SCOPE);
	}

	/** As getRealmInfo, with a SearchControls scope. */
	public Vector getRealmInfoPlus(Name base, String strFilter, int iScope)
	{
		vecRdns = new Vector();
		return search(base, strFilter, iScope, vecRdns);
	}

	public Vector getRdns()
	{
		return vecRdns;
	}

	/** The DNs found; their first RDNs are added to vecRdn when it is not null. */
	private Vector search(Name base, String strFilter, int iScope, Vector vecRdn)
	{
		Vector vecDNs = new Vector();
		if (base == null)
			return vecDNs;
		SearchControls cons = new SearchControls();
		cons.setSearchScope(iScope);
		cons.setReturningAttributes(new String[0]);
		try
		{
			NamingEnumeration results = ldapCtx.search(base, strFilter, cons);
			while (results.hasMore())
			{
				String strDN = ((SearchResult)results.next()).getNameInNamespace();
				Name dn = ldapParser.parse(strDN);
				if (vecRdn != null)
					vecRdn.addElement(dn.getSuffix(dn.size() - 1));
				vecDNs.addElement(strDN);
			}
		}
		catch (NamingException e)
		{
			// A size limit keeps what was found before it.
			IDSTrace.logError("Error in UserAdminNode.search " + base + " " + e.getMessage());
		}
		return vecDNs;
	}

	/** Connects to the user's server as the other beans' serverLogon do. */
	public static ServerNode logon(UserContext uc) throws DMTException
	{
		IDSUserManagement userMgmt = (IDSUserManagement)uc.getUserObject();
		IDSUser user = (IDSUser)userMgmt.getObject("IDSUser");
		IDSServerInfo server = ((IDSServersInfo)userMgmt.getObject("IDSServersInfo")).getServer(user.getServerName());
		LDAPServer ldapServer = new LDAPServer(user, server, uc.getLocale());
		if (ldapServer.getDirCtx() == null)
		{
			IDSTrace.logError("Error: cannot connect to LDAP Server");
			throw new DMTException();
		}
		return new ServerNode(ldapServer, server, (IDSSchemaDataManager)userMgmt.getObject("IDSSchemaDataManager"));
	}

	/** Lets the user pick an entry in the directory browser; "" when none is picked. */
	public static String browse(UserTaskManager utm, UserContext uc, ServerNode node, Hashtable parms)
	{
		utm.storeAllElements();
		DITMain dm = new DITMain();
		dm.setBrowse(utm, node, null);
		dm.setUserContext(uc);
		dm.setApplicationParms(parms);
		dm.init();
		return (dm.getSelected() == null) ? "" : dm.getSelected().toString();
	}
}
