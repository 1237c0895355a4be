package com.ibm.ldap.admin.dit;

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
import com.ibm.ui.util.UtResourceLoader;

import java.util.Hashtable;
import java.util.Vector;

import javax.naming.Name;

/**
 * Opens the Filter dialog to add or edit one condition. The bean writes straight into the vectors
 * passed in, so the caller sees the change without a return value.
 */
public class SearchFilterPanel implements ApplicationAdapterPlus, TaskActionListener {
	private ServerNode serverNode;
	private Hashtable myHashtable;
	private boolean browseFlag = false;		
	private Name selName;	//the currently selected node in directory entry tree
	private boolean filterFlag = false;
	//the filter for the directory entry search
	private String strFilter;
	//a reference to the condition vector created when adding conditions in AdvSearch Bean.
	private Vector vecAdvCond;
	//a reference to the Boolean operator vector created when adding conditions in AdvSearch Bean.
	private Vector vecAdvOp;
	//identify this condition to be replaced in Vector or new condition to be added to Vector
	private int index = -1;
	//if we are coming from edit panel
	public boolean isEdit = false;
	//the loader for messages
	private UtResourceLoader msgLoader;
	//reference to 'Search' user task manager
	UserTaskManager search_utm;
	//reference to 'Filter' user task manager for this panel
	UserTaskManager filter_utm;
	//the current UserContext
	UserContext search_uc;
	//set when no server node was passed in; destroy() then closes the bean's own connection
	private boolean toBeDestroyed = false;
	private SearchFilterBean searchFilterBean = null;
	boolean boolOKClicked = false;
	
	
	public SearchFilterPanel(){
		super();
	}
	
	public SearchFilterPanel(Vector vecAdvCond, Vector vecAdvOp){
		this();
		this.vecAdvCond = vecAdvCond;
		this.vecAdvOp = vecAdvOp;
	}
	
	public SearchFilterPanel(Vector vecAdvCond, Vector vecAdvOp, int index){
		this(vecAdvCond, vecAdvOp);
		//if index=-1, this condition will be added to the vector whose position is not important.
		//otherwise, this condition is a modified version of a previous condition
		this.index = index;
	}
	
	public void setApplicationParms(Hashtable ht){
		myHashtable = ht;
	}
	
	public Hashtable getApplicationParms(){
		return myHashtable;
	}
	
	public void setUserContext(UserContext uc){
		search_uc = uc;
	}
	
	public UserContext getUserContext(){
		return search_uc;
	}
	
	public void setServerNode(ServerNode sNode) {
		serverNode = sNode;
	}
	
	/**
	 * Closes the connection only when the bean logged on itself. A ServerNode passed in stays open
	 * for its owner.
	 */
	public void destroy(){
		if(toBeDestroyed){
			filter_utm = null;			
			if(searchFilterBean != null){
				searchFilterBean.destroyContext();
			}
		}
	}
	
	public void setParentUTM(UserTaskManager utm){
		search_utm = utm;
	}
	
	public UserTaskManager getParentUTM(){
		return search_utm;
	}
	
	/**
	 * Order matters. The bean gets its UTM before load and initBean, and listeners are added only
	 * after initBean succeeded. The OK flag is copied from the bean once invoke returns.
	 */
	public void init() {
		/*
		 * If no server node has been set, the bean logs on itself,
		 * so the connection has to be closed when this panel is destroyed.
		 */
		if(serverNode == null){
			toBeDestroyed = true;
		}
		try  {	
			msgLoader = new UtResourceLoader("com.ibm.ldap.admin.dit.message", search_uc.getLocale());
			//find if this should be bean should add to the Vector(new bean) or modify it
			if(index != -1){
				searchFilterBean = new SearchFilterBean(vecAdvCond, vecAdvOp, index);
			}else{
				//instantiate a new object of SearchFilterBean(this object is for the new condition)
				searchFilterBean = new SearchFilterBean(vecAdvCond, vecAdvOp);
			}
			//bean with ServerNode
			searchFilterBean.setServerNode(serverNode);
			//bean needs to know the UC
			searchFilterBean.setUC(search_uc);
			//bean with the application parameters
			searchFilterBean.setApplicationParms(myHashtable);
			//now starts the 'Filter' panel
			filter_utm = new UserTaskManager(
				"com.ibm.ldap.admin.dit.search",
				"Filter",
				new DataBean[] {searchFilterBean},
				null,
				search_utm);
			searchFilterBean.setUTM(filter_utm);
	
			/**
			 * when editing an existing condition, the caption must be Edit Filter.
			 */
			if(isEdit){
				filter_utm.setCaptionText("Filter", msgLoader.format("EDIT_FILTER"));
				filter_utm.setCaptionText("Group1", msgLoader.format("EDIT_FILTER"));
			}
			//init the bean i.e. reload lists from schema
			searchFilterBean.load();
			try{
				searchFilterBean.initBean();
			}catch(DMTException de) {
				/*
				 * If no server node was given, the logon in initBean failed,
				 * so the error panel is called.
				 */
				if(serverNode == null){
					// With a ServerNode passed in, a failure only closes the dialog without
					// showing the error panel.
					ErrorPanel.callErrorPanel(search_uc);
				}
				//in case the panel is up and running destroy it.
				filter_utm.dispose();
				return;
			}
	
			//listen to the change in text box entry, etc.
			filter_utm.addTaskActionListener(searchFilterBean);
			//Perform any task administration before cancelling the panel
			filter_utm.addCancelListener(searchFilterBean);
			//destroy this panel on cancel
			filter_utm.addCancelListener(this);
			filter_utm.invoke();
			setBoolOKClicked(searchFilterBean.isBoolOKClicked());
		}catch(TaskManagerException tme){
			IDSTrace.logError("Error in SearchFilterPanel.init " + tme);
		}catch(Exception e){
			IDSTrace.logError("Error in SearchFilterPanel.init " + e.getMessage());
		}
	}

	public void actionPerformed(TaskActionEvent tae) {
		// The command is compared ignoring case.
		if(tae.getActionCommand().compareToIgnoreCase("Cancel") == 0){
			//call the destroy in this panel class
			destroy();
		}
	}

	public void setBoolOKClicked(boolean buttonClicked)
	{
		boolOKClicked =  buttonClicked;		
	}

	public boolean isBoolOKClicked()
	{
		return boolOKClicked;		
	}
	
	public void setIsEdit(boolean isEdit){
		this.isEdit = isEdit;
	}
}
