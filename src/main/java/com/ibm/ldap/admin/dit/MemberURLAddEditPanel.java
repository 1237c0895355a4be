/*
 * Shows the add/edit dialog for a dynamic member filter, or a message panel instead, built from
 * the "Members" UI definition around a MemberURLAddEditBean. The caller hands over settings
 * through the setters and then calls init, which passes them to the bean, creates the task manager
 * and invokes it. Once invoke() returns, init reads the final filter or the message status back
 * from the bean, and the getters expose it. Commit and cancel events reach actionPerformed, which
 * records them in iChoice.
 */
package com.ibm.ldap.admin.dit;

import com.ibm.aui.UserContext;
import com.ibm.ldap.admin.debug.DMTException;
import com.ibm.ldap.admin.dirEntry.ServerNode;
import com.ibm.ldap.utils.IDSTrace;
import com.ibm.ui.application.ApplicationAdapterPlus;
import com.ibm.ui.framework.DataBean;
import com.ibm.ui.framework.TaskActionEvent;
import com.ibm.ui.framework.TaskActionListener;
import com.ibm.ui.framework.TaskManagerException;
import com.ibm.ui.framework.UserTaskManager;

import java.util.Hashtable;
import java.util.Vector;

import javax.naming.Name;

public class MemberURLAddEditPanel implements ApplicationAdapterPlus, TaskActionListener {
	private UserContext userContext = null;
	private Hashtable myHashtable = null;
	private UserTaskManager memberURL_utm = null;
	private UserTaskManager parent_utm = null;
	private Name nameDN = null;
	private MemberURLAddEditBean memberURLBean = null;
	private ServerNode serverNode = null;
	private String strSelected = null;
	private int iOperation;
	private String strFinalURL = null;
	private Vector vecExistingEntries = null;
	private int iChoice = 0;
	private boolean isErrorMsgPanel = false;
	private boolean bool_disableMsg = false;

	private final String MESSAGE_RES_LOADER = "com.ibm.ldap.admin.dit.message";
	private final String AUIML_FILE = "com.ibm.ldap.admin.dit.Members";

	/**
	 * Panel shown by init; setPanelChoice replaces it.
	 */
	private String AUIML_PANEL = "Add_Dynamic_Filter";

	/**
	 * Call before init: it changes the panel and switches init into message mode, where no filter
	 * is produced.
	 */
	public void setPanelChoice(String strPanel) {
		AUIML_PANEL = strPanel;
		isErrorMsgPanel = true;
	}

	public void setUserContext(UserContext uc) {
		userContext = uc;
	}

	public UserContext getUserContext() {
		return userContext;
	}

	public void destroy() {
	}

	/**
	 * Needs the setters first; in normal mode myHashtable must be non-null because "task-name" is
	 * read from it.
	 */
	public void init() {
		try {
			memberURLBean = new MemberURLAddEditBean();
			memberURLBean.load();
			memberURLBean.setUC(userContext);

			memberURL_utm = new UserTaskManager(AUIML_FILE, AUIML_PANEL, new DataBean[] { memberURLBean }, null, parent_utm);
			memberURLBean.setUTM(memberURL_utm);

			// Only normal mode passes server, selection, operation and existing entries to the
			// bean and lets it handle task actions; message mode only calls setErrorPanel.
			if (!isErrorMsgPanel) {
				memberURLBean.setTaskName((String) myHashtable.get("task-name"));
				memberURLBean.setApplicationParms(myHashtable);
				memberURL_utm.addTaskActionListener(memberURLBean);
				memberURLBean.setServerNode(serverNode);
				memberURLBean.setSelected(strSelected);
				memberURLBean.setOperation(iOperation);
				memberURLBean.setExistingEntries(vecExistingEntries);
			} else {
				memberURLBean.setErrorPanel();
			}
			// Registered in both modes, so OK and Cancel always reach actionPerformed.
			memberURL_utm.addCommitListener(this);
			memberURL_utm.addCancelListener(this);

			// On DMTException the manager is disposed and nothing is shown, so strFinalURL stays
			// null and bool_disableMsg false unless an earlier init set them.
			try {
				memberURLBean.initBean();
			}
			catch (DMTException dmte) {
				memberURL_utm.dispose();
				return;
			}

			memberURL_utm.invoke();
			
		 // Results are read from the bean only after invoke(), and the mode decides which one.
		 if (!isErrorMsgPanel)
			strFinalURL = memberURLBean.getFinalFilter();
		 else
		 	bool_disableMsg = memberURLBean.getMsgStatus();
		}
		catch (TaskManagerException tme) {
			// Only logged; the caller sees the same fallback results as for a DMTException.
			IDSTrace.logError("Error in MemberURLAddEditPanel.init : " + tme);
		}
	}
	
	public boolean getMsgStatus() {
		return bool_disableMsg;
	}

	public String getFinalFilter() {
		return strFinalURL;
	}

	public void setParentUTM(UserTaskManager ropUserTaskManager) {
		parent_utm = ropUserTaskManager;
	}

	public void setApplicationParms(Hashtable parms) {
		myHashtable = parms;
	}

	public Hashtable getApplicationParms() {
		return myHashtable;
	}

	public void setServerNode(ServerNode server) {
		serverNode = server;
	}

	/**
	 * Matching ignores case: "ok" gives 0 and "Cancel" gives 1, and any other command leaves
	 * iChoice unchanged.
	 */
	public void actionPerformed(TaskActionEvent e) {
		if (e.getActionCommand().compareToIgnoreCase("OK") == 0)
			iChoice = 0;
		if (e.getActionCommand().compareToIgnoreCase("CANCEL") == 0)
			iChoice = 1;
	} //actionPerformed(...)

	/**
	 * Starts at 0, so it reports OK if no event arrived.
	 */
	public int getChoice() {
		return iChoice;
	}

	public void setSelected(String strSelected) {
		this.strSelected = strSelected;
	}

	public void setOperation(int iOperation) {
		this.iOperation = iOperation;
	}

	public void setExistingEntries(Vector vecExistingEntries) {
		this.vecExistingEntries = vecExistingEntries;
	}
}
