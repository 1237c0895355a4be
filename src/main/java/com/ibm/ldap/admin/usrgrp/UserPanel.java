/*
 * Builds and launches the add, edit, copy or view user dialog. Setters called before init choose
 * the mode and supply the parent manager, realm, user DN and user lists. init loads localized
 * captions, creates a UserTaskManager on the AddUser or Edit panel, copies every setting into a
 * UserBean, registers listeners, loads the bean and invokes the task. Outside managed mode the
 * task is rooted at the user context, otherwise at the parent manager. Cancel or Complete leads to
 * destroy, which runs at most once.
 */
package com.ibm.ldap.admin.usrgrp;

import com.ibm.aui.UserContext;
import com.ibm.ldap.admin.debug.DMTException;
import com.ibm.ldap.admin.dirEntry.ServerNode;
import com.ibm.ldap.admin.usrAdmin.RealmObject;
import com.ibm.ldap.exceptions.ErrorPanel;
import com.ibm.ldap.utils.IDSTrace;
import com.ibm.ui.application.ApplicationAdapterPlus;
import com.ibm.ui.framework.DataBean;
import com.ibm.ui.framework.TaskActionEvent;
import com.ibm.ui.framework.TaskActionListener;
import com.ibm.ui.framework.UserTaskManager;
import com.ibm.ui.util.UtResourceLoader;

import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

/**
 * Add / Edit User Panel
 */

public class UserPanel implements ApplicationAdapterPlus,
		TaskActionListener {
	protected UserTaskManager m_utm = null;

	protected UserTaskManager parentUTM = null;

	protected ServerNode serverNode = null;

	protected Hashtable myHashtable = null;

	protected UserContext user = null;

	private UtResourceLoader msgLoader;

	private UtResourceLoader strLoader;

	protected Locale locale;

	protected UserBean oBean = new UserBean();

	protected String AUIML_FILE_NAME = "com.ibm.ldap.admin.usrgrp.Users";

	/**
	 * In managed mode init sets this to Edit or AddUser, and the value stays on the field.
	 */
	protected String AUIML_MAIN_PANEL = "AddUser";

	/**
	 * The four captions are filled by init from the message bundle in the user's locale.
	 */
	protected String ADD_USER_CAPTION = "";

	protected String EDIT_USER_CAPTION = "";

	protected String COPY_USER_CAPTION = "";

	protected String VIEW_USER_CAPTION = "";

	/**
	 * init sets this when no server node is given; destroy releases the bean's context only when
	 * it is true.
	 */
	public boolean tobeDestroyed = false;

	/**
	 * Makes init pass the DN, realm object and user lists to the bean, and in managed mode selects
	 * the Edit panel.
	 */
	boolean boolIsEdit = false;

	/**
	 * With edit mode, shows the copy caption in place of the user's name.
	 */
	boolean boolIsCopy = false;

	/**
	 * True when the panel is opened under a parent task manager; a load failure then shows no
	 * error panel.
	 */
	boolean boolIsManage = false;

	RealmObject realmObject;

	/**
	 * In an edit that is not a copy, it must contain "=" followed later by ",", because init cuts
	 * the caption name from it.
	 */
	String strUserDn = "";

	String strSelectedRealm = "";

	Vector vecUsersDN;

	Vector vecUsersRDn;

	/**
	 * Passed to the bean; in edit mode it also switches the captions to the view caption and a
	 * Close button.
	 */
	boolean readOnly = false;

	public UserPanel() {

	}

	public UserPanel(ServerNode serverNode) {
		this.serverNode = serverNode;
	}

	public void setParentUTM(UserTaskManager utm) {
		this.parentUTM = utm;
	}

	/**
	 * Sets the same field as setUserContext.
	 */
	public void setParentUC(UserContext uc) {
		this.user = uc;
	}

	public void setRealmObject(RealmObject realmObject) {
		this.realmObject = realmObject;
	}

	public void setUserDN(String userDn) {
		this.strUserDn = userDn;
	}

	public void setVecUsersDN(Vector vecUsersDN) {
		this.vecUsersDN = vecUsersDN;
	}

	public void setVecUsersRDn(Vector vecUsersRDn) {
		this.vecUsersRDn = vecUsersRDn;
	}

	public void setSelectedRealm(String selectedRealm) {
		this.strSelectedRealm = selectedRealm;
	}

	public void setIsEdit(boolean iseditmode) {
		boolIsEdit = iseditmode;
	}

	public void setIsCopy(boolean isCopyMode) {
		boolIsCopy = isCopyMode;
	}

	public void setIsManage(boolean isManage) {
		boolIsManage = isManage;
	}

	public void actionPerformed(TaskActionEvent event) {
		String actionCommand = event.getActionCommand();

		if (actionCommand.equalsIgnoreCase("Cancel"))
			destroy();
		else if (actionCommand.equalsIgnoreCase("Complete"))
			destroy();
	}

	public void init() {

		if (serverNode == null) {
			tobeDestroyed = true;
		}
		try {
			// The user context must be set before init: a null context throws here, and the outer
			// catch logs the error and calls destroy.
			locale = user.getLocale();
			strLoader = new UtResourceLoader(
					"com.ibm.ldap.admin.usrgrp.message", user.getLocale());
			ADD_USER_CAPTION = strLoader.format("ADD_USER_CAPTION");
			EDIT_USER_CAPTION = strLoader.format("EDIT_USER_CAPTION");
			COPY_USER_CAPTION = strLoader.format("COPY_USER_CAPTION");
			VIEW_USER_CAPTION = strLoader.format("VIEW_USER_CAPTION");
			// Outside managed mode the task is rooted at the user context, the AddUser caption is
			// set and the OK group is hidden.
			if (!boolIsManage) {

				m_utm = new UserTaskManager(AUIML_FILE_NAME,
						AUIML_MAIN_PANEL, new DataBean[] { oBean }, null,
						user);
				m_utm.setCaptionText("AddUser", ADD_USER_CAPTION);
				m_utm.setShown("Edit.OKGroup", false);
				oBean.setBoolManageUser(false);
				// specifies that this is not called by the manageusers bean
			} else {
				// In managed mode the task is rooted at the parent manager; adding a user also
				// passes the selected realm to the bean.
				if (boolIsEdit) {
					AUIML_MAIN_PANEL = "Edit";
					m_utm = new UserTaskManager(AUIML_FILE_NAME,
							AUIML_MAIN_PANEL, new DataBean[] { oBean }, null,
							parentUTM);
				} else {
					AUIML_MAIN_PANEL = "AddUser";
					m_utm = new UserTaskManager(AUIML_FILE_NAME,
							AUIML_MAIN_PANEL, new DataBean[] { oBean }, null,
							parentUTM);
					m_utm.setCaptionText("AddUser", ADD_USER_CAPTION);
					m_utm.setShown("Edit.OKGroup", false);
					oBean.setSelectedRealm(strSelectedRealm);
				}
				oBean.setBoolManageUser(true);
				// specifies that this is called by ManageUsersBean
			}

			// The bean receives every setting before listeners are attached and before load runs.
			oBean.setUTM(m_utm);
			oBean.setUC(user);
			oBean.setIsEdit(boolIsEdit);
			oBean.setIsCopy(boolIsCopy);
			oBean.setApplicationParms(myHashtable);
			oBean.setServerNode(serverNode);
			oBean.setReadOnly(readOnly);
			m_utm.addTaskActionListener(oBean);
			m_utm.addTaskActionListener(this);
			m_utm.addCancelListener(this);
			m_utm.addCommitListener(this);
			m_utm.setStateMachine(oBean);

			if (boolIsEdit) {
				oBean.setUserDN(strUserDn);
				oBean.setRealmObject(realmObject);
				oBean.setVecUsersDN(vecUsersDN);
				oBean.setVecUsersRDn(vecUsersRDn);
				if (!boolIsCopy) {
					// caption shows the value of the first RDN
					int eq = strUserDn.indexOf("=");
					// Takes the text between the first "=" and the first ",", so cn=user1,o=sample
					// gives user1; a DN without a comma makes substring throw, and the outer catch
					// handles it.
					String userName = strUserDn.substring(eq + 1, strUserDn
							.indexOf(","));
					// Binds the Naming element to the bean's NamingAttr property, only for a plain
					// edit.
					m_utm.setBinding("Naming",
							"com.ibm.ldap.admin.usrgrp.UserBean#NamingAttr");
					m_utm.setCaptionText("Edit", EDIT_USER_CAPTION + ": "
							+ userName);
				} else {
					m_utm.setCaptionText("Edit", COPY_USER_CAPTION);
				}
				// This comes after the edit or copy caption so that the view caption replaces it.
				if (readOnly) {
					msgLoader = new UtResourceLoader(
							"com.ibm.ldap.admin.usrgrp.message", locale);
					m_utm.setCaptionText("Edit", VIEW_USER_CAPTION);
					m_utm.setCaptionText("Button4", msgLoader.format("CLOSE"));
					m_utm.setShown("Button5", false);
				}
			}

			try {

				oBean.load();

				oBean.initBean();

			} catch (DMTException e) {
				// The task is never invoked after a load failure, and destroy is not called.
				m_utm.dispose();
				if (!boolIsManage)
					ErrorPanel.callErrorPanel(user);
				return;
			}

			m_utm.invoke();
		} catch (Exception e) {
			IDSTrace.logError("Error in userPanel.init() " + e.getMessage());
			destroy();
		}
	}

	public UserContext getUserContext() {
		return user;
	}

	/**
	 * This is the setter method for UserContext
	 * 
	 * @param user
	 *            of type com.ibm.aui.UserContext
	 */
	public void setUserContext(com.ibm.aui.UserContext user) {
		this.user = user;
	}

	public void setApplicationParms(Hashtable myHashtable) {
		this.myHashtable = myHashtable;
	}

	public Hashtable getApplicationParms() {
		return myHashtable;
	}

	private boolean boolDestroy;

	/**
	 * The flag is set before the checks, so a call made before invoke, or while tobeDestroyed is
	 * false, releases nothing yet still blocks every later call.
	 */
	public synchronized void destroy() {
		if (boolDestroy)
			return;
		try {
			boolDestroy = true;
			if (m_utm != null && m_utm.isInvoked()
					&& tobeDestroyed) {
				if (oBean != null)
					oBean.destroyContext();
				m_utm = null;
				user = null;
			}
		}

		catch (Exception e) {
			IDSTrace.logError(e);
		}

	}

	/**
	 * Read only by init, so call this before init.
	 */
	public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
	}

}
