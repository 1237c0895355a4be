package com.ibm.ldap.admin.schemaobject;

import com.ibm.ldap.admin.dirEntry.ServerNode;

/**
 * Panel and bean of the Copy Object Class dialog.
 */
public class CopyObjectPanel extends AddObjectPanel
{
	public CopyObjectPanel(ServerNode serverNode, String strObjName)
	{
		super(serverNode, strObjName, COPY, "CopyObject");
	}
}
