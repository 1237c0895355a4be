package com.ibm.ldap.admin.dit;

import com.ibm.aui.UserContext;
import com.ibm.ldap.IDSTaskStatus.IDSStatusManager;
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

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Vector;

/**
 * Edits the binary values of one attribute: lists them, adds one read from the file whose path
 * the user types, removes the selected ones. It works on the caller's vector of BinaryValue; the
 * caller puts the old values back when OK was not pressed.
 */
public class BinaryData implements DataBean, TaskActionListener {

	private UserTaskManager utm, parentUtm;
	private UserContext uc;
	private UtResourceLoader msgLoader;
	private String strAttrName, strAttrDesc;
	private boolean boolMultiple = true;
	private Vector vecBinaryValues = new Vector();
	private Boolean boolOK = Boolean.FALSE;

	public void setUserContext(UserContext uc)		{	this.uc = uc;	}
	public void setParentUTM(UserTaskManager utm)	{	parentUtm = utm;	}
	public void setAttrName(String name)			{	strAttrName = name;	}
	public void setAttrDesc(String desc)			{	strAttrDesc = desc;	}
	public void setMultiple(Boolean multiple)		{	boolMultiple = multiple.booleanValue();	}
	public void setVecBinaryValues(Vector vec)		{	vecBinaryValues = vec;	}
	public Boolean getOKbuttonClick()				{	return boolOK;	}

	public void setStatusInfo(IDSStatusManager statman, String taskName) {
	}

	/** Shows the panel; returns when it is closed. */
	public void init() {
		try {
			msgLoader = new UtResourceLoader("com.ibm.ldap.admin.dit.message", uc.getLocale());
			utm = new UserTaskManager("com.ibm.ldap.admin.dit.dirEntry", "BinaryData",
				new DataBean[] { this }, null, parentUtm);
			utm.addTaskActionListener(this);
			utm.addCommitListener(this);
			utm.invoke();
		} catch (TaskManagerException tme) {
			IDSTrace.logError("Error in BinaryData.init " + tme);
		}
	}

	/** Reads a file into a value; shows FILE_ERROR and returns null when it cannot be read. */
	static BinaryValue readValue(UserTaskManager utm, UtResourceLoader msgLoader, String path) {
		try {
			return new BinaryValue(Files.readAllBytes(Paths.get(path.trim())));
		} catch (Exception e) {
			new TaskMessage(utm, msgLoader.format("FILE_ERROR", new Object[] { path }), 2).invoke();
			return null;
		}
	}

	/** The row label of a value: its number and size. */
	static String label(UtResourceLoader msgLoader, Object value, int number) {
		return msgLoader.format("BINARY_VALUE", new Object[] { Integer.toString(number),
			Integer.toString(((BinaryValue) value).size()) });
	}

	public String getAttribute()	{	return strAttrName;	}
	public String getDescription()	{	return strAttrDesc;	}

	public int getBinaryTableRowCount()						{	return vecBinaryValues.size();	}

	public ItemDescriptor[] getBinaryTableRowAt(int row) {
		return new ItemDescriptor[] { new ItemDescriptor("bin" + row, label(msgLoader, vecBinaryValues.elementAt(row), row + 1)) };
	}

	public void verifyChanges() throws IllegalUserDataException	{	}
	public void save()						{	}

	public void actionPerformed(TaskActionEvent e) {
		String element = e.getElementName();
		if ("COMPLETE".equalsIgnoreCase(e.getActionCommand()))
			boolOK = Boolean.TRUE;
		else if ("Add".equals(element)) {
			BinaryValue value = readValue(utm, msgLoader, utm.getValue("FilePath"));
			if (value == null)
				return;
			// a single-valued attribute keeps only the new value
			if (!boolMultiple)
				vecBinaryValues.removeAllElements();
			vecBinaryValues.addElement(value);
			utm.setValue("FilePath", "");
		} else if ("Remove".equals(element)) {
			int[] sel = utm.getSelectedRows("BinaryTable");
			if (sel == null || sel.length == 0) {
				new TaskMessage(utm, msgLoader.format("SELECT_ROW"), 2).invoke();
				return;
			}
			// from the last selected row down, so the lower indexes stay valid
			for (int i = sel.length - 1; i >= 0; i--)
				vecBinaryValues.removeElementAt(sel[i]);
		} else
			return;
		utm.setSelectedRows("BinaryTable", new int[0]);
		utm.refreshElement("BinaryTable");
	}
}
