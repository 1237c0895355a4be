/*
 * Opens the read-only schema attribute dialog for one selected attribute on a server. The init
 * method builds a ViewAttributeBean and wraps it in a new UserTaskManager created under the parent
 * manager. It then sets the caption, registers listeners, loads and populates the bean, and only
 * after that shows the dialog. If logon fails, the manager is disposed instead. Both the OK and
 * Cancel actions call destroy, which releases the bean's context and drops the user context and
 * task manager.
 */
package com.ibm.ldap.admin.schemaAttribute;

import com.ibm.aui.UserContext;
import com.ibm.ldap.admin.debug.DMTException;
import com.ibm.ldap.admin.debug.MsgConsole;
import com.ibm.ldap.admin.dirEntry.ServerNode;
import com.ibm.ui.application.ApplicationAdapterPlus;
import com.ibm.ui.framework.DataBean;
import com.ibm.ui.framework.TaskActionEvent;
import com.ibm.ui.framework.TaskActionListener;
import com.ibm.ui.framework.TaskManagerException;
import com.ibm.ui.framework.UserTaskManager;

import java.util.Hashtable;

/**
 *  Panel Class for View Schema Attribute
 */
public class ViewAttributePanel implements ApplicationAdapterPlus, TaskActionListener
{
	UserTaskManager 			userTaskManager;
	UserContext 				userContext = null;
	ServerNode 					srvNode		= null;
	Hashtable 					myHashtable;	
	String 						selected = null;
	/**
	 * Null until init runs, which is why destroy checks it before use.
	 */
	private ViewAttributeBean 	iBean = null;	
	
	/**
	 * Default constructor
	 */
    public ViewAttributePanel()
    {
    }
    
    /**
     * Construct ViewAttributePanel.
     */
    public ViewAttributePanel(ServerNode node, String resultRdn)
    {
    	srvNode = node;
    	selected = resultRdn;
    }

	/**
	 * @see ApplicationAdapterPlus#setUserContext
	 */
	public void setUserContext(UserContext uc)
	{
		userContext = uc;
	}
	/**
	 * Return User Context Object
	 * @return UserContext
	 */
	public UserContext getUserContext() {
		return userContext;
	}	
	/**
	 * @see ApplicationAdapter#setParentUTM
	 */
	public void setParentUTM(UserTaskManager utm)
	{
		userTaskManager = utm;
	}
	public UserTaskManager getParentUTM() {
		return userTaskManager;
	}
	/**
	 * @see 	ApplicationAdapter
	 */
	public void destroy()
	{
		// A null bean means init never created one, so there is no context to release.
		if (iBean != null)
	        iBean.copyAttrBeanDestroyContext();
        
		userContext = null;
        userTaskManager = null;
	}
	/**
	  * @see 	ApplicationAdapter
	  * Initialize Panel and User Task Manager
	  */
	public void init()
	{
		try {
			new MsgConsole(userContext.getLocale());
			
			// Instantiate the data bean
			iBean = new ViewAttributeBean(srvNode,selected);
			// Data beans for the task manager
		    DataBean[] dataBeans = new DataBean[1];
		    
			dataBeans[0]  = iBean;
			
			final String panelId = "com.ibm.ldap.admin.schemaAttribute.AddAttributePanel";
			final String viewId = "ViewAttribute";
					
			// The final argument is the manager from setParentUTM; the field is then replaced by
			// the new child manager.
			userTaskManager = new UserTaskManager(panelId, viewId, dataBeans, null, userTaskManager);
			
			String title = userTaskManager.getCaptionText(viewId);

			// The selected name is appended directly to the caption text, with no separator.
			userTaskManager.setCaptionText(viewId,title +""+ selected);
			// Add for TaskActionEvent
			userTaskManager.addTaskActionListener(iBean);
			// Add for TaskActionEvent
			userTaskManager.addCancelListener(this);
			// Add for TaskActionEvent
			userTaskManager.addCommitListener(this);
			
			iBean.setUC(userContext);
			iBean.setUTM(userTaskManager);
			
			iBean.setApplicationParms(myHashtable);
			
		    try {
		    	// load must come first, because it creates the message loader that populateValues
		    	// uses.
		    	iBean.load();
		    	iBean.populateValues(); 
		    } catch (DMTException ex) {
		    	// On a logon failure the manager is disposed and init returns, so invoke never
		    	// shows an empty dialog.
		    	userTaskManager.dispose();
		    	return;
			}
			  
			
			  // Reached only after populateValues returns; a RuntimeException inside
			  // populateValues is swallowed there, so the dialog still opens.
			  userTaskManager.invoke(); 
		}
		catch (TaskManagerException e) 
    	{ e.printStackTrace();}
		catch (Exception e)
		{ e.printStackTrace(); }
	}
	/**
	 * Perform Task
	 */
	public void actionPerformed(TaskActionEvent e)
	{
		// Handle Ok pushbutton
		if(e.getActionCommand().compareTo("COMPLETE") == 0)
		{
			// DestroyPanel
			destroy();
 			return;
		}
		else
		// Handle Cancel pushbutton
		if(e.getActionCommand().compareTo("CANCEL") == 0)
		{
        	// DestroyPanel
    	    destroy();
			// Both commands end the panel the same way; any other command is ignored.
			return;
		}
	}
	/**
	 * Set application parameters.
	 */
	public void setApplicationParms(Hashtable p){
		myHashtable = p;
	}
	/**
	 * Obtain application parameter.
	 */
	public Hashtable getApplicationParms(){
		return myHashtable;
	}
}
