package com.ibm.ldap.admin.dit;

import com.ibm.aui.UserContext;
import com.ibm.ldap.admin.debug.DMTException;
import com.ibm.ldap.admin.dirEntry.ObjectNode;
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

import javax.naming.Name;

/**
 * The <code>Search</code> class is the ApplicationAdapter
 * for the Search bean.  
 * 
 */

public class Search implements ApplicationAdapterPlus, TaskActionListener {
	
		private ServerNode serverNode = null;
		private ObjectNode objectNode = null;
		private Hashtable myHashtable = null;
		private boolean browseFlag = false;
		private Name selName;
		private boolean filterFlag = false;
		private String strFilter;	
		UserTaskManager search_utm = null;
		UserContext search_uc = null;
		UserTaskManager dit_utm = null;
		private boolean toBeDestroyed = false;
		private SearchBean searchBean = null;
		private boolean isReferralFilter = false;
		
	/**
	 * Method to set the Hashtable for the adapter.
	 * The adapter can get various parts of the
	 * environment information by performing
	 * hash table <code>get</code>s.
	 *
	 * @param h the Hashtable
	 */

	public void setApplicationParms(Hashtable h) {
		myHashtable = h;
	}

	/**
	 * Method to get the Hashtable that the adapter
	 * is using.  The adapter can get various parts of the
	 * environment information by performing
	 * hash table <code>get</code>s.
	 *
	 * @return the Hashtable
	 */

	public Hashtable getApplicationParms() {
		return myHashtable;
	}

	/**
	 * Method to set the context for the adapter.
	 *
	 * @param uc the user context
	 */

	public void setUserContext(UserContext uc) {
		search_uc = uc;
	}

	/**
	 * Method to get the context for the adapter.
	 *
	 * @return the context <code>UserContext</code>
	 */
	public UserContext getUserContext() {
		return search_uc;
	}

	public void setServerNode(ServerNode sNode) {
		serverNode = sNode;
	}
	
	public void setObjectNode(ObjectNode oNode) {
		objectNode = oNode;
	}
	
	private boolean boolDestroy;

	/**
	 * Method to perform work when destroying the adapter.
	 */
	public synchronized void destroy() {
		
		// The flag is set before any work, so destroy runs at most once, even on re-entry from the
		// cancel listener.
		if (boolDestroy) return;

		try {		
			boolDestroy = true;
			
			// The search context is released only for a task shown without a server node.
			if (search_utm != null && search_utm.isInvoked() && toBeDestroyed) {
				search_utm = null;
				if (searchBean != null)
					searchBean.destroyContext();
			} 		
		} catch(Exception e) {
			IDSTrace.logError(e);
			
		}
	}
	
	public void setParentUTM (UserTaskManager utm) {
		dit_utm = utm;
	}
	
	public UserTaskManager getParentUTM() {
		return dit_utm;
	}

	/**
	 * Method to generate the initial user input panel, pass
	 * the information to the server, and display the final
	 * result.
	 */

	public void init() {		
		// Without a server node this adapter owns its task and destroys it on cancel or error.
		if (serverNode == null) {
			toBeDestroyed = true;
		}
 		try {
			searchBean = new SearchBean();
			searchBean.setServerNode(serverNode);
			searchBean.setObjectNode(objectNode);
			searchBean.setUC(search_uc);
			searchBean.setApplicationParms(myHashtable);
			// myHashtable must be set with a "task-name" entry. A null table ends up in the
			// generic catch, which calls destroy.
			String taskname = (String)myHashtable.get("task-name");
			searchBean.setTaskName(taskname);
			// The filter flag opens the "Search" panel, and so does a referral filter when there
			// is no server node. Otherwise "Main" opens. With neither, the task is parented to the
			// user context and browsing is turned off.
			if (serverNode != null) {
				if (!filterFlag)
					search_utm = new UserTaskManager("com.ibm.ldap.admin.dit.search","Main",new DataBean[] {searchBean},null,dit_utm);
				else {
					search_utm = new UserTaskManager("com.ibm.ldap.admin.dit.search","Search",new DataBean[] {searchBean},null,dit_utm);
					searchBean.setFilterFlag();
				}
			} else {
				if (isReferralFilter) {
					search_utm = new UserTaskManager("com.ibm.ldap.admin.dit.search","Search",new DataBean[] {searchBean},null,dit_utm);
					searchBean.setFilterFlag();
				} else {
					search_utm = new UserTaskManager("com.ibm.ldap.admin.dit.search","Main",new DataBean[] {searchBean},null,search_uc);
					browseFlag = false;
				}
			}
			searchBean.setBrowseFlag(browseFlag);
			searchBean.setUTM(search_utm);
			// The current filter is the panel's starting condition.
			searchBean.setManCond(strFilter);
			searchBean.load();
			try {
				searchBean.initBean();
			} catch (DMTException dmte)  {
				// The error panel is shown only when there is no server node. strFilter keeps the
				// value passed in.
				if (serverNode == null) ErrorPanel.callErrorPanel(search_uc);
				// dispose UTM
				search_utm.dispose();
				return;
			}
			search_utm.addTaskActionListener(searchBean);
			search_utm.addCancelListener(searchBean);
			search_utm.addCancelListener(this);
			// do event processing
			search_utm.invoke();
			// Read back after invoke, so getFilter returns the edited filter.
			strFilter = searchBean.getFilter();
			// Only in browse mode is the selected name captured and the task disposed here.
			if (browseFlag) {
				selName = searchBean.getSelected();
				search_utm.dispose();
			}
		} catch (TaskManagerException tme) {
			IDSTrace.logError("Error in Search.init "+tme);
		} catch (Exception ne) {
			IDSTrace.logError("Error in Search.init "+ne.getMessage());
			destroy();
		}		
	}
	
	public void setBrowseFlag(boolean flag) {

		browseFlag = flag;
	}

	public Name getSelected() {

		return selName;
	}
	
	public void setFilterFlag(boolean flag) {

		filterFlag = flag;
	}
	
	public String getFilter() {

		return strFilter;
	}

	public void setFilter(String str) {

		strFilter = str;
	}
	
	public void actionPerformed(TaskActionEvent tae) {
		if (tae.getActionCommand().compareToIgnoreCase("Cancel") == 0) {
			destroy();
		}
	}
	
	public void setReferralFilter() {
		isReferralFilter = true;
	}
	
}
