package com.ibm.ldap.admin.dit;

import com.ibm.aui.UserContext;
import com.ibm.ldap.admin.debug.DMTException;
import com.ibm.ldap.admin.dirEntry.ObjectNode;
import com.ibm.ldap.admin.dirEntry.ServerNode;
import com.ibm.ldap.admin.utils.LDAPServer;
import com.ibm.ldap.utils.IDSTrace;
import com.ibm.ui.application.ApplicationAdapterPlus;
import com.ibm.ui.framework.DataBean;
import com.ibm.ui.framework.TaskManagerException;
import com.ibm.ui.framework.UserTaskManager;

import java.util.Hashtable;
import java.util.Vector;

/**
 * This class is used editing entries when you're adding an Auxiliary Object Class.
 */
public class Auxiliary implements ApplicationAdapterPlus {
	ServerNode serverNode;
	Vector vecSuffix;
	LDAPServer myServer;
	Hashtable myHashtable;
	UserTaskManager aux_utm;
	UserContext aux_uc;
	UserTaskManager dit_utm;
	ObjectNode on;

	/** Auxiliary constructor.
	 * @param serverNode ServerNode.
	 * @param on ObjectNode.
	 */
	public Auxiliary(ServerNode serverNode, ObjectNode on) {
		// serverNode must not be null, because AuxBean.setServerNode reads its schema node at
		// once.
		this.serverNode = serverNode;
		this.on = on;
	}

	/** Sets the UC.
	 * @param uc User context.
	 */
	public void setUserContext(UserContext uc) {
		aux_uc = uc;
	}

	/** Gets the UC.
	 * @return user context.
	 */
	public UserContext getUserContext() {
		return aux_uc;
	}

	/** Set the UTM.
	 * @param utm User Task Manager.
	 */
	public void setUTM(UserTaskManager utm) {
		aux_utm = utm;
	}

	/** Destroys this instance of Auxiliary. */
	public void destroy() {
		// Only the UTM reference is cleared. No dispose call is made here.
		aux_utm = null;
	}

	public void setParentUTM(UserTaskManager utm) {
		dit_utm = utm;
	}

	public UserTaskManager getParentUTM() {
		return dit_utm;
	}

	/** Calls AuxBean and initializes it, and displays the property sheet.
	 */
	public void init() {
		try {
			// setApplicationParms must be called before init. Without it, the task-name lookup
			// fails and the exception is only logged.
			AuxBean aux_bean = new AuxBean();
			aux_bean.setServerNode(serverNode);
			aux_bean.setObjectNode(on);
			aux_bean.setTaskName((String)myHashtable.get("task-name"));
			// The UTM is built with the bean and then handed back to it. Both setter pairs below
			// are called because each one stores the value in a different field.
			aux_utm = new UserTaskManager("com.ibm.ldap.admin.dit.dirEntry", "AddAuxiliaryObjectClass", new DataBean[] { aux_bean }, null, dit_utm);
			aux_bean.setCopyFlag(false);
			aux_bean.setAuimlPrefix("editAttributes.");
			aux_bean.setApplicationParms(myHashtable);
			aux_bean.setUserContext(aux_uc);
			aux_bean.setUserTaskManager(aux_utm);
			aux_bean.setUTM(aux_utm);
			aux_bean.setUC(aux_uc);
			// load runs before initBean. If initBean fails, the UTM is disposed before any
			// listener is attached and the error panel is shown.
			aux_bean.load();
			try {
				aux_bean.initBean();
			} catch(DMTException e) {
				aux_utm.dispose();
				com.ibm.ldap.exceptions.ErrorPanel.callErrorPanel(aux_uc);
				return;
			}
			// Listeners and the state machine are registered before invoke shows the sheet.
			aux_utm.addTaskActionListener(aux_bean);
			aux_utm.addCancelListener(aux_bean);
			aux_utm.setStateMachine(aux_bean);
			aux_utm.invoke();

		} catch(TaskManagerException tme) {
			IDSTrace.logError("Error in Auxillary.init " + tme);
		} catch(Exception ne) {
			IDSTrace.logError("Error in Auxillary.init " + ne);
			if (aux_utm != null)
				aux_utm.dispose();
		}
	}

	/** Set the application parameters
	 * @param ht Hashtable of application parameters.
	 */
	public void setApplicationParms(java.util.Hashtable ht) {
		myHashtable = ht;
	}

	/** Get the application parameters
	 * @return ht Hashtable of application parameters.
	 */
	public java.util.Hashtable getApplicationParms() {
		return myHashtable;
	}
}
