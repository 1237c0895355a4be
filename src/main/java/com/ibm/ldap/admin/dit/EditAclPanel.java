/*
 * Edits the four access-control attributes of one entry and writes back only those that changed.
 * load reads them into hashOrig and puts a separate working copy of each vector into hashValues.
 * Add, Change and Remove edit only hashValues, and setRows then rebuilds the flat row list that
 * the table shows. save compares each working vector with its original and replaces the ones that
 * differ in one modify.
 */
package com.ibm.ldap.admin.dit;

import com.ibm.aui.UserContext;
import com.ibm.ldap.admin.dirEntry.ObjectNode;
import com.ibm.ldap.admin.dirEntry.SchemaDnNode;
import com.ibm.ldap.admin.dirEntry.ServerNode;
import com.ibm.ldap.utils.IDSTrace;
import com.ibm.ui.framework.DataBean;
import com.ibm.ui.framework.IllegalUserDataException;
import com.ibm.ui.framework.ItemDescriptor;
import com.ibm.ui.framework.TaskActionEvent;
import com.ibm.ui.framework.TaskActionListener;
import com.ibm.ui.framework.TaskManagerException;
import com.ibm.ui.framework.TaskMessage;
import com.ibm.ui.framework.UserTaskManager;
import com.ibm.ui.util.UtResourceLoader;

import java.util.Hashtable;
import java.util.Vector;

import javax.naming.NamingEnumeration;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.BasicAttribute;
import javax.naming.directory.BasicAttributes;
import javax.naming.directory.DirContext;

/**
 * Edits the access-control attributes of one entry: a table of attribute and value rows, with
 * Add, Change and Remove. OK writes the attributes that changed with one modify through the
 * server node.
 */
public class EditAclPanel implements DataBean, TaskActionListener {

	/**
	 * This order sets the row order of the table, and the same names are requested from the server
	 * and counted in init.
	 */
	private static final String[] ACL_ATTRS = { "aclEntry", "aclPropagate", "entryOwner", "ownerPropagate" };

	private ObjectNode objectNode;
	private ServerNode serverNode;
	private UserTaskManager utm, parentUtm;
	private UserContext uc;
	private UtResourceLoader msgLoader;

	private Hashtable hashOrig = new Hashtable();	// attribute -> values read from the entry
	private Hashtable hashValues = new Hashtable();	// attribute -> values being edited
	/**
	 * Row index equals table row index; the list is rebuilt after every edit.
	 */
	private Vector vecRows = new Vector();			// String[] { attribute, value } per table row

	public EditAclPanel(ObjectNode on) {
		objectNode = on;
	}

	public void setParentUTM(UserTaskManager utm)	{	parentUtm = utm;	}
	public void setUserContext(UserContext uc)		{	this.uc = uc;	}
	public void setApplicationParms(Hashtable ht)	{	}

	/**
	 * schemaNode is ignored; serverNode must be set before init, because load reads through it.
	 */
	public void setServerParameters(ServerNode serverNode, SchemaDnNode schemaNode) {
		this.serverNode = serverNode;
	}

	/** Shows the panel; returns when it is closed. */
	public void init() {
		try {
			msgLoader = new UtResourceLoader("com.ibm.ldap.admin.dit.message", uc.getLocale());
			// utm must exist before load, since load ends in setRows, which selects and refreshes
			// the table through utm.
			utm = new UserTaskManager("com.ibm.ldap.admin.dit.dirEntry", "EditACL",
				new DataBean[] { this }, null, parentUtm);
			load();
			// Without the stored values a write could drop ACLs the entry has.
			if (hashOrig.size() < ACL_ATTRS.length) {
				utm.dispose();
				return;
			}
			utm.addTaskActionListener(this);
			utm.invoke();
		} catch (TaskManagerException tme) {
			IDSTrace.logError("Error in EditAclPanel.init " + tme);
		}
	}

	public void load() {
		try {
			// Only these attributes are requested; one the entry lacks is absent from attrs, so
			// get returns null and it gets an empty vector.
			Attributes attrs = serverNode.getLDAPServer().getDirCtx().getAttributes(objectNode.getName(), ACL_ATTRS);
			for (int i = 0; i < ACL_ATTRS.length; i++) {
				Vector vec = new Vector();
				Attribute attr = attrs.get(ACL_ATTRS[i]);
				if (attr != null)
					for (NamingEnumeration ne = attr.getAll(); ne.hasMore();)
						vec.addElement(ne.next().toString());
				hashOrig.put(ACL_ATTRS[i], vec);
				// The clone keeps edits out of hashOrig, so save can still see what the entry
				// held.
				hashValues.put(ACL_ATTRS[i], vec.clone());
			}
		} catch (Exception e) {
			IDSTrace.logError("Error in EditAclPanel.load " + e);
		}
		setRows();
	}

	public String getEntryDN() {
		return objectNode.getName().toString();
	}

	public int getAclTableRowCount()						{	return vecRows.size();	}

	public ItemDescriptor[] getAclTableRowAt(int row) {
		String[] pair = (String[]) vecRows.elementAt(row);
		return new ItemDescriptor[] { new ItemDescriptor("attr" + row, pair[0]), new ItemDescriptor("value" + row, pair[1]) };
	}

	public void verifyChanges() throws IllegalUserDataException {
	}

	/** Replaces each attribute whose values changed; an emptied attribute is removed. */
	public void save() {
		Attributes mods = new BasicAttributes(true);
		for (int i = 0; i < ACL_ATTRS.length; i++) {
			Vector vec = (Vector) hashValues.get(ACL_ATTRS[i]);
			// Vector.equals compares element by element in order, so any change in order also
			// counts as a change.
			if (vec.equals(hashOrig.get(ACL_ATTRS[i])))
				continue;
			Attribute attr = new BasicAttribute(ACL_ATTRS[i]);
			for (int j = 0; j < vec.size(); j++)
				attr.add(vec.elementAt(j));
			mods.put(attr);
		}
		// When nothing changed, no modify is sent at all.
		if (mods.size() > 0
				&& serverNode.getLDAPServer().modify(mods, DirContext.REPLACE_ATTRIBUTE, objectNode.getName(), utm) != 0)
			IDSTrace.logError("Error in EditAclPanel.save: modify failed for " + objectNode.getName());
	}

	public void actionPerformed(TaskActionEvent e) {
		String element = e.getElementName();
		if ("Add".equals(element))
			onAdd();
		else if ("Change".equals(element))
			onChange();
		else if ("Remove".equals(element))
			onRemove();
	}

	/** The propagate attributes hold one value, so adding to them replaces it. */
	private void onAdd() {
		String attr = utm.getValue("Attribute");
		String value = utm.getValue("Value").trim();
		// A name other than the four gives null here and is reported as NOVAL_ENTERED.
		Vector vec = (Vector) hashValues.get(attr);
		if (vec == null || value.length() == 0) {
			new TaskMessage(utm, msgLoader.format("NOVAL_ENTERED"), 2).invoke();
			return;
		}
		if (vec.contains(value)) {
			new TaskMessage(utm, msgLoader.format("ENTRY_EXISTS"), 3).invoke();
			return;
		}
		// The duplicate check runs first. Example: aclPropagate holds TRUE; adding FALSE leaves
		// just FALSE, while adding TRUE shows ENTRY_EXISTS.
		if (attr.endsWith("Propagate"))
			vec.removeAllElements();
		vec.addElement(value);
		utm.setValue("Value", "");
		setRows();
	}

	private void onChange() {
		int[] sel = utm.getSelectedRows("AclTable");
		String value = utm.getValue("Value").trim();
		if (sel == null || sel.length == 0) {
			new TaskMessage(utm, msgLoader.format("SELECT_ROW"), 2).invoke();
			return;
		}
		if (value.length() == 0) {
			new TaskMessage(utm, msgLoader.format("NOVAL_ENTERED"), 2).invoke();
			return;
		}
		// Only the first selected row is changed.
		String[] pair = (String[]) vecRows.elementAt(sel[0]);
		Vector vec = (Vector) hashValues.get(pair[0]);
		// The row's value is present in vec, because rows are rebuilt after every edit; indexOf
		// finds its first occurrence.
		vec.setElementAt(value, vec.indexOf(pair[1]));
		utm.setValue("Value", "");
		setRows();
	}

	private void onRemove() {
		int[] sel = utm.getSelectedRows("AclTable");
		if (sel == null || sel.length == 0) {
			new TaskMessage(utm, msgLoader.format("SELECT_ROW"), 2).invoke();
			return;
		}
		// Removal is by value, so the order of the selected rows does not matter, and vecRows
		// stays fixed until setRows.
		for (int i = 0; i < sel.length; i++) {
			String[] pair = (String[]) vecRows.elementAt(sel[i]);
			((Vector) hashValues.get(pair[0])).removeElement(pair[1]);
		}
		setRows();
	}

	/** Rebuilds the rows from the edited values, in the order of ACL_ATTRS. */
	private void setRows() {
		vecRows.removeAllElements();
		for (int i = 0; i < ACL_ATTRS.length; i++) {
			Vector vec = (Vector) hashValues.get(ACL_ATTRS[i]);
			// The null test covers an attribute that load never stored because the read failed
			// partway.
			for (int j = 0; vec != null && j < vec.size(); j++)
				vecRows.addElement(new String[] { ACL_ATTRS[i], (String) vec.elementAt(j) });
		}
		// Old selection indexes may point at other rows after the rebuild, so the selection is
		// cleared.
		utm.setSelectedRows("AclTable", new int[0]);
		utm.refreshElement("AclTable");
	}
}
