/*
 * Opens a directory-tree task in one of three modes and hands back what the user selected. A
 * caller first configures the instance with setBrowse, or with forSearch plus setSearchInfo, and
 * supplies the user context and the application parameters. init then builds a DITBean from these
 * fields, wraps it in a UserTaskManager for the chosen panel and invokes it. After init returns,
 * getSelected and getSelectedDNs give the bean's selection. Cancel and Complete actions lead to
 * destroy, whose body runs at most once per instance.
 */
package com.ibm.ldap.admin.dit;

import com.ibm.aui.UserContext;
import com.ibm.ldap.admin.debug.DMTException;
import com.ibm.ldap.admin.dirEntry.ServerNode;
import com.ibm.ldap.admin.utils.LDAPServer;
import com.ibm.ldap.exceptions.ErrorPanel;
import com.ibm.ldap.utils.IDSTrace;
import com.ibm.ui.application.ApplicationAdapterPlus;
import com.ibm.ui.framework.DataBean;
import com.ibm.ui.framework.TaskActionEvent;
import com.ibm.ui.framework.TaskActionListener;
import com.ibm.ui.framework.TaskManagerException;
import com.ibm.ui.framework.TaskMessage;
import com.ibm.ui.framework.UserTaskManager;
import com.ibm.ui.util.UtResourceLoader;

import java.util.Hashtable;
import java.util.Vector;

import javax.naming.Name;
import javax.naming.NamingException;
import javax.naming.directory.SearchControls;
import javax.naming.ldap.LdapContext;

public class DITMain implements ApplicationAdapterPlus, TaskActionListener 
{
	private com.ibm.aui.UserContext userContext = null;	
	private boolean browseFlag = false;
	private ServerNode serverNode = null;
	/**
	 * Application parameters: init reads "task-name" from them and passes the whole table to the
	 * bean, so they must be set before init, by setApplicationParms or setSearchInfo.
	 */
	private Hashtable myHashtable = null;
	private LDAPServer ldapServer = null;
	private UserTaskManager dit_utm = null;
	private UserTaskManager parent_utm = null;
	private Vector vecBase = null;
	private String searchBase = null;
	private SearchControls searchControls = null;
	private boolean searchFlag = false;
	private String strCond = null;
	private Name selName = null;

	private UtResourceLoader msgLoader = null;
	private LdapContext searchCtx = null;

	private Name nameDN = null;
	
	/**
	 * Set by init when no server node was given; only then does destroy clear the context and
	 * release the bean's context.
	 */
	private boolean 	toBeDestroyed = false;

    private DITBean ditBean = null;
	private boolean boolMultiSelection = false;
	private Vector vecSelectedDNs = null;

//Shows the Ok button as Close when opened from the Search panel
	public boolean fromSearchPanel = false;  
	
	
	public void setUserContext(UserContext uc)
	{
		userContext = uc;
	}	
	
	public com.ibm.aui.UserContext getUserContext()
	{
		return userContext;
	}
	
	/**
	 * Set on the first destroy call, before any early return, so every later call returns at once.
	 */
	private boolean boolDestroy = false;

	///////////////////////////////////////////////////////////////////////////////
	// destroy
	///////////////////////////////////////////////////////////////////////////////
	public synchronized void destroy()
	{
		try
		{
			if ( boolDestroy == true )
				return;
				
			boolDestroy = true;
			// With no task manager created or invoked there is nothing to release, and since
			// boolDestroy is already set, destroy will not try again later.
			if ((dit_utm == null) || (dit_utm.isInvoked() == false))
					return;
					
			if ( toBeDestroyed == true )
			{
			userContext = null;
			dit_utm = null;
				if (ditBean != null)
				ditBean.destroyContext();
		}

		}
		catch (Exception e)
		{
			IDSTrace.logError(e);
		}	
	}
    
	
	///////////////////////////////////////////////////////////////////////////////
	// Overriden methods
	///////////////////////////////////////////////////////////////////////////////
	///////////////////////////////////////////////////////////////////////////////
	// init()
	///////////////////////////////////////////////////////////////////////////////
	public void init()
	{
		if ( serverNode == null )
			toBeDestroyed = true;
		
		// userContext must already be set, by setUserContext or forSearch, because its locale
		// selects the message bundle for the Close caption and the error texts.
		msgLoader = new UtResourceLoader("com.ibm.ldap.admin.dit.message",userContext.getLocale());
		
		try
		{
			ditBean = new DITBean();
			ditBean.setUC(userContext);
			ditBean.load();
			ditBean.setTaskName((String)myHashtable.get( "task-name"));
			ditBean.setApplicationParms(myHashtable);

			
			///////////////////////////////////////////////////////////////////////
			// Display search results
			///////////////////////////////////////////////////////////////////////
			ditBean.setBrowseFlag(browseFlag);
			ditBean.setSearchFlag(searchFlag);
			// Search mode takes precedence over browse mode. forSearch may also set browseFlag,
			// which the bean receives above, but the panel opened is still the search results
			// panel owned by parent_utm.
			if (searchFlag != false)
			{					
				ditBean.setServerNode(serverNode);
				
				ditBean.setSearchCtx(searchCtx);
				ditBean.setSearchInfo(searchControls, searchBase, strCond);
				ditBean.setMultipleSelection(boolMultiSelection);
				
				dit_utm = new UserTaskManager(	"com.ibm.ldap.admin.dit.search",
												"Results",
												new DataBean[]{ ditBean },null,parent_utm
				);
				
				if ( fromSearchPanel )
					dit_utm.setCaptionText("Ok",msgLoader.format("CLOSE"));				
			}

			else
			///////////////////////////////////////////////////////////////////////////////
			// Embedded browser
			///////////////////////////////////////////////////////////////////////////////
			if (browseFlag != false)
			{
				// In browse mode the tree is embedded under parent_utm, starting at nameDN when
				// one was given. With neither flag set, the full browser opens, owned by the user
				// context rather than a parent panel.
				ditBean.setServerNode(serverNode);
				ditBean.setNameDn(nameDN);
				
				dit_utm = new UserTaskManager(	"com.ibm.ldap.admin.dit.dirEntry",
												"Browse",
												new DataBean[]{ ditBean },null,parent_utm
				);
			}
			else
			{
				///////////////////////////////////////////////////////////////////////////////
				// Invoke the full DIT browser
				///////////////////////////////////////////////////////////////////////////////
				dit_utm = new UserTaskManager(	"com.ibm.ldap.admin.dit.dirEntry",
												"Main",
												new DataBean[] { ditBean },null,userContext);
			}

			// The bean takes task actions and cancel itself, and this object is also registered
			// for commit and cancel.
			dit_utm.addTaskActionListener((ditBean));
			dit_utm.addCommitListener(this);
            dit_utm.addCancelListener(ditBean);
            dit_utm.addCancelListener(this);
			
			ditBean.setUTM(dit_utm);
			
			try
			{
				ditBean.initBean();
			}
			catch (NamingException e)
			{
				// On a naming failure the panel is disposed before it is shown. Search callers get
				// a message on their own panel that includes the error text; other modes get the
				// generic error panel. init then returns with no selection.
				dit_utm.dispose();

				if (searchFlag != false)
				{
					new TaskMessage(parent_utm,
						(msgLoader.format("NO_RESULTS") + " : " + e.getMessage()),
						1).invoke();
				}
				else
					ErrorPanel.callErrorPanel(userContext);
					
				return;
			}
			catch (DMTException dte)
			{
				// Handled the same way, except that the search message leaves out the exception
				// text.
				dit_utm.dispose();

				if (searchFlag != false)
				{
						new TaskMessage(parent_utm,
							msgLoader.format("NO_RESULTS"),
							2).invoke();
				}
				else
					ErrorPanel.callErrorPanel(userContext);
					
				return;
			}		

			// The selection is read only after invoke returns, so getSelected stays null until
			// then and also when init fails.
			dit_utm.invoke();	
			selName = ditBean.getSelected();

			if (boolMultiSelection)
				vecSelectedDNs = ditBean.getSelectedDNs();
		
		}
		catch (TaskManagerException tme)
		{
			// A task manager failure is only logged; any other exception is logged and followed by
			// destroy.
			IDSTrace.logError("Error in DITMain.init : " + tme);
		}
  		catch (Exception e)
  		{
			IDSTrace.logError(e);
			destroy();
  		} 
	}
 

	public void setApplicationParms(Hashtable parms)
	{
		myHashtable =  parms;
	}
 

	public Hashtable getApplicationParms()  
	{
		return myHashtable;
	}
	
	
	
	///////////////////////////////////////////////////////////////////////////////
	//	Methods specific to this class
	///////////////////////////////////////////////////////////////////////////////
	public void setBrowse(UserTaskManager utm, ServerNode node, Name nameDN)
	{
		// Each setBrowse overload selects browse mode under the given parent panel. The overloads
		// without a DN or node clear the earlier value, so the last call decides.
		this.nameDN = nameDN;
		browseFlag = true;
		parent_utm = utm;
		serverNode = node;		
	}

	public void setBrowse(UserTaskManager utm, ServerNode node)
	{
		nameDN = null;
		browseFlag = true;
		parent_utm = utm;
		serverNode = node;		
	}

	public void setBrowse(UserTaskManager utm)
	{
		nameDN = null;
		browseFlag = true;
		parent_utm = utm;
		serverNode = null;		
	}

	public void setBrowse(UserTaskManager utm, Name nameDN)
	{
		this.nameDN = nameDN;
		browseFlag = true;
		parent_utm = utm;
		serverNode = null;		
	}
		
	public void forSearch(UserTaskManager utm, 
						  UserContext uc, ServerNode node, boolean bBrowse, LdapContext ctx)	
	{
		// Besides search mode, this sets the user context, so setUserContext is not needed on this
		// path. setSearchInfo must still supply the base, filter and parameters.
		searchFlag = true;
		browseFlag = bBrowse;
		parent_utm = utm;
		userContext = uc;
		serverNode = node;		
		searchCtx = ctx;
	}
	
	public void setSearchInfo(SearchControls sc, 
							  Vector vec, String strFilter,Hashtable ht)
	{
		searchControls = sc;							
		// The list is kept, but init passes only searchBase to the bean.
		vecBase = vec;			
		// The bean searches one base: a list of one base searches under it, and a list of several
		// (all suffixes, as SearchBean.getVecBase gives them) searches them all from the empty base.
		searchBase = (vec.size() == 1) ? vec.elementAt(0).toString() : "";
		strCond = strFilter;		
		myHashtable = ht;
	}
 
	public void setSearchInfo(SearchControls sc, String strBase, 
												String strFilter,Hashtable ht)
	{
		searchControls = sc;							
		// The base is used exactly as given, unlike in the Vector overload.
		searchBase = strBase;			
		strCond = strFilter;		
		myHashtable = ht;
	}

	
	public void actionPerformed(TaskActionEvent event)
	{
		String strCmd = event.getActionCommand();
		
		// Only Cancel and Complete, compared without regard to case, lead to destroy; other
		// commands are ignored.
		if (strCmd.compareToIgnoreCase("Cancel") == 0)
			destroy();
		else if (strCmd.compareToIgnoreCase("Complete") == 0)
			destroy();
	}
	
	
	public Name getSelected()
	{
		return selName;
	}

	public Vector getSelectedDNs()
	{
		return vecSelectedDNs;
	}

	public void setMultipleSelection(boolean bMultiSelect)
	{
		// Passed to the bean only in search mode, and vecSelectedDNs is filled only when this is
		// set.
		boolMultiSelection = bMultiSelect;
	}
	
	public void setFromSearchPanel(boolean bFlag)
	{
		fromSearchPanel = bFlag;
	}
}
