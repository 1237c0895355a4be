/*
 * Removes the auxiliary classes the user picks from one directory entry. init calls load, which
 * fills three vectors from a single read of the entry. When no auxiliary class is found, the
 * caller's return vector gets NO_AUX and no panel opens. Otherwise the panel lists vecAux through
 * getAuxClassesList, and verifyChanges insists on a selection. save then works out the kept
 * classes, compares what the removed and kept classes allow through allowedAttrs, and sends one
 * REMOVE_ATTRIBUTE modify.
 */
package com.ibm.ldap.admin.dit;

import com.ibm.aui.UserContext;
import com.ibm.ldap.admin.dirEntry.AttributeNode;
import com.ibm.ldap.admin.dirEntry.ObjectClassNode;
import com.ibm.ldap.admin.dirEntry.ObjectNode;
import com.ibm.ldap.admin.dirEntry.ObjectclassesContainerNode;
import com.ibm.ldap.admin.dirEntry.SchemaDnNode;
import com.ibm.ldap.admin.dirEntry.SchemaStrings;
import com.ibm.ldap.admin.dirEntry.ServerNode;
import com.ibm.ldap.utils.IDSTrace;
import com.ibm.ui.framework.DataBean;
import com.ibm.ui.framework.IllegalUserDataException;
import com.ibm.ui.framework.TaskManagerException;
import com.ibm.ui.framework.TaskMessage;
import com.ibm.ui.framework.UserTaskManager;
import com.ibm.ui.framework.ValueDescriptor;
import com.ibm.ui.util.UtResourceLoader;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

import javax.naming.NamingEnumeration;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.BasicAttribute;
import javax.naming.directory.BasicAttributes;
import javax.naming.directory.DirContext;

/**
 * Removes auxiliary object classes from an entry, with the attributes that only they allowed.
 * The panel lists the entry's auxiliary classes; OK removes the selected ones. An entry with no
 * auxiliary class gets no panel: init puts NO_AUX into the return vector instead.
 */
public class DeleteAuxiliaryPanel implements DataBean {

	private ServerNode serverNode;
	private ObjectNode objectNode;
	private UserTaskManager utm, parentUtm;
	private UserContext uc;
	/**
	 * Replaced by setReturnVec; the caller reads NO_AUX only from a vector it handed in, since
	 * this default one is private.
	 */
	private Vector vecReturn = new Vector();
	private UtResourceLoader msgLoader;

	private Vector vecAux = new Vector();			// auxiliary classes of the entry
	private Vector vecObjClasses = new Vector();	// every objectclass value of the entry
	/**
	 * Kept in the exact form getID returned, because save sends these names back unchanged to
	 * remove them.
	 */
	private Vector vecEntryAttrs = new Vector();	// attribute names the entry holds

	public DeleteAuxiliaryPanel(ServerNode serverNode, ObjectNode on) {
		this.serverNode = serverNode;
		this.objectNode = on;
	}

	public void setParentUTM(UserTaskManager utm)	{	parentUtm = utm;	}
	public void setUserContext(UserContext uc)		{	this.uc = uc;	}
	public void setApplicationParms(Hashtable ht)	{	}
	public void setReturnVec(Vector vec)			{	vecReturn = vec;	}

	/** Reads the entry's classes; shows the panel only when it has an auxiliary one. */
	public void init() {
		try {
			msgLoader = new UtResourceLoader("com.ibm.ldap.admin.dit.message", uc.getLocale());
			load();
			// load logs and swallows its errors after clearing vecAux, so an entry that cannot be
			// read also ends here with NO_AUX.
			if (vecAux.isEmpty()) {
				vecReturn.addElement("NO_AUX");
				return;
			}
			utm = new UserTaskManager("com.ibm.ldap.admin.dit.dirEntry", "DeleteAuxiliaryObjectClass",
				new DataBean[] { this }, null, parentUtm);
			utm.invoke();
		} catch (TaskManagerException tme) {
			IDSTrace.logError("Error in DeleteAuxiliaryPanel.init " + tme);
		}
	}

	public void load() {
		// Clearing first lets load run again without duplicating names.
		vecAux.removeAllElements();
		vecObjClasses.removeAllElements();
		vecEntryAttrs.removeAllElements();
		try {
			Attributes attrs = serverNode.getLDAPServer().getDirCtx().getAttributes(objectNode.getName());
			SchemaDnNode schema = serverNode.getSchemaNode();
			for (NamingEnumeration ne = attrs.getAll(); ne.hasMore();) {
				Attribute attr = (Attribute) ne.next();
				vecEntryAttrs.addElement(attr.getID());
				// equalsIgnoreCase, since the server may return the name as objectClass or any
				// other case.
				if (!attr.getID().equalsIgnoreCase("objectclass"))
					continue;
				for (NamingEnumeration vals = attr.getAll(); vals.hasMore();) {
					String oc = (String) vals.next();
					vecObjClasses.addElement(oc);
					ObjectClassNode ocn = schema.getObjectClassNode(oc);
					// A class the schema does not know (ocn null) is never offered for removal,
					// but it stays in vecObjClasses and so counts as kept.
					if (ocn != null && ocn.getObjectClassType() == SchemaStrings.auxiliaryInt)
						vecAux.addElement(oc);
				}
			}
		} catch (Exception e) {
			IDSTrace.logError("Error in DeleteAuxiliaryPanel.load " + e);
		}
	}

	public ValueDescriptor[] getAuxClassesList() {
		ValueDescriptor[] vd = new ValueDescriptor[vecAux.size()];
		for (int i = 0; i < vd.length; i++)
			vd[i] = new ValueDescriptor("aux" + i, (String) vecAux.elementAt(i));
		return vd;
	}

	public void verifyChanges() throws IllegalUserDataException {
		// Refusing OK with nothing selected means save never runs with an empty selection.
		int[] sel = utm.getSelectedRows("AuxClasses");
		if (sel == null || sel.length == 0) {
			new TaskMessage(utm, msgLoader.format("SELECT"), 2).invoke();
			throw new IllegalUserDataException();
		}
	}

	/**
	 * One modify removes the selected objectclass values and every attribute of the entry that a
	 * removed class allowed and no remaining class allows.
	 */
	public void save() {
		int[] sel = utm.getSelectedRows("AuxClasses");
		Vector vecRemove = new Vector();
		for (int i = 0; i < sel.length; i++)
			vecRemove.addElement(vecAux.elementAt(sel[i]));
		Vector vecKeep = new Vector();
		// Both vectors hold the same strings taken from vecObjClasses, so the exact-match contains
		// is enough here.
		for (int i = 0; i < vecObjClasses.size(); i++)
			if (!vecRemove.contains(vecObjClasses.elementAt(i)))
				vecKeep.addElement(vecObjClasses.elementAt(i));
		// Example: the removed class allows x and y, and the kept classes allow y and z; removeAll
		// leaves vecGone as just x.
		Vector vecGone = allowedAttrs(vecRemove);
		vecGone.removeAll(allowedAttrs(vecKeep));

		Attributes mods = new BasicAttributes(true);
		// With values, REMOVE_ATTRIBUTE deletes only those objectclass values and leaves the
		// others.
		Attribute ocAttr = new BasicAttribute("objectclass");
		for (int i = 0; i < vecRemove.size(); i++)
			ocAttr.add(vecRemove.elementAt(i));
		mods.put(ocAttr);
		// Only names the entry actually holds are listed; each is given with no values, so its
		// whole attribute is removed.
		for (int i = 0; i < vecEntryAttrs.size(); i++) {
			String name = (String) vecEntryAttrs.elementAt(i);
			// cn;lang-fr goes with cn
			if (vecGone.contains(name.split(";")[0].toLowerCase(Locale.ENGLISH)))
				mods.put(new BasicAttribute(name));
		}
		// A nonzero result is taken as failure and is only logged.
		if (serverNode.getLDAPServer().modify(mods, DirContext.REMOVE_ATTRIBUTE, objectNode.getName(), utm) != 0)
			IDSTrace.logError("Error in DeleteAuxiliaryPanel.save: modify failed for " + objectNode.getName());
	}

	/** Lower-case names of the must and may attributes of the classes and their superiors. */
	private Vector allowedAttrs(Vector vecClasses) {
		Vector vecNames = new Vector();
		SchemaDnNode schema = serverNode.getSchemaNode();
		ObjectclassesContainerNode ocsNode = schema.getObjectClassNode();
		for (int i = 0; i < vecClasses.size(); i++) {
			ObjectClassNode ocn = schema.getObjectClassNode((String) vecClasses.elementAt(i));
			if (ocn == null)
				continue;
			// Must run before the inherit hashes are read, because it fills them from the superior
			// classes.
			ocn.getInheritedAttrs(ocsNode);
			Hashtable[] tables = { ocn.getMustInheritHash(), ocn.getMayInheritHash() };
			for (int t = 0; t < tables.length; t++)
				for (Enumeration e = tables[t].elements(); e.hasMoreElements();) {
					// Lower case makes the contains tests here and in save match names whatever
					// their case in the schema.
					String name = ((AttributeNode) e.nextElement()).getID().toLowerCase(Locale.ENGLISH);
					if (!vecNames.contains(name))
						vecNames.addElement(name);
				}
		}
		return vecNames;
	}
}
