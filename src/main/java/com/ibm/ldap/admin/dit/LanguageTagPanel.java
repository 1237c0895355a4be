package com.ibm.ldap.admin.dit;

import com.ibm.aui.UserContext;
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

import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

/**
 * Edits the language-tagged values of one attribute: a table of tag and value rows, with Add and
 * Remove. It works on a copy of the attribute's hash (lower-case tag -> Vector of values), which
 * getModHash hands back; a tag whose values are all removed stays with an empty vector.
 */
public class LanguageTagPanel implements DataBean, TaskActionListener {

	protected UserTaskManager utm, parentUtm;
	protected UserContext uc;
	protected UtResourceLoader msgLoader;
	protected String strAttrName, strAttrDesc;
	protected boolean boolMultiple = true;
	private Hashtable modHash = new Hashtable();
	private Vector vecRows = new Vector();		// Object[] { tag, value } per table row
	private Boolean boolOK = Boolean.FALSE;

	public void setUserContext(UserContext uc)				{	this.uc = uc;	}
	public void setParentUTM(UserTaskManager utm)			{	parentUtm = utm;	}
	public void setStrAttributeName(String name)			{	strAttrName = name;	}
	public void setStrAttributeDescription(String desc)	{	strAttrDesc = desc;	}
	public void setIsMultiValued(boolean multiple)			{	boolMultiple = multiple;	}
	public Boolean getOKbuttonClick()						{	return boolOK;	}
	public Hashtable getModHash()							{	return modHash;	}

	/** Copies the hash, leaving out the empty strings that stand for no value. */
	public void setOrigHash(Hashtable orig) {
		modHash = new Hashtable();
		for (Enumeration e = orig.keys(); e.hasMoreElements();) {
			Object tag = e.nextElement();
			Vector vec = new Vector((Vector) orig.get(tag));
			vec.removeElement("");
			modHash.put(tag, vec);
		}
	}

	/** Shows the panel; returns when it is closed. */
	public void init() {
		try {
			msgLoader = new UtResourceLoader("com.ibm.ldap.admin.dit.message", uc.getLocale());
			utm = new UserTaskManager("com.ibm.ldap.admin.dit.dirEntry", getPanelName(),
				new DataBean[] { this }, null, parentUtm);
			setRows();
			utm.addTaskActionListener(this);
			utm.addCommitListener(this);
			utm.invoke();
		} catch (TaskManagerException tme) {
			IDSTrace.logError("Error in LanguageTagPanel.init " + tme);
		}
	}

	protected String getPanelName() {
		return "LanguageTag";
	}

	/** The value to add, from the text typed in Value; null when there is none. */
	protected Object makeValue(String text) {
		if (text.length() == 0) {
			new TaskMessage(utm, msgLoader.format("NOVAL_ENTERED"), 2).invoke();
			return null;
		}
		return text;
	}

	/** The text a value shows in the table; number counts the values of its tag from 1. */
	protected String showValue(Object value, int number) {
		return (String) value;
	}

	public String getAttribute()	{	return strAttrName;	}
	public String getDescription()	{	return strAttrDesc;	}

	public int getLangTagTableRowCount()						{	return vecRows.size();	}

	public ItemDescriptor[] getLangTagTableRowAt(int row) {
		Object[] pair = (Object[]) vecRows.elementAt(row);
		Vector vec = (Vector) modHash.get(pair[0]);
		return new ItemDescriptor[] { new ItemDescriptor("tag" + row, (String) pair[0]),
			new ItemDescriptor("value" + row, showValue(pair[1], vec.indexOf(pair[1]) + 1)) };
	}

	public void verifyChanges() throws IllegalUserDataException	{	}
	public void save()						{	}

	public void actionPerformed(TaskActionEvent e) {
		String element = e.getElementName();
		if ("COMPLETE".equalsIgnoreCase(e.getActionCommand()))
			boolOK = Boolean.TRUE;
		else if ("Add".equals(element))
			onAdd();
		else if ("Remove".equals(element))
			onRemove();
	}

	/** A single-valued attribute keeps one value per tag, so adding replaces it. */
	private void onAdd() {
		String tag = utm.getValue("LangTag").trim().toLowerCase(Locale.ENGLISH);
		if (!new EditAttrBean().validLangTag(tag)) {
			new TaskMessage(utm, msgLoader.format("STR_LANG"), 2).invoke();
			return;
		}
		Object value = makeValue(utm.getValue("Value").trim());
		if (value == null)
			return;
		Vector vec = (Vector) modHash.get(tag);
		if (vec == null) {
			vec = new Vector();
			modHash.put(tag, vec);
		}
		if (vec.contains(value)) {
			new TaskMessage(utm, msgLoader.format("ENTRY_EXISTS"), 3).invoke();
			return;
		}
		if (!boolMultiple)
			vec.removeAllElements();
		vec.addElement(value);
		utm.setValue("Value", "");
		setRows();
	}

	private void onRemove() {
		int[] sel = utm.getSelectedRows("LangTagTable");
		if (sel == null || sel.length == 0) {
			new TaskMessage(utm, msgLoader.format("SELECT_ROW"), 2).invoke();
			return;
		}
		for (int i = 0; i < sel.length; i++) {
			Object[] pair = (Object[]) vecRows.elementAt(sel[i]);
			((Vector) modHash.get(pair[0])).removeElement(pair[1]);
		}
		setRows();
	}

	/** One row per value, the tags in alphabetical order. */
	private void setRows() {
		vecRows.removeAllElements();
		Vector vecTags = new Vector(modHash.keySet());
		Collections.sort(vecTags);
		for (int i = 0; i < vecTags.size(); i++) {
			Vector vec = (Vector) modHash.get(vecTags.elementAt(i));
			for (int j = 0; j < vec.size(); j++)
				vecRows.addElement(new Object[] { vecTags.elementAt(i), vec.elementAt(j) });
		}
		utm.setSelectedRows("LangTagTable", new int[0]);
		utm.refreshElement("LangTagTable");
	}
}
