/*
 * Opens a panel for editing the values of one attribute. Callers set the user context, parent task
 * manager, attribute name, description, values and status info, then call init. init builds a
 * MultipleValuesBean on those values, attaches it to a new UserTaskManager and invokes the panel.
 * Once the panel is closed, getModAttrVal and getOKbuttonClick read the results from that bean, so
 * they need init to have run first.
 */
package com.ibm.ldap.admin.dit;

import com.ibm.aui.UserContext;
import com.ibm.ldap.IDSTaskStatus.IDSStatusManager;
import com.ibm.ldap.utils.IDSTrace;
import com.ibm.ui.framework.DataBean;
import com.ibm.ui.framework.TaskManagerException;
import com.ibm.ui.framework.UserTaskManager;
import com.ibm.ui.util.UtResourceLoader;

import java.util.Vector;

/**
 * Opens the MultipleValues panel with a MultipleValuesBean on the values of one attribute. The
 * edited values and whether OK was pressed are read back from the bean after init.
 */
public class MultipleValues {

	private UserTaskManager utm = null;
	private UserTaskManager parentUtm = null;
	private UserContext uc = null;
	private String strAttrName, strAttrDesc, strTaskName;
	/**
	 * Starts empty, so init without setSelectedAttrVal gives the bean an empty list.
	 */
	private Vector vecValues = new Vector();
	private IDSStatusManager statman;
	private MultipleValuesBean mvBean = null;

	public void setUserContext(UserContext uc)		{	this.uc = uc;	}
	public void setParentUTM(UserTaskManager utm)	{	parentUtm = utm;	}
	public void setAttrName(String name)			{	strAttrName = name;	}
	public void setAttrDesc(String desc)			{	strAttrDesc = desc;	}
	public void setSelectedAttrVal(Vector values)	{	vecValues = values;	}

	public void setStatusInfo(IDSStatusManager statman, String taskName) {
		this.statman = statman;
		strTaskName = taskName;
	}

	/** Shows the panel; returns when it is closed. */
	public void init() {
		mvBean = new MultipleValuesBean(vecValues, strAttrName, strAttrDesc);
		try {
			utm = new UserTaskManager("com.ibm.ldap.admin.dit.dirEntry", "MultipleValues",
				new DataBean[] { mvBean }, null, parentUtm);
			mvBean.setUserTaskManager(utm);
			mvBean.setUserContext(uc);
			// setUserContext must come before init: uc is dereferenced here, and a
			// NullPointerException is not caught by the handler below.
			mvBean.setUT(new UtResourceLoader("com.ibm.ldap.admin.dit.message", uc.getLocale()));
			mvBean.setStatusInfo(statman, strTaskName);
			// load fills the bean before it listens for actions and before the panel is shown.
			mvBean.load();
			utm.addTaskActionListener(mvBean);
			utm.invoke();
		} catch (TaskManagerException tme) {
			// On this failure the panel is never shown and the error is only logged.
			IDSTrace.logError("Error in MultipleValues.init " + tme);
		}
	}

	public Vector getModAttrVal() {
		return mvBean.getModAttrValue();
	}

	public Boolean getOKbuttonClick() {
		return mvBean.getOKButtonClicked();
	}
}
