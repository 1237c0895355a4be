/*
 * Builds and launches the add, edit or view group dialog. init chooses an AUIML panel and a root
 * for a UserTaskManager, hands the manager and all stored settings to a GroupBean, registers the
 * bean and this panel as listeners, loads the bean and then invokes the task. The server node,
 * group object, realm DN, flags, locale, user context and parent manager must be set through the
 * setters before init, which reads them once. A Cancel or Complete action leads to destroy, which
 * runs at most once.
 */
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
import com.ibm.ui.framework.UserTaskManager;
import com.ibm.ui.util.UtResourceLoader;

import java.util.Hashtable;
import java.util.Locale;

/**
 *Add Group Panel
 */

public class GroupPanel implements ApplicationAdapterPlus, TaskActionListener
{	
	/**
	 * Task manager created by init; destroy clears it.
	 */
	protected UserTaskManager m_utm	= null;
	/**
	 * Root for the task when a server node is given; set by setParentUTM.
	 */
	protected UserTaskManager parent_utm = null;
	protected ServerNode serverNode = null;
	protected Hashtable myHashtable = null;
	protected UserContext user = null;
	protected Locale locale;
	
	protected GroupBean oBean = null;

	protected String AUIML_FILE_NAME = "com.ibm.ldap.admin.usrgrp.Groups";
	/**
	 * init replaces this with "Edit" when a group object is set, and the new value stays on the
	 * field for any later init call.
	 */
	protected String AUIML_MAIN_PANEL = "AddGroup";
	
	protected GroupObject groupObject = null;
	protected String realmDN = null;
	private boolean copyFlag = false;
	
	/**
	 * init sets this when no server node is given; destroy releases the bean's context only when
	 * it is true.
	 */
	public boolean tobeDestroyed = false;
	/**
	 * When true, init turns the Edit panel into a read-only view.
	 */
	private boolean viewFlag = false;
	protected UtResourceLoader msgLoader;
	/**
	 * Set on the first destroy call so that later calls return at once.
	 */
	private boolean boolDestroy;
	
	public GroupPanel()
	{
		
	}
	
	public GroupPanel(ServerNode serverNode)
	{
		 this.serverNode = serverNode;
	}
	
	public void setCopyFlag(boolean copyFlag)
	{
		this.copyFlag = copyFlag;
	}
	
	/**
	 * Both Cancel and Complete end the panel through destroy; other commands reach only the bean,
	 * which is also registered as a task action listener.
	 */
	public void actionPerformed(TaskActionEvent event)
	{
		String actionCommand = event.getActionCommand();
		if (actionCommand.equalsIgnoreCase("Cancel"))
			destroy();
		else if(actionCommand.equalsIgnoreCase("Complete"))
			destroy();
	}
	
	public void init()
	{
		try
		{
			oBean = new GroupBean();
			// With no server node the task is rooted at the user context rather than a parent
			// manager, and the panel marks itself for cleanup in destroy.
			if(serverNode == null)
			{
				tobeDestroyed = true;
				m_utm = new UserTaskManager(AUIML_FILE_NAME,AUIML_MAIN_PANEL, new DataBean[] {oBean}, null, user); 
				oBean.setPrefix();
				oBean.setManageFlag(false);
				m_utm.setMandatory("Edit.GrpName", false);
			}
			else
			{
				// No group object means a new group, so the AddGroup panel is used and the group
				// name field is not mandatory; otherwise the Edit panel is opened for the existing
				// group.
				if(groupObject == null)
				{
					m_utm  = new UserTaskManager(AUIML_FILE_NAME,AUIML_MAIN_PANEL, new DataBean[] {oBean}, null,parent_utm); 
					oBean.setServerNode(serverNode);
					oBean.setPrefix();
					m_utm.setMandatory("Edit.GrpName", false);					
				}
				else
				{
					AUIML_MAIN_PANEL = "Edit";
					m_utm  = new UserTaskManager(AUIML_FILE_NAME,AUIML_MAIN_PANEL, new DataBean[] {oBean}, null,parent_utm); 
				}
				oBean.setServerNode(serverNode);				
			}
						
			// The bean receives its manager, context and every setting before load and initBean
			// run.
			oBean.setUTM(m_utm);
			oBean.setUC(user);
			oBean.setGroupObject(groupObject);
			oBean.setRealmDN(realmDN);
			oBean.setApplicationParms(myHashtable);
			oBean.setCopyFlag(copyFlag);
			oBean.setServerNode(serverNode);
			
			// Task actions go to both the bean and this panel; commit and cancel go to this panel,
			// and the bean drives the state machine.
			m_utm.addTaskActionListener(oBean);
			m_utm.addTaskActionListener(this);
			m_utm.addCommitListener(this);
			m_utm.addCancelListener(this);
			m_utm.setStateMachine(oBean);
			// The view locks the name field, hides the three context menu items and the second
			// button, and relabels the first button Close.
			if (viewFlag)
			{
				msgLoader = new UtResourceLoader(
				"com.ibm.ldap.admin.usrgrp.message", locale);
				m_utm.setCaptionText("Edit", msgLoader.format("VIEW_GROUP"));
				m_utm.setReadOnly("GrpName",true);
				m_utm.setMandatory("GrpName",false);
				m_utm.setShown("ContextMenu1.AddItem",false);
				m_utm.setShown("ContextMenu1.RemoveItem",false);
				m_utm.setShown("ContextMenu1.ViewItem",false);
				m_utm.setCaptionText("Button1",msgLoader.format("CLOSE"));
			    m_utm.setShown("Button2",false);
			}			
			// A load failure disposes the manager and shows the error panel without calling
			// destroy, so the task is never invoked.
			try
			{	
				oBean.load();
				oBean.initBean();
			}
			catch(DMTException e)
			{
				m_utm.dispose();
				ErrorPanel.callErrorPanel(user);
				return;
			}
			m_utm.invoke();
		}
		
		catch(Exception e)
		{
			// Any other failure here, including one from invoke, is logged and then destroy is
			// called.
			IDSTrace.logError(e);
			destroy();
		}
	}
	
	public UserContext getUserContext()
	{
		return user;
	}
	/**
	 * This is the setter method for UserContext
	 * @param user of type com.ibm.aui.UserContext 
	 */
	public void setUserContext(com.ibm.aui.UserContext user)
	{
		this.user=user;
	}
	
	public UserTaskManager getParentUTM()
	{
		return m_utm ;
	}
	/**
	 * This is the setter method for the parent UserTaskManager
	 * @param utm of type com.ibm.ui.framework.UserTaskManager 
	 */
	public void setParentUTM(com.ibm.ui.framework.UserTaskManager utm)
	{
		this.parent_utm = utm;
	}
	/**
	 * This is the setter method for Application parameters
	 * @param myHashtable of type java.util.Hashtable 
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
	 * This the set method to ServerNode
	 * @param serverNode of type com.ibm.ldap.admin.dirEntry.ServerNode 
	 */
	public void setServerNode(ServerNode serverNode)
	{
		this.serverNode = serverNode;
	}	
	/**
	 * This is the setter method to the selected group object
	 * @param groupObject selected, of type com.ibm.ldap.admin.usrgrp.GroupObject
	 */
	public void setGroupObject(GroupObject groupObject)
	{
		this.groupObject = groupObject;
	}
	/**
	 * This is the setter method to the DN of the chosen realm 
	 * @param realmDN of type java.lang.String
	 */
	
	public void setRealmDN(String realmDN)
	{
		this.realmDN = realmDN;
	}

  	/**
  	 * The flag is set before the checks, so a call made before invoke, or while tobeDestroyed is
  	 * false, releases nothing yet still blocks every later call.
  	 */
  	public synchronized void destroy()
	{
		if(boolDestroy)
			return;
		try
		{
		  	boolDestroy = true;
		  	if(m_utm != null && m_utm.isInvoked() &&  tobeDestroyed)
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
     	
     public boolean isViewFlag()
     {
     	return viewFlag;
     }
     
   	/**
   	 * Read only by init, so set it before init, together with the locale used for the view
   	 * captions.
   	 */
   	public void setViewFlag(boolean viewFlag)
   	{
   		this.viewFlag=viewFlag;
   	}
   			
   	public Locale getLocale() {
		return locale;
	}

	public void setLocale(Locale aLocale) {
		this.locale = aLocale;
	}

	
	 
}
