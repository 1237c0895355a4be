/*
 * Opens the schema attribute dialog in edit mode on the selected attribute.
 */
package com.ibm.ldap.admin.schemaAttribute;

import com.ibm.ldap.admin.dirEntry.ServerNode;
import com.ibm.ui.framework.UserTaskManager;

/**
 * Panel class for Edit Schema Attribute.
 */
public class EditAttributePanel extends AddAttributePanel
{
	public EditAttributePanel(UserTaskManager utm, ServerNode node, String selected)
	{
		// Edit mode keeps the old definition, so saving replaces it.
		super(utm, new SchemaAttributeBean(node, selected, SchemaAttributeBean.EDIT), "EditAttribute");
	}
}
