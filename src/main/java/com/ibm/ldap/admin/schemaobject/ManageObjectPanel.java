/*
 * Opens the object class table: init builds a UserTaskManager over the single ManageObject bean,
 * gives the bean the manager, user context and application parameters, loads and fetches its data,
 * then shows the view. setUserContext and setApplicationParms must run before init, because init
 * reads both fields. Commit, cancel or a failed init end in destroy, which closes the bean's
 * context.
 */
package com.ibm.ldap.admin.schemaobject;

import com.ibm.aui.UserContext;
import com.ibm.ldap.admin.debug.DMTException;
import com.ibm.ldap.utils.IDSTrace;
import com.ibm.ui.application.ApplicationAdapterPlus;
import com.ibm.ui.framework.DataBean;
import com.ibm.ui.framework.TaskActionEvent;
import com.ibm.ui.framework.TaskActionListener;
import com.ibm.ui.framework.UserTaskManager;

import java.util.Hashtable;

/**
 * Starts the object class table: creates ManageObject, its view and task manager.
 */
public class ManageObjectPanel implements ApplicationAdapterPlus,TaskActionListener{
	protected UserTaskManager m_utm = null;
	protected Hashtable myHashtable = null;
	protected UserContext user = null;

	protected ManageObject oBean = new ManageObject(null);

	protected String AUIML_FILE_NAME = 
					"com.ibm.ldap.admin.schemaobject.ObjectSchemaPanel";

	protected String AUIML_MAIN_PANEL = "ObjectClassesPanel";

	/**
	 * The table closes on OK or Cancel; its connection is closed then.
	 */
	public void actionPerformed(TaskActionEvent event)
	{
		destroy();
	}

	public void init()
	{
		try
		{
			m_utm = new UserTaskManager(AUIML_FILE_NAME, AUIML_MAIN_PANEL,new DataBean[] { oBean }, null, user);
			oBean.setUTM(m_utm);
			oBean.setUC(user);
			oBean.setApplicationParms(myHashtable);

			m_utm.addTaskActionListener(oBean);
			m_utm.addCommitListener(this);
			m_utm.addCancelListener(this);

			try
			{
				// A DMTException from load or fetchData disposes the manager before invoke, so the
				// view never opens and destroy is not called on this path.
				oBean.load();
				oBean.fetchData();
			}
			catch(DMTException e)
			{
				// fetchData has posted the connection error
				m_utm.dispose();
				return;
			}
			m_utm.invoke();
		}
		catch(Exception e)
		{
			IDSTrace.logError("Error in ManageObjectPanel.init " +e.getMessage());
			destroy();
		}
	}

	public void setUserContext(UserContext user)
	{
		this.user = user;
	}

	public void setApplicationParms(Hashtable myHashtable)
	{
		this.myHashtable =  myHashtable;
	}

	public void destroy()
	{
		oBean.destroyContext();
	}
}
