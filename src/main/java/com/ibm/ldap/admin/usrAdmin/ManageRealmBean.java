/*
 * Backs a task panel that lists the directory's realm entries (objectclass=ibm-realm) in the
 * tblRealm table and runs its context-menu commands to add, edit, delete or edit the ACL of a
 * realm. The owner sets the user context, task manager and application parameters, then calls load
 * and initBean. initBean logs on to the server, builds the DN parser and fills the table through
 * getRealms. The table callbacks read vecRealmList and iVecRealmSize, which getRealms rebuilds
 * after every change. getSelElement stores the selected RealmObject for the edit and ACL commands,
 * and destroyContext closes the LDAP connection opened at logon.
 */
package com.ibm.ldap.admin.usrAdmin;

import com.ibm.aui.UserContext;
import com.ibm.ldap.IDSConfiguration.IDSServerInfo;
import com.ibm.ldap.IDSConfiguration.IDSServersInfo;
import com.ibm.ldap.IDSTaskStatus.IDSStatusManager;
import com.ibm.ldap.IDSUserManagement.IDSUser;
import com.ibm.ldap.IDSUserManagement.IDSUserManagement;
import com.ibm.ldap.admin.debug.DMTException;
import com.ibm.ldap.admin.dirEntry.IDSSchemaDataManager;
import com.ibm.ldap.admin.dirEntry.ObjectNode;
import com.ibm.ldap.admin.dirEntry.SchemaDnNode;
import com.ibm.ldap.admin.dirEntry.ServerNode;
import com.ibm.ldap.admin.dit.Delete;
import com.ibm.ldap.admin.dit.EditAclPanel;
import com.ibm.ldap.admin.utils.LDAPServer;
import com.ibm.ldap.admin.utils.LDAPUtilities;
import com.ibm.ldap.utils.IDSTrace;
import com.ibm.ui.framework.Capabilities;
import com.ibm.ui.framework.ColumnDescriptor;
import com.ibm.ui.framework.DataBean;
import com.ibm.ui.framework.IllegalUserDataException;
import com.ibm.ui.framework.ItemDescriptor;
import com.ibm.ui.framework.TaskActionEvent;
import com.ibm.ui.framework.TaskActionListener;
import com.ibm.ui.framework.TaskMessage;
import com.ibm.ui.framework.UserTaskManager;
import com.ibm.ui.util.UtResourceLoader;

import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

import javax.naming.Name;
import javax.naming.NameParser;
import javax.naming.NamingException;

public class ManageRealmBean implements DataBean, TaskActionListener
{
	UserTaskManager utmManageRealm;
	UserTaskManager parentUTM;
	UserContext userContext;
	protected ServerNode serverNode;
	/**
	 * Application parameters; setApplicationParms reads their task-name entry into strTaskName,
	 * the key under which status messages are posted.
	 */
	protected Hashtable myHashtable=null;
	protected IDSStatusManager statman;
	protected IDSUserManagement userMgmt;
	protected IDSSchemaDataManager schemaManager;
	protected IDSServerInfo IDSServer;
	protected UtResourceLoader resLoader1;
	protected UtResourceLoader resLoader;
	protected UtResourceLoader tmpLoader;
	protected Locale locale;
	protected String strTaskName;
	private UtResourceLoader msgLoader;
	protected NameParser ldapParser;
	protected LDAPServer ldapServer;
	/**
	 * RealmObject of the last row read by getSelElement; editRealm and the ACL command use it
	 * right after that call.
	 */
	RealmObject realmObject = null;
	Hashtable hashRealmDN = new Hashtable();
	Vector vecRealmDn = new Vector();
	Vector vecRealmList = new Vector();
	Vector vecSelClassList = new Vector();
	Vector vecTabList = new Vector();
	/**
	 * Row count reported to the table; getRealms sets it from vecRealmList, and deleteRealm zeroes
	 * it before reloading.
	 */
	int iVecRealmSize = 0;
	String strSelectedName = "";
	SchemaDnNode schemaDn;
	String strHostName = " ";
	String strUserName = " ";
	String strUserPasswd = " ";

	public Hashtable getApplicationParms()
	{
		return myHashtable;
	}
	public void setApplicationParms(Hashtable aht)
	{
		myHashtable = aht;
		// aht must not be null, since it is read right away.
		strTaskName = (String)myHashtable.get("task-name");
	}
	public UserTaskManager getParentUTM()
	{
		return parentUTM;
	}
	public void setParentUTM(UserTaskManager ut)
	{
		parentUTM = ut;
	}
	public UserTaskManager getUTM()
	{
		return utmManageRealm;
	}
	public void setUTM(UserTaskManager utm)
	{
		utmManageRealm = utm;
	}
	public UserContext getUC()
	{
		return userContext;
	}
	public void setUC(UserContext uc)
	{
		userContext = uc;
	}
	public void setServerNode(ServerNode snp)
	{
		serverNode = snp;
	}
	public void setHostName(String strHost)
	{
		strHostName = strHost;
	}
	public void setUserName(String strUsrName)
	{
		strUserName = strUsrName;
	}
	public void setUserPasswd(String strUsrPasswd)
	{
		strUserPasswd = strUsrPasswd;
	}
	public Capabilities getCapabilities()
	{
		return null;
	}
	public void verifyChanges() throws IllegalUserDataException
	{

	}
	public void save()
	{

	}
	/**
	 * Drops only the task manager reference; the LDAP connection is closed separately by
	 * destroyContext.
	 */
	public void destroy()
	{
		utmManageRealm = null;
	}
	private ItemDescriptor[] idRealmList;
	public ColumnDescriptor[] getRealmListRowStructure()
	{
	  return cdRealmListStructure;
	}
	private ColumnDescriptor[] cdRealmListStructure;
	public int getRealmListRowStatus()
	{
		return 3;
	}
	public int getRealmListRowCount()
	{
		return iVecRealmSize;
	}
	/**
	 * vecRealmList is replaced by the result of LDAPUtilities.alphabetizeVector before indexing,
	 * so row numbers refer to that order. The single cell shows the realm DN and carries the
	 * RealmObject, which getSelElement later reads back.
	 */
	public ItemDescriptor[] getRealmListRowAt(int row)
	{
		vecRealmList = LDAPUtilities.alphabetizeVector(vecRealmList);
		RealmObject realmObject = (RealmObject)vecRealmList.elementAt(row);
		idRealmList = new ItemDescriptor[1];
		idRealmList[0] = new ItemDescriptor();
		idRealmList[0].setTitle(realmObject.getRealmDN());
		idRealmList[0].setUserObject(realmObject);
		return idRealmList;
	}
	/**
	 * The row index is ignored; the last items given are simply kept.
	 */
	public void setRealmListRowAt(int row, ItemDescriptor[] items) throws IllegalUserDataException
	{
		idRealmList = items;
	}
	private int[] iRealmListSelection;
	public int[] getRealmListSelection()
	{
		return iRealmListSelection;
	}
	public void setRealmListSelection(int[] selections) throws IllegalUserDataException
	{
	  iRealmListSelection = selections;
	}
	/**
	 * Empty arrays so the table callbacks return non-null values before initBean has run.
	 */
	public void load()
	{
		idRealmList = new ItemDescriptor[0];
		cdRealmListStructure = new ColumnDescriptor[0];
		iRealmListSelection = new int[0];
	}

	/**
	 * userContext and utmManageRealm must be set first, as both supply locales here. The context's
	 * user object must be an IDSUserManagement, which also provides the status manager.
	 */
	public void initBean() throws DMTException
	{
		int iRC = 0;
		tmpLoader = new UtResourceLoader("com.ibm.ldap.admin.dit.message", userContext.getLocale());
		resLoader = new UtResourceLoader("com.ibm.ldap.admin.utils.StatusMessage",utmManageRealm.getLocale());
		msgLoader = new UtResourceLoader("com.ibm.ldap.admin.usrAdmin.message",utmManageRealm.getLocale());

		userMgmt = (IDSUserManagement)userContext.getUserObject();
		statman  = (IDSStatusManager)userMgmt.getObject("IDSStatusManager");
		resLoader1 = new UtResourceLoader("com.ibm.ldap.console_nls.IDSConsoleProp", userContext.getLocale());

		try
		{
			// If serverLogon throws instead of returning, iRC keeps its initial 0 and the catch
			// below posts the connect error; only a return of 2 posts the config-mode message.
			// Either way initBean throws DMTException to its caller.
			iRC = serverLogon();
			if(iRC != 0)
			{
				throw new DMTException();
			}
		}
		catch(DMTException e)
		{
			if (iRC == 2)
			{
				statman.putErrorCompletion(strTaskName, resLoader1.format("STATUS_MSG_CANNOT_CFG_MODE")); //$NON-NLS-1$
				IDSTrace.logError("Server is running in config mode so not all operations are available."); //$NON-NLS-1$
			}
			else
			{
				statman.putErrorCompletion(strTaskName, resLoader.format("STR_SERVER_CONNECT_ERROR"));//$NON-NLS-1$
				IDSTrace.logError("Error in ManageGroupsBean.initBean Cannot connect to server");//$NON-NLS-1$
			}
			throw new DMTException();
		}
		try
		{
			// A NamingException here is only logged, and ldapParser keeps its previous value.
			ldapParser = (serverNode.getLDAPServer().getDirCtx()).getNameParser("");
		}
		catch(NamingException ne)
		{
			IDSTrace.logError("Error in ManageRealmBean.initBean "+ne.getMessage());
		}

		statman.putReady(strTaskName, "");
		// serverNode is the one serverLogon created, since this point is reached only when it
		// returned 0; its schema node is kept for the ACL panel.
		schemaDn = serverNode.getSchemaNode();

		getRealms();
	}
	// Returns 0 when connected, 2 when the server runs in config (safe) mode
	private int serverLogon()
	{
		// Starts at 1 but is never returned as such: a live context gives 2 (when isSafeMode() is
		// 1) or 0, and a missing context throws DMTException.
		int iRC = 1;

		IDSUser user = (IDSUser)userMgmt.getObject("IDSUser");

		IDSServersInfo servers = (IDSServersInfo)userMgmt.getObject("IDSServersInfo");
		schemaManager  = (IDSSchemaDataManager)userMgmt.getObject("IDSSchemaDataManager");

		IDSServer = servers.getServer(user.getServerName());
		ldapServer = new LDAPServer(user, IDSServer,userContext.getLocale());

		if (ldapServer.getDirCtx() != null)
		{
			if(ldapServer.getLDAPConnect().isSafeMode()==1) {
				iRC = 2;
			} else {

				// serverNode is built only outside safe mode; in safe mode initBean throws before
				// serverNode is used.
				serverNode = new ServerNode(ldapServer, IDSServer, schemaManager);
				iRC = 0;
			}
		}
		else
		{
			IDSTrace.logError("Error: cannot connect to LDAP Server");
			throw new DMTException();
		}
		return iRC;
	}
	/**
	 * Shared by getRealms and checkRealm; getRealms rebinds it to the current server node and task
	 * manager on each call.
	 */
	UserAdminNode usrAdminNode = new UserAdminNode();
	/**
	 * Reloads the realm list from the server each time and sets the row count. With 0 realms Edit,
	 * Delete and Edit ACL are disabled, and with 1 or more they are enabled; Add is never changed
	 * here.
	 */
	private void getRealms()
	{
		usrAdminNode.setServerNode(serverNode);
		usrAdminNode.setUTM(utmManageRealm);
		usrAdminNode.init();
		vecRealmList = usrAdminNode.getObjectList("objectclass=ibm-realm");
		LDAPUtilities.init();
		iVecRealmSize = vecRealmList.size();
		if (iVecRealmSize<1)
		{
			utmManageRealm.setEnabled("ContextMenu1.EditItem", false);
			utmManageRealm.setEnabled("ContextMenu1.DeleteItem", false);
			utmManageRealm.setEnabled("ContextMenu1.EditACLItem", false);
		} else {
			utmManageRealm.setEnabled("ContextMenu1.EditItem", true);
			utmManageRealm.setEnabled("ContextMenu1.DeleteItem", true);
			utmManageRealm.setEnabled("ContextMenu1.EditACLItem", true);
		}
		utmManageRealm.refreshElement("tblRealm");
	}
	private void deleteRealm()
	{
		Name dname = null;
		strSelectedName = getSelElement();
		// If the selected realm is gone, checkRealm warns and reloads, and nothing is deleted.
		if (checkRealm(strSelectedName)!=-1)
		{

			try {
			dname = ldapParser.parse(strSelectedName);
			} catch (NamingException ne){
				IDSTrace.logError("Error in ManageRealmBean.deleteRealm" + ne.getMessage());
			}

			Delete d = new Delete(ldapServer, dname, utmManageRealm, ldapParser);
			d.setUT(tmpLoader);
			d.deleteObject(dname);
		}
		// Whether or not anything was deleted, the cached count and selection are cleared, since
		// old row indexes may no longer match, and the list is read again.
		vecRealmDn.clear();
		iVecRealmSize = 0;
		iRealmListSelection = new int[0];
		getRealms();
		utmManageRealm.refreshElement("tblRealm");
	}
	/**
	 * Returns -1 when usrAdminNode.checkRealmDn gives null for the DN, after showing the
	 * REALM_LOCATION warning and reloading the table; otherwise returns 1.
	 */
	public int checkRealm(String strRealmDn)
	{

		if (usrAdminNode.checkRealmDn(strRealmDn)==null)
		{
			new TaskMessage(utmManageRealm, msgLoader.format("REALM_LOCATION"), 2).invoke();
			getRealms();
			return -1;
		}
		else
		{
			return 1;
		}
	}
	/**
	 * Opens the realm panel as a child of this task manager in manage, non-edit, non-copy mode,
	 * then reloads the table.
	 */
	private void addRealm()
	{
		AddRealmPanel realmPanel = new AddRealmPanel();
        realmPanel.setIsManagePanel(true);
        realmPanel.setIsEditRealm(false);
        realmPanel.setIsCopyRealm(false);
		realmPanel.setparentUTM(utmManageRealm);
		realmPanel.setUserContext(userContext);
		realmPanel.setApplicationParms(myHashtable);
		realmPanel.init();

		getRealms();
		utmManageRealm.refreshElement("tblRealm");
	}
	/**
	 * The panel gets the RealmObject and DN that getSelElement just captured, but only if the
	 * realm still exists; the table is reloaded in both cases.
	 */
	private void editRealm()
	{
		AddRealmPanel realmPanel = new AddRealmPanel();

		strSelectedName = getSelElement();
		if (checkRealm(strSelectedName)!=-1)
		{
			realmPanel.setRealmObject(realmObject);
			realmPanel.setRealmName(strSelectedName);
			realmPanel.setIsManagePanel(true);
			realmPanel.setIsEditRealm(true);
			realmPanel.setIsCopyRealm(false);

			realmPanel.setparentUTM(utmManageRealm);
			realmPanel.setUserContext(userContext);
			realmPanel.setApplicationParms(myHashtable);
			realmPanel.init();
		}
		getRealms();
		utmManageRealm.refreshElement("tblRealm");
	}
	/**
	 * Reads only the first selected row. At least one row must be selected, or selectedIndexes[0]
	 * throws; actionPerformed checks this before each call. Also sets realmObject as a side
	 * effect.
	 */
	private String getSelElement()
	{
		ItemDescriptor[] tableRowInfo = new ItemDescriptor[1];
		int[] selectedIndexes = utmManageRealm.getSelectedRows("tblRealm");
		tableRowInfo = utmManageRealm.getRow("tblRealm", selectedIndexes[0]);
		String strRealmDn = tableRowInfo[0].getTitle();
		realmObject = (RealmObject)tableRowInfo[0].getUserObject();

		return strRealmDn;
	}
	/**
	 * Add needs no selection; Edit, Delete and Edit ACL show the SELECT_ENTRY message instead when
	 * no row of tblRealm is selected.
	 */
	public void actionPerformed(TaskActionEvent action)
	{
		String strAction = action.getActionCommand();

    	if(strAction.equals("ContextMenu1.AddItem"))
    	{
			addRealm();
		}
    	else if(strAction.equals("ContextMenu1.EditItem"))
    	{
			if(utmManageRealm.getSelectedRows("tblRealm").length == 0)
    		{
				new TaskMessage(utmManageRealm, msgLoader.format("SELECT_ENTRY"), 2).invoke();
			}
			else
			{
				editRealm();
			}
		}
    	else if(strAction.equals("ContextMenu1.DeleteItem"))
    	{
			if(utmManageRealm.getSelectedRows("tblRealm").length == 0)
    		{
				new TaskMessage(utmManageRealm, msgLoader.format("SELECT_ENTRY"), 2).invoke();
			}
			else
			{
				deleteRealm();
			}
		}
		else if (strAction.compareTo("ContextMenu1.EditACLItem") == 0)
		{
			if(utmManageRealm.getSelectedRows("tblRealm").length == 0)
			{
				new TaskMessage(utmManageRealm, msgLoader.format("SELECT_ENTRY"), 2).invoke();
				return;
			}
			else
			{
				strSelectedName = getSelElement();
				if (checkRealm(strSelectedName)!=-1)
				{
					// The DN is taken from realmObject, which comes from the same row whose title
					// getRealmListRowAt set to getRealmDN(), so both name the same entry.
					String strRealmDN = realmObject.getRealmDN();
					Name realmDn = null;
					try {
					realmDn = ldapParser.parse(strRealmDN);
					} catch (NamingException ne){
						IDSTrace.logError("Error in ManageRealmBean.actionPerformed" + ne.getMessage());
					}
				        ObjectNode selectedNode = new ObjectNode (realmDn, ldapServer);

				    if (selectedNode != null)
					{
						EditAclPanel eapAclPanel = new EditAclPanel(selectedNode);
						eapAclPanel.setParentUTM(utmManageRealm);
						eapAclPanel.setUserContext(userContext);
						eapAclPanel.setApplicationParms(myHashtable);
						// The ACL panel reuses the server node and schema node cached by initBean.
						eapAclPanel.setServerParameters(serverNode, schemaDn);
						eapAclPanel.init();
					}
				}
			}
		}
	}

	/**
	 * Closes the connection opened by serverLogon if one was made; any exception is only logged.
	 */
	public void destroyContext() {
		try {
    	if (ldapServer != null) {
    		ldapServer.close();
    	}
    	}
    	catch(Exception e)
    	{
    		IDSTrace.logError("Error: cannot close the context");
    	}
    }

}
