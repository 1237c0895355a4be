/*
 * Shows the "Memberships" property sheet for one selected directory object, backed by a
 * MembershipsBean built on the given server node. The caller sets the context, parameters, parent
 * task manager and selection, then calls init, which configures the bean, wires commit and cancel
 * back to this panel and invokes the sheet. Init failures are reported to the user through
 * ErrorPanel, and a "Complete" or "Cancel" command clears the panel's context and manager.
 */
package com.ibm.ldap.admin.dit;

import com.ibm.aui.UserContext;
import com.ibm.ldap.admin.debug.DMTException;
import com.ibm.ldap.admin.dirEntry.ObjectNode;
import com.ibm.ldap.admin.dirEntry.ServerNode;
import com.ibm.ldap.admin.utils.LDAPServer;
import com.ibm.ldap.exceptions.ErrorPanel;
import com.ibm.ldap.utils.IDSTrace;
import com.ibm.ui.application.ApplicationAdapterPlus;
import com.ibm.ui.framework.DataBean;
import com.ibm.ui.framework.TaskActionEvent;
import com.ibm.ui.framework.TaskActionListener;
import com.ibm.ui.framework.TaskManagerException;
import com.ibm.ui.framework.UserTaskManager;
import com.ibm.ui.util.UtResourceLoader;

import java.util.Hashtable;
import java.util.Vector;

import javax.naming.Name;
import javax.naming.directory.SearchControls;

public class MembershipsPanel implements ApplicationAdapterPlus, TaskActionListener {
	private ObjectNode objNode = null;
	private UserContext userContext = null;
	private ServerNode serverNode = null;
	private Hashtable myHashtable = null;
	private LDAPServer ldapServer = null;
	private UserTaskManager membership_utm = null;
	private UserTaskManager parent_utm = null;
	private Vector vecBase;
	private SearchControls searchControls;
	private boolean searchFlag = false;
	private String strCond;
	private Name selName;
	private UtResourceLoader msgLoader;
	private String strTaskName;
	private MembershipsBean membershipsBean = null;

	private final String MESSAGE_RES_LOADER = "com.ibm.ldap.admin.dit.message";
	private final String AUIML_FILE = "com.ibm.ldap.admin.dit.Memberships";

	private final String PROPERTY_SHEET = "Memberships_PropSheet";

	/**
	 * Stored for init, which builds the bean on this node.
	 */
	public MembershipsPanel(ServerNode server) {
		serverNode = server;
	}

	public void setUserContext(UserContext uc) {
		userContext = uc;
	} //setUserContext

	public UserContext getUserContext() {
		return userContext;
	} //getUserContext

	/**
	 * Clears only the context and manager references; membershipsBean is not told to release
	 * anything.
	 */
	public void destroy() {
		userContext = null;
		membership_utm = null;
	} //destroy

	/**
	 * userContext and myHashtable must be set first, or the getLocale and get calls throw.
	 */
	public void init() {

		msgLoader = new UtResourceLoader(MESSAGE_RES_LOADER, userContext.getLocale());

		try {
			membershipsBean = new MembershipsBean(serverNode);
			membershipsBean.load();
			membershipsBean.setUC(userContext);

			// Also kept in strTaskName, though only the bean uses it here.
			strTaskName = (String) myHashtable.get("task-name");
			membershipsBean.setTaskName(strTaskName);

			membershipsBean.setApplicationParms(myHashtable);

			// Built after the bean has its task name and parameters; the bean is both data source
			// and task action listener.
			membership_utm = new UserTaskManager(AUIML_FILE, PROPERTY_SHEET, new DataBean[] { membershipsBean }, null, parent_utm);
			membership_utm.addTaskActionListener(membershipsBean);
			membership_utm.addCommitListener(this);
			membership_utm.addCancelListener(this);
			membershipsBean.setUTM(membership_utm);
			membershipsBean.setSelected(objNode);

			// On DMTException the manager is disposed, a generic error panel replaces the sheet
			// and init ends.
			try {
				membershipsBean.initBean();
			}
			catch (DMTException dmte) {
				membership_utm.dispose();
				ErrorPanel.callErrorPanel(userContext);
				return;
			}

			membership_utm.invoke();

		}
		catch (TaskManagerException tme) {
			// Logged, then shown to the user with the exception's own message.
			IDSTrace.logError("Error in MembershipsPanel.init : " + tme);
			ErrorPanel.callErrorPanel(userContext, tme.getMessage());
		}
	} //init()

	public void setApplicationParms(Hashtable parms) {
		myHashtable = parms;
	}

	public void setParentUTM(UserTaskManager ropUserTaskManager) {
		parent_utm = ropUserTaskManager;
	}

	public Hashtable getApplicationParms() {
		return myHashtable;
	}

	/**
	 * Matching ignores case; both end commands call destroy and other commands are ignored.
	 */
	public void actionPerformed(TaskActionEvent e) {
		String elementName = e.getActionCommand();
		if (elementName.compareToIgnoreCase("Cancel") == 0) {
			destroy();
		}
		else if (elementName.compareToIgnoreCase("Complete") == 0) {
			destroy();
		}
	} //actionPerformed(...)

	/**
	 * A null node gives a null name; otherwise the node's name is cached for getSelected.
	 */
	public void setSelected(ObjectNode objNode) {
		this.objNode = objNode;
		selName = (objNode == null) ? null : objNode.getName();
	}

	public Name getSelected() {
		return selName;
	}

}
