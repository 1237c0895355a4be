/*
 * Runs a find dialog for users. init loads the server's realms through UserAdminNode and shows the
 * panel with this object as its data bean. Once verifyChanges accepts a realm, init opens
 * ManageUsersPanel on a filter built from the realm's naming attribute and the typed name.
 * setParentUTM, setUserContext and setApplicationParms must be called before init, since the
 * results panel receives their values. Subclasses such as FindGroupsPanel reuse this flow by
 * overriding getNamingAttr and showResults.
 */
package com.ibm.ldap.admin.usrgrp;

import com.ibm.aui.UserContext;
import com.ibm.ldap.admin.dirEntry.ServerNode;
import com.ibm.ldap.admin.usrAdmin.RealmObject;
import com.ibm.ldap.admin.usrAdmin.UserAdminNode;
import com.ibm.ldap.utils.IDSTrace;
import com.ibm.ui.framework.DataBean;
import com.ibm.ui.framework.IllegalUserDataException;
import com.ibm.ui.framework.TaskManagerException;
import com.ibm.ui.framework.UserTaskManager;
import com.ibm.ui.framework.ValueDescriptor;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Find users: the "Find" panel asks for a realm and a name (wildcards allowed, blank for all).
 * On OK the users panel opens on the matches ("Results") with the filter (<naming attribute>=<name>).
 * The panel is its own data bean.
 */
public class FindUsersPanel implements DataBean {
	protected UserTaskManager m_utm = null;

	protected UserTaskManager parentUTM = null;

	protected ServerNode serverNode = null;

	protected Hashtable myHashtable = null;

	protected UserContext user = null;

	protected String AUIML_FILE_NAME = "com.ibm.ldap.admin.usrgrp.Users";

	protected String AUIML_MAIN_PANEL = "Find";

	private Vector vecRealms = new Vector();

	private String m_sRealmList = "";

	private String m_sName = "";

	/** The realm chosen when OK was accepted; null otherwise. */
	private RealmObject realmObject = null;

	public FindUsersPanel(ServerNode serverNode) {
		this.serverNode = serverNode;
	}

	public void setParentUTM(UserTaskManager utm) {
		parentUTM = utm;
	}

	public void init() {
		try {
			// This panel is the only data bean, and parentUTM is the owning task.
			m_utm = new UserTaskManager(AUIML_FILE_NAME, AUIML_MAIN_PANEL, new DataBean[] { this }, null, parentUTM);
			UserAdminNode usrAdminNode = new UserAdminNode();
			usrAdminNode.setServerNode(serverNode);
			usrAdminNode.init();
			vecRealms = usrAdminNode.getObjectList("objectclass=ibm-realm");
			// With no realms the choice stays "" and verifyChanges rejects OK.
			if (!vecRealms.isEmpty())
				m_sRealmList = ((RealmObject) vecRealms.elementAt(0)).getRealmName();
			m_utm.invoke();
			// Only verifyChanges sets realmObject, so it is non-null here only when OK was
			// accepted; otherwise no search runs.
			if (realmObject != null) {
				// A blank name matches everyone: with naming attribute uid, "" gives "(uid=*)" and
				// "smi*" gives "(uid=smi*)".
				String strName = (m_sName.length() == 0) ? "*" : m_sName;
				showResults("(" + getNamingAttr(realmObject) + "=" + strName + ")", realmObject.getRealmDN());
			}
		} catch (TaskManagerException e) {
			// On failure the error is only logged and no results panel opens.
			IDSTrace.logError("Error in FindUsersPanel.init " + e.getMessage());
		}
	}

	/** The attribute the name is matched against. */
	protected String getNamingAttr(RealmObject realm) {
		return realm.getNamingAttrs();
	}

	protected void showResults(String strFilter, String strRealmDN) {
		ManageUsersPanel panel = new ManageUsersPanel(serverNode);
		panel.setUserContext(user);
		panel.setApplicationParms(myHashtable);
		panel.setSearchInfo(strFilter, strRealmDN, parentUTM);
		panel.init();
	}

	public String getRealmList() {
		return m_sRealmList;
	}

	public void setRealmList(String realmName) throws IllegalUserDataException {
		m_sRealmList = realmName;
	}

	public ValueDescriptor[] getRealmListList() {
		// One choice per loaded realm; the list is empty when none were found.
		return UserBean.realmList(vecRealms);
	}

	public String getName() {
		return m_sName;
	}

	public void setName(String name) throws IllegalUserDataException {
		// A null name becomes "" and surrounding blanks are dropped, so a name of only blanks
		// searches for all.
		m_sName = (name == null) ? "" : name.trim();
	}

	/** Accepts OK only with a realm chosen. */
	public void verifyChanges() throws IllegalUserDataException {
		realmObject = UserBean.findRealm(vecRealms, m_sRealmList);
		if (realmObject == null)
			throw new IllegalUserDataException();
	}

	public void save() {
	}

	public void setUserContext(UserContext user) {
		this.user = user;
	}

	public void setApplicationParms(Hashtable parms) {
		myHashtable = parms;
	}
}
