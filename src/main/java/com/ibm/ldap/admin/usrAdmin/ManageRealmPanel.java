/*
 * Starts the realm manager: init builds a UserTaskManager over one ManageRealmBean, gives it the
 * manager, user context and application parameters, loads it, calls initBean, then shows the view.
 * setUserContext and setApplicationParms must come first, since init reads both fields. Complete,
 * Cancel or a failed init lead to destroy, which closes the bean's context.
 */
package com.ibm.ldap.admin.usrAdmin;

import com.ibm.aui.UserContext;
import com.ibm.ldap.admin.debug.DMTException;
import com.ibm.ldap.exceptions.ErrorPanel;
import com.ibm.ldap.utils.IDSTrace;
import com.ibm.ui.application.ApplicationAdapterPlus;
import com.ibm.ui.framework.DataBean;
import com.ibm.ui.framework.TaskActionEvent;
import com.ibm.ui.framework.TaskActionListener;
import com.ibm.ui.framework.UserTaskManager;

import java.util.Hashtable;

/**
 * Starts the realm manager: ManageRealmBean behind the "Realms" view.
 */
public class ManageRealmPanel implements ApplicationAdapterPlus, TaskActionListener
{
	protected UserTaskManager m_utm = null;
	protected Hashtable myHashtable = null;
	protected UserContext user = null;
	protected ManageRealmBean oBean = new ManageRealmBean();
	protected String AUIML_FILE_NAME = "com.ibm.ldap.admin.usrAdmin.Realms";
	protected String AUIML_MAIN_PANEL = "Main";
	private boolean boolDestroy;

	public void actionPerformed(TaskActionEvent event)
	{
		// This panel is registered both as an action listener and as the commit and cancel
		// listener, so destroy can be reached more than once.
		if (event.getActionCommand().equalsIgnoreCase("Complete") || event.getActionCommand().equalsIgnoreCase("Cancel"))
			destroy();
	}
	public void init()
	{
		try
		{
			m_utm = new UserTaskManager(AUIML_FILE_NAME, AUIML_MAIN_PANEL, new DataBean[] { oBean }, null, user);
			oBean.setUTM(m_utm);
			oBean.setUC(user);
			oBean.setApplicationParms(myHashtable);
			m_utm.addTaskActionListener(oBean);
			m_utm.addTaskActionListener(this);
			m_utm.addCommitListener(this);
			m_utm.addCancelListener(this);
			try
			{
				oBean.load();
				oBean.initBean();
			}
			catch(DMTException e)
			{
				// On DMTException the manager is disposed before invoke and the error panel is
				// shown for the user.
				m_utm.dispose();
				ErrorPanel.callErrorPanel(user);
				return;
			}
			m_utm.invoke();
		}
		catch(Exception e)
		{
			IDSTrace.logError("Error in ManageRealmPanel.init " + e.getMessage());
			destroy();
		}
	}
	public void setUserContext(UserContext user)
	{
		this.user = user;
	}
	public void setApplicationParms(Hashtable myHashtable)
	{
		this.myHashtable = myHashtable;
	}
	public synchronized void destroy()
	{
		// The flag turns every call after the first into a no-op; synchronized makes the test and
		// set one step.
		if (boolDestroy)
			return;
		boolDestroy = true;
		// The context is closed only if the manager was invoked; a failed init before invoke sets
		// the flag and closes nothing.
		if (m_utm != null && m_utm.isInvoked())
		{
			oBean.destroyContext();
			m_utm = null;
			user = null;
		}
	}
}
