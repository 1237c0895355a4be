package com.ibm.ldap.admin.schemaobject;

import com.ibm.ldap.admin.dirEntry.ServerNode;
import com.ibm.ui.framework.UserTaskManager;

/**
 * Panel and bean of the read-only View Object Class dialog; OK writes nothing.
 */
public class ViewObjectPanel extends AddObjectPanel
{
	public ViewObjectPanel(UserTaskManager utm, ServerNode serverNode, String strObjName)
	{
		super(serverNode, strObjName, VIEW, "ViewObject");
		setParentUTM(utm);
	}
}
