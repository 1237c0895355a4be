/*
 * Opens the schema attribute dialog in copy mode, filled from the selected attribute.
 */
package com.ibm.ldap.admin.schemaAttribute;

import com.ibm.ldap.admin.dirEntry.ServerNode;
import com.ibm.ui.framework.UserTaskManager;

/**
 * Panel class for Copy Schema Attribute.
 */
public class CopyAttributePanel extends AddAttributePanel
{
	public CopyAttributePanel(UserTaskManager utm, ServerNode node, String selected)
	{
		// Copy leaves the name and OID empty, so saving adds a new definition.
		super(utm, new SchemaAttributeBean(node, selected, SchemaAttributeBean.COPY), "CopyAttribute");
	}
}
