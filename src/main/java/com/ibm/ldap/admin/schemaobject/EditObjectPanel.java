package com.ibm.ldap.admin.schemaobject;

import com.ibm.ldap.admin.dirEntry.ServerNode;

/**
 * Panel and bean of the Edit Object Class dialog.
 */
public class EditObjectPanel extends AddObjectPanel
{
	public EditObjectPanel(ServerNode serverNode, String strObjName)
	{
		super(serverNode, strObjName, EDIT, "EditObject");
	}
}
