/*
 * Starts the attribute type table. init builds a UserTaskManager over a ManageAttribute bean and
 * gives the bean that task manager, the user context and the parameters. It then registers the
 * bean for actions and this panel for commit and cancel, and loads and initializes the bean before
 * invoking. Either close runs destroy, which closes the bean's connection. setApplicationParms
 * must come before init, which reads the task name from the parameters.
 */
package com.ibm.ldap.admin.schemaAttribute;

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
 * Starts the attribute type table: creates ManageAttribute, its view and task manager.
 */
public class ManageAttributePanel implements ApplicationAdapterPlus,TaskActionListener{
	protected UserTaskManager m_utm = null;
	protected Hashtable myHashtable = null;
	protected UserContext user = null;

	protected ManageAttribute oBean = new ManageAttribute();

	protected String AUIML_FILE_NAME = 
					"com.ibm.ldap.admin.schemaAttribute.AttributeSchemaPanel";

	protected String AUIML_MAIN_PANEL = "pnl_test";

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
			oBean.setUserTaskManager(m_utm);
			oBean.setUserContext(user);
			oBean.setApplicationParms(myHashtable);
			// A null parameter table throws here, and the outer catch logs it and calls destroy.
			oBean.setTaskName((String)myHashtable.get("task-name"));

			m_utm.addTaskActionListener(oBean);
			m_utm.addCommitListener(this);
			m_utm.addCancelListener(this);

			try
			{
				oBean.load();
				oBean.initBean();
			}
			catch(DMTException e)
			{
				// initBean has posted the connection error
				m_utm.dispose();
				return;
			}
			m_utm.invoke();
		}
		catch(Exception e)
		{
			IDSTrace.logError("Error in ManageAttributePanel.init " +e.getMessage());
			// Any other failure also closes the bean's context, since no commit or cancel will
			// follow.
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
