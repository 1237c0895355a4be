/*
 * Shows the "Members" property sheet for one directory object on a server node, backed by a
 * MembersBean. The constructor fixes the server node, the setters supply the parent task manager,
 * the parameters and the selected ObjectNode, and init then gives all of them to the bean before
 * invoking the sheet. A commit or cancel comes back to actionPerformed, where "Complete" and
 * "Cancel" both call destroy, which drops the context and manager and asks the bean to destroy its
 * context.
 */
package com.ibm.ldap.admin.dit;

import com.ibm.aui.UserContext;
import com.ibm.ldap.admin.debug.DMTException;
import com.ibm.ldap.admin.dirEntry.ObjectNode;
import com.ibm.ldap.admin.dirEntry.ServerNode;
import com.ibm.ldap.admin.utils.LDAPServer;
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
import javax.naming.ldap.LdapContext;

public class MembersPanel implements ApplicationAdapterPlus, TaskActionListener {
	private UserContext userContext = null;
	private boolean browseFlag = false;
	private ServerNode serverNode = null;
	private Hashtable myHashtable = null;
	private LDAPServer ldapServer = null;
	private UserTaskManager members_utm = null;
	private UserTaskManager parent_utm = null;
	private Vector vecBase;
	private SearchControls searchControls;
	private boolean searchFlag = false;
	private String strCond;
	private Name selName;
	private UtResourceLoader msgLoader;
	private LdapContext searchCtx;
	private Name nameDN = null;
	private MembersBean membersBean = null;
	private ObjectNode objNode = null;

	private final String MESSAGE_RES_LOADER = "com.ibm.ldap.admin.dit.message";
	private final String AUIML_FILE = "com.ibm.ldap.admin.dit.Members";

	private final String PROPERTY_SHEET = "Members_PropertySheet";



	/**
	 * The node is not used here; init passes it to the MembersBean constructor.
	 */
	public MembersPanel(ServerNode server) {
		serverNode = server;
	}

	public void setUserContext(UserContext uc) {
		userContext = uc;
	} //setUserContext

	public UserContext getUserContext() {
		return userContext;
	} //getUserContext

	/**
	 * The null check covers destroy before init has built a bean; since userContext is cleared,
	 * init needs a new setUserContext before it can run again.
	 */
	public void destroy() {
		userContext = null;
		members_utm = null;
		if (membersBean != null)
			membersBean.destroyContext();
	} //destroy

	/**
	 * Requires userContext and myHashtable to be set, or the getLocale and get calls throw.
	 */
	public void init() {

		msgLoader = new UtResourceLoader(MESSAGE_RES_LOADER, userContext.getLocale());

		try {
			membersBean = new MembersBean(serverNode);
			membersBean.load();
			membersBean.setUC(userContext);

			membersBean.setTaskName((String) myHashtable.get("task-name"));
			membersBean.setApplicationParms(myHashtable);

			// The bean already holds task name and parameters when its manager is built; setUTM
			// then links the bean back to it.
			members_utm = new UserTaskManager(AUIML_FILE, PROPERTY_SHEET, new DataBean[] { membersBean }, null, parent_utm);
			members_utm.addTaskActionListener(membersBean);
			members_utm.addCommitListener(this);
			members_utm.addCancelListener(this);
			membersBean.setUTM(members_utm);
			// May be null if setSelected was never called.
			membersBean.setSelected(objNode);

			// On DMTException the manager is disposed and init returns quietly, with no sheet, log
			// or message.
			try {
				membersBean.initBean();
			}
			catch (DMTException dmte) {
				members_utm.dispose();
				return;
			}

			members_utm.invoke();

		}
		catch (TaskManagerException tme) {
			// Only logged; no error is shown to the user.
			IDSTrace.logError("Error in MembersPanel.init : " + tme);
		}
	} //init(...)

	public void setParentUTM(UserTaskManager ropUserTaskManager) {
		parent_utm = ropUserTaskManager;
	}

	public void setApplicationParms(Hashtable parms) {
		myHashtable = parms;
	}

	public Hashtable getApplicationParms() {
		return myHashtable;
	}

	/**
	 * Case-insensitive; both end commands destroy the panel, all others are ignored.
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
	 * Caches the node's name so getSelected needs no node; a null node gives a null name.
	 */
	public void setSelected(ObjectNode objNode) {
		this.objNode = objNode;
		selName = (objNode == null) ? null : objNode.getName();
	}

	public Name getSelected() {
		return selName;
	}

}
