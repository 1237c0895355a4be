package com.ibm.ldap.admin.usrgrp;

import com.ibm.ldap.admin.dirEntry.ServerNode;
import com.ibm.ldap.admin.usrAdmin.RealmObject;

/**
 * Find groups: as FindUsersPanel, on the "Find" panel of the groups view; the name is matched
 * against cn and the groups panel opens on the matches.
 */
public class FindGroupsPanel extends FindUsersPanel {

	public FindGroupsPanel(ServerNode serverNode) {
		super(serverNode);
		AUIML_FILE_NAME = "com.ibm.ldap.admin.usrgrp.Groups";
	}

	protected String getNamingAttr(RealmObject realm) {
		return "cn";
	}

	protected void showResults(String strFilter, String strRealmDN) {
		ManageGroupsPanel panel = new ManageGroupsPanel(serverNode);
		panel.setUserContext(user);
		panel.setApplicationParms(myHashtable);
		panel.setSearchInfo(strFilter, strRealmDN, parentUTM);
		panel.init();
	}
}
