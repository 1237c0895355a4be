package com.ibm.ldap.admin.dit;

import com.ibm.aui.UserContext;
import com.ibm.ldap.admin.debug.DMTException;
import com.ibm.ldap.admin.dirEntry.ObjectNode;
import com.ibm.ldap.admin.dirEntry.ServerNode;
import com.ibm.ldap.utils.IDSTrace;
import com.ibm.ui.application.ApplicationAdapterPlus;
import com.ibm.ui.framework.DataBean;
import com.ibm.ui.framework.TaskManagerException;
import com.ibm.ui.framework.UserTaskManager;

import java.util.Hashtable;

/**
 * Opens the attribute editor (EditAttrBean) on an entry: to edit, rename or move it, or, with the
 * copy flag, to create a copy of it under a new RDN or parent.
 */
public class EditAttr implements ApplicationAdapterPlus {
	ServerNode serverNode;
	ObjectNode on;
	Hashtable myHashtable;
	UserTaskManager edit_utm;
	UserContext edit_uc;
	UserTaskManager dit_utm;
	boolean showFlag = false;
	boolean copyFlag = false;
	EditAttrBean bean = null;

	/** serverNode must not be null: the bean reads its schema at once. */
	public EditAttr(ServerNode serverNode, ObjectNode on) {
		this.serverNode = serverNode;
		this.on = on;
	}

	public void setUserContext(UserContext uc) {
		edit_uc = uc;
	}

	public void setParentUTM(UserTaskManager utm) {
		dit_utm = utm;
	}

	/** true shows the Browse button for the parent DN at once. */
	public void setShow(boolean bool) {
		showFlag = bool;
	}

	/** true copies the entry instead of editing it. */
	public void setCopyFlag(boolean bool) {
		copyFlag = bool;
	}

	public void destroy() {
		edit_utm = null;
	}

	/**
	 * Builds the bean in the order it needs (user context first, then the nodes; the task
	 * manager before initBean), fills the editor's panels and shows them until the user closes
	 * them.
	 */
	public void init() {
		try {
			bean = new EditAttrBean();
			bean.setUserContext(edit_uc);
			bean.setServerNode(serverNode);
			bean.setObjectNode(on);
			bean.setTaskName((String) myHashtable.get("task-name"));
			bean.setApplicationParms(myHashtable);
			bean.setCopyFlag(copyFlag);
			bean.setShow(showFlag);
			edit_utm = new UserTaskManager("com.ibm.ldap.admin.dit.dirEntry", "editAttributes",
					new DataBean[] { bean }, null, dit_utm);
			bean.setUserTaskManager(edit_utm);
			try {
				bean.initBean();
			} catch (DMTException e) {
				edit_utm.dispose();
				return;
			}
			bean.setAttrDispTable();
			bean.removePasswordUserSame();
			bean.createPanels();
			bean.addGroupsToUtm();
			bean.load();
			bean.setDisplayParams();
			edit_utm.addTaskActionListener(bean);
			edit_utm.invoke();
		} catch (TaskManagerException tme) {
			IDSTrace.logError("Error in EditAttr.init " + tme);
		} catch (Exception e) {
			IDSTrace.logError("Error in EditAttr.init " + e);
		}
	}

	public void setApplicationParms(Hashtable ht) {
		myHashtable = ht;
	}

	/** The parent DN the entry (or its copy) ended under; valid after init. */
	public String getBaseDN() {
		return bean.getParentDN();
	}
}
