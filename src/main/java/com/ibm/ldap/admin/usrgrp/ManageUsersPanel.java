package com.ibm.ldap.admin.usrgrp;

import com.ibm.aui.UserContext;
import com.ibm.ldap.admin.debug.DMTException;
import com.ibm.ldap.admin.dirEntry.ServerNode;
import com.ibm.ldap.exceptions.ErrorPanel;
import com.ibm.ldap.utils.IDSTrace;
import com.ibm.ui.application.ApplicationAdapterPlus;
import com.ibm.ui.framework.DataBean;
import com.ibm.ui.framework.TaskActionEvent;
import com.ibm.ui.framework.TaskActionListener;
import com.ibm.ui.framework.TaskManagerException;
import com.ibm.ui.framework.UserTaskManager;

import java.util.Hashtable;

public class ManageUsersPanel implements ApplicationAdapterPlus,TaskActionListener{
	protected UserTaskManager m_utm = null;
	protected UserTaskManager parentUTM = null;
	private String strFilter;
	private String strRealm;
	/**
	 * Set by setSearchInfo(). In init() it selects the "Results" panel under parentUTM instead of
	 * a standalone "Main".
	 */
	private boolean searchFlag = false;
	protected ServerNode serverNode = null;
	protected Hashtable myHashtable = null;
	protected UserContext user = null;
	protected ManageUsersBean oBean = new ManageUsersBean();
	
	protected String AUIML_FILE_NAME = 
					"com.ibm.ldap.admin.usrgrp.Users";
	protected String AUIML_MAIN_PANEL = "Main";
	
	public ManageUsersPanel(){
		super();
	}
	
	public ManageUsersPanel(ServerNode serverNode){
		super();
		this.serverNode = serverNode;
	}
	
	/**
	 * This method is the event Listener a selected event is captured here
	 * @param event of type com.ibm.ui.framework.TaskActionEvent
	 */		
	public void actionPerformed(TaskActionEvent event)
	{
		if (event.getActionCommand().equalsIgnoreCase("Complete"))
			destroy();
	}
	
	/**
	 * This method is invoked by the runtime framework 
	 * UserTaskManager is instantiated here followed by the invoke method
	 */	
	public void init()
	{
		try
		{		
			// Without search info the task manager is owned by the user context. With search info
			// it is a child of parentUTM, and the bean gets the filter, realm and server node.
			if(!searchFlag)	
				m_utm = new UserTaskManager(AUIML_FILE_NAME,AUIML_MAIN_PANEL, new DataBean[] { oBean }, null, user);
			else{
				m_utm = new UserTaskManager(AUIML_FILE_NAME,AUIML_MAIN_PANEL, new DataBean[] { oBean }, null, parentUTM);
				oBean.setSearchInfo(strFilter,strRealm,serverNode);
			}	
			oBean.setUTM(m_utm); 
			oBean.setUC(user);
			oBean.setApplicationParms(myHashtable);
									
			m_utm.addTaskActionListener(oBean);
			m_utm.addCommitListener(this);
			m_utm.addTaskActionListener(this);
		
			
			try
			{
		
				oBean.load();
				oBean.initBean();	
			}
			catch(DMTException e)
			{			
				// On a load failure the task manager is disposed and init() returns without
				// invoke(). The error panel is shown only outside a search.
				m_utm.dispose();
				if (!searchFlag)
					ErrorPanel.callErrorPanel(user,e.getMessage());				
				return;
			}	
			m_utm.invoke();
		}
		catch(TaskManagerException e)
		{
			// A TaskManagerException is only logged. Unlike other exceptions, it does not lead to
			// destroy().
			IDSTrace.logError("Error in ManageUsersPanel.init " +e.getMessage());
		}
		catch(Exception e)
		{
			IDSTrace.logError("Error in ManageUsersPanel.init " +e.getMessage());
			destroy();
		}
		
	}// init()
	
	/**
	 * This method is called when searching is to be done inside a realm for a given filter
	 * @param pFilter filter to be used in the search
	 * @param pRealm the realmDN where the search is to be made
	 * @param pUTM parent utm used for invoking the manage users panel
	 */		
	
	public void setSearchInfo(String pFilter, String pRealm, UserTaskManager pUTM)
	{
		// Takes effect only if called before init(). The switch to "Results" stays for the life of
		// this instance.
		searchFlag = true;
		parentUTM = pUTM;
		strFilter = pFilter;
		strRealm = pRealm;
		AUIML_MAIN_PANEL = "Results";
	}
	
	/**
	 * This is the getter method for a user context
	 * @return user of type com.ibm.aui.UserContext
	 */	
	public UserContext getUserContext()
	{
		return user;
	}
	
	/**
	 * This is the setter method for user context
	 * @param user of type com.ibm.aui.UserContext
	 */	
	public void setUserContext(com.ibm.aui.UserContext user)
	{
		this.user = user;
	}
			
	/**
	 * This is the setter method for a hashtable parameter 
	 * @param myHashtable holding the parameters passed by the runtime framework 
	 */		
	public void setApplicationParms(Hashtable myHashtable)
	{
		this.myHashtable =  myHashtable;		
	}
	
	public Hashtable getApplicationParms()
	{
		return myHashtable;
	}
	
	/**
	 * Latched by the first destroy() call. It stays set even when nothing was released.
	 */
	private boolean boolDestroy;
    public synchronized void destroy()
    {
	 	if(boolDestroy)
	 		return;
	 	try
        {
		  	boolDestroy = true;
		  	// The bean context is released only once the task manager has been invoked.
		  	if(m_utm != null && m_utm.isInvoked())
		  	{		 			
				if(oBean!=null) oBean.destroyContext();
			    m_utm = null;
			    user = null;
		    }
			
        }
        
        catch (Exception e)
        {
       		IDSTrace.logError(e);
        }

	}
	
}//ManageUsersPanel
