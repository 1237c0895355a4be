/*
 * Backs a directory-administration task that lists, filters, sorts and searches the groupOfNames
 * entries under the group container of a selected realm, and opens panels to add, edit, copy,
 * delete or set ACLs on them. initBean logs on to the server, builds a UserAdminNode and name
 * parser, chooses a realm, reads the group DNs and RDNs, and builds a one-column table from them.
 * vecGroupsDN (DN strings) and vecGroupsRdn (Name RDNs) are parallel: index i in one belongs to
 * index i in the other, and every table builder, filter and lookup relies on that pairing. The
 * framework setters and load must run before initBean, since initBean reads the user context, the
 * task name and the vecGroups vector that load creates. Each action in actionPerformed ends by
 * rereading the group list from the server and rebuilding the table.
 */
package com.ibm.ldap.admin.usrgrp;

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
import com.ibm.ldap.admin.usrAdmin.RealmObject;
import com.ibm.ldap.admin.usrAdmin.UserAdminNode;
import com.ibm.ldap.admin.utils.LDAPServer;
import com.ibm.ldap.utils.IDSTrace;
import com.ibm.ui.framework.Capabilities;
import com.ibm.ui.framework.ColumnDescriptor;
import com.ibm.ui.framework.ColumnFilterDescriptor;
import com.ibm.ui.framework.ColumnSortDescriptor;
import com.ibm.ui.framework.ColumnStringFilterDescriptor;
import com.ibm.ui.framework.DataBean;
import com.ibm.ui.framework.IllegalUserDataException;
import com.ibm.ui.framework.ItemDescriptor;
import com.ibm.ui.framework.TableSearchDescriptor;
import com.ibm.ui.framework.TaskActionEvent;
import com.ibm.ui.framework.TaskActionListener;
import com.ibm.ui.framework.TaskDefinitionException;
import com.ibm.ui.framework.TaskMessage;
import com.ibm.ui.framework.UserTaskManager;
import com.ibm.ui.framework.ValueDescriptor;
import com.ibm.ui.util.UtResourceLoader;

import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

import javax.naming.Name;
import javax.naming.NameParser;
import javax.naming.NamingException;
import javax.naming.ldap.LdapContext;

/**
 * Serves as both the data source for the task's elements, through its get/set pairs, and the
 * listener for its buttons and context-menu items.
 */
public class ManageGroupsBean implements DataBean, TaskActionListener {
	
	/**
	 * Extra LDAP filter fragment that loadGroups ANDs with the group object-class filter when
	 * searchFlag is set.
	 */
	private String m_sStrFilter;
	private String m_sStrRealm;
	private String userName = "";
	private int userType = 0;
	/**
	 * True once setSearchInfo has run; initBean then takes the realm from the search info rather
	 * than the first realm found, and delete keeps that realm.
	 */
	private boolean searchFlag = false;
	/**
	 * True while non-empty column filter criteria are set; row counts and searches then use the
	 * filtered vectors.
	 */
	private boolean m_filterActive;
	private boolean m_sortActive;
	/**
	 * While true, refreshGroupsList, refreshGroupsListPlus and loadGroups keep the vectors already
	 * held rather than querying the server again.
	 */
	private boolean m_largeTableSearchActive = false;
	
	/**
	 * Display name of the selected realm; actions turn it into a realm with vecRealmsName.indexOf,
	 * so it must be one of the names added by getRealmListList.
	 */
	private String m_sRealmList;
	private ValueDescriptor[] m_cdRealmList;
	private String m_sGroupsList;
	private ValueDescriptor[] m_cdGroupsList;
	
	protected UserTaskManager m_utm;
	protected UserContext user;
	protected ServerNode serverNode;
	protected LDAPServer ldapServer;
	protected Hashtable myHashtable = null;
	protected IDSStatusManager statman;
	protected IDSUserManagement userMgmt;
	protected IDSSchemaDataManager schemaManager;
	protected IDSServerInfo IDSServer;
	protected IDSUser userInfo;
	protected UtResourceLoader resLoader;
	protected UtResourceLoader tmpLoader;
	protected UtResourceLoader resLoader1;
	protected UtResourceLoader msgLoader;
	protected UtResourceLoader msgLoader1;
	protected Locale locale;
	protected String strTaskName;
	protected UserAdminNode usrAdminNode;
	protected Vector vecRealms;
	protected Vector vecRealmsName;
	protected Vector vecGroups;
	protected Vector vecGroupsDN;
	protected Vector vecGroupsRdn;
	/**
	 * Filtered counterparts of vecGroupsRdn and vecGroupsDN, rebuilt by filter in the same order
	 * as the full vectors.
	 */
	protected Vector m_idGroupsRdnFiltered;
	protected Vector m_idGroupsDnFiltered;
	protected Vector m_idGroupsList1;
	protected Vector m_idGroupsList2;
	protected RealmObject realmObject;
	protected GroupObject groupObject;
	protected NameParser ldapParser;
	protected static String REALMFILTER = "objectclass=ibm-realm";
	/**
	 * Start index and direction of the last large-table search.
	 */
	protected int index = 0;
	protected boolean searchForward = true;
	protected LdapContext ctx;
	protected SchemaDnNode schemaDnNode;
	
	private String m_sGroupName;
	private ItemDescriptor[][] m_idGroupsListTab;
	private ColumnDescriptor[] m_cdGroupsListTabStructure;
	private int[] m_iGroupsListTabSelection;
	private ColumnFilterDescriptor[] m_cfdGroupsListTab;
	private TableSearchDescriptor m_tsdGroupsListTab;
	private ColumnSortDescriptor[] m_csdGroupsListTab;
	
	/**
	 * Paging values recorded by setGroupsListTabRowsToBeRetrieved; LargeNameDn and LargeStrFilter
	 * are set from the realm's group container in initBean.
	 */
	int Count =0;
	int Index =0;
	Name LargeNameDn = null;
	String LargeStrFilter = null;
	boolean hasMore = false;
	int prevIndex = 0;
	
	public UserTaskManager getUTM() {
		return m_utm;
	}
	public void setUTM(UserTaskManager m_utm) {
		this.m_utm = m_utm;
	}
	public UserContext getUC() {
		return user;
	}
	public void setUC(UserContext user) {
		this.user = user;
	}
	public Hashtable getApplicationParms() {
		return myHashtable;
	}
	public void setApplicationParms(Hashtable parms) {
		myHashtable = parms;
		// The "task-name" entry is the key under which initBean reports status, so parms must hold
		// it and must not be null.
		strTaskName = (String) myHashtable.get("task-name");
	}
	/**
	 * Must be called before initBean for the search mode to take effect there.
	 */
	public void setSearchInfo(String strFilter, String strRealm, ServerNode serverNode) {
		m_sStrFilter = strFilter;
		m_sStrRealm = strRealm;
		searchFlag = true;
		this.serverNode = serverNode;
	}
	public void setStrFilter(String strFilter) {
		m_sStrFilter = strFilter;
	}
	public String getStrFilter() {
		return m_sStrFilter;
	}
	public void setStrRealm(String strRealm) {
		m_sStrRealm = strRealm;
	}
	public String getStrRealm() {
		return m_sStrRealm;
	}
	public Capabilities getCapabilities() {
		return null;
	}
	public String getRealmList() {
		return m_sRealmList;
	}
	public void setRealmList(String m_sRealmList) throws IllegalUserDataException {
		this.m_sRealmList = m_sRealmList;
	}

	/**
	 * Each entry has the realm DN as value, the realm name as title, and the RealmObject attached.
	 * Every call appends the names to vecRealmsName again; indexOf still returns the first copy,
	 * whose position matches vecRealms. An exception is logged and leaves later slots null.
	 */
	public ValueDescriptor[] getRealmListList() {
		m_cdRealmList = new ValueDescriptor[vecRealms.size()];
		try	{
			for (int i=0; i<vecRealms.size();i++)	{
				RealmObject realm = (RealmObject)vecRealms.elementAt(i);
				String realmName = realm.getRealmName();
				String realmDN = realm.getRealmDN();
				vecRealmsName.add(realmName);
				m_cdRealmList[i] = new ValueDescriptor(realmDN,realmName);
				m_cdRealmList[i].setUserObject(realm);
			}
		}
		catch (Exception e)	{
			IDSTrace.logError("Error in ManageGroupsBean.getRealmListList " + e.getMessage());
		}
		return m_cdRealmList;
	}
	public String getGroupsList() {
		return m_sGroupsList;
	}
	public void setGroupsList(String m_sGroupsList) throws IllegalUserDataException {
		this.m_sGroupsList = m_sGroupsList;
	}
	/**
	 * The title is the RDN text after its first "=", so "cn=admins" gives "admins" with value
	 * "adminsnew". Each call also appends the new GroupObjects to vecGroups.
	 */
	public ValueDescriptor[] getGroupsListList() {
		String dn = null;
		Name nameDN;
		m_cdGroupsList = new ValueDescriptor[vecGroupsRdn.size()];
		for (int i=0; i<vecGroupsRdn.size();i++)	{
			GroupObject groups = new GroupObject();
			dn = (String)vecGroupsDN.elementAt(i);
			nameDN = (Name)vecGroupsRdn.elementAt(i);
			String nameStr = nameDN.toString();
			String groupName = nameStr.substring(nameStr.indexOf("=") + 1);
			groups.setGroupName(groupName);
			groups.setGroupDN(dn);
			groups.setGroupRealm(realmObject.getRealmDN());
			m_cdGroupsList[i] = new ValueDescriptor(groupName + "new", groupName);
			m_cdGroupsList[i].setUserObject(groups);
			vecGroups.add(groups);
		}

		return m_cdGroupsList;
	}
	
	public void setGroupName(String sGroupName) throws IllegalUserDataException	{
		m_sGroupName = sGroupName;
	}
	public String getGroupName()	{
		return m_sGroupName;
	}
	
	/**
	 * Marks the large-table search as active, so later refreshes keep the current vectors.
	 */
	public void setGroupsListTabSearchCriteria(TableSearchDescriptor criteria)
	{
		m_largeTableSearchActive = true;
		m_tsdGroupsListTab = criteria;	
	}

	/**
	 * Returns true when there is NO match. Match location 0 is exact, 1 contains, 2 starts with, 3
	 * ends with; any other value matches nothing. Example: text "adm", location 2, match case off,
	 * left "Admins": both sides lowercase to "admins" and "adm", startsWithFlag is true, so the
	 * method returns false. Lowercasing uses the locale set in load.
	 */
	public boolean strCompare(String inStrLeft, String inStrRight)
	{
		boolean exactFlag = false, containsFlag = false, startsWithFlag = false, endsWithFlag = false; // Ignore Case
		boolean exactFlagCase = false, containsFlagCase = false, startsWithFlagCase = false, endsWithFlagCase = false; // Match Case
		boolean exactMatch = false, containsMatch = false, startsWithMatch = false, endsWithMatch = false; // Result for the match location
		boolean noFlag;		
		int iLocation  = m_tsdGroupsListTab.getMatchLocation();		
		boolean boolMcase=m_tsdGroupsListTab.isMatchCase();	
		String strLeft= inStrLeft;

		try	{				
			// A null candidate counts as no match.
			if(strLeft == null)	{
			exactMatch = containsMatch = startsWithMatch = endsWithMatch = false;
			}
			else	{
			if(boolMcase == false)	{
			exactFlag = inStrRight.equalsIgnoreCase(strLeft);
			containsFlag = (strLeft.toLowerCase(locale).
							indexOf(inStrRight.toLowerCase(locale)) != -1);
			startsWithFlag = strLeft.toLowerCase(locale).startsWith(inStrRight.toLowerCase(locale));
			endsWithFlag = strLeft.toLowerCase(locale).endsWith(inStrRight.toLowerCase(locale));
			}
			else	{ // ELSE for boolMcase == false	

			exactFlagCase = inStrRight.equals(strLeft);
			containsFlagCase = (strLeft.
								indexOf(inStrRight) != -1);
			startsWithFlagCase = strLeft.startsWith(inStrRight);
			endsWithFlagCase = strLeft.endsWith(inStrRight);
			} // ELSE for boolMcase == false

			// Only one flag set was filled, case-insensitive or case-sensitive; the other stays
			// false, so the OR yields the computed one.
			switch(iLocation) {
				case 0: 
					exactMatch = (exactFlag || exactFlagCase);
					break;
				case 1: 
					containsMatch = (containsFlag || containsFlagCase);                   
					break;
				case 2: 
					startsWithMatch = (startsWithFlag || startsWithFlagCase);                   
					break;
				case 3: 
					endsWithMatch = (endsWithFlag || endsWithFlagCase);                   
					break;
				default:
					break;
			} // Switch
			} // ELSE
		}

		catch (Exception e) {
			IDSTrace.logError(e);
			exactMatch = containsMatch = startsWithMatch = endsWithMatch = false;
		}
		// Inverts the result: true when none of the four location results matched.
		if ((exactMatch | containsMatch | startsWithMatch | endsWithMatch) == false)
			noFlag = true; 
		else 
			noFlag = false;
		return noFlag;
	}
	
	/**
	 * Scans from inIndex inclusive, upward to the last row or downward to row 0, and returns the
	 * first index whose name part (text after the first "=") matches, else -1. inIndex must lie
	 * inside the scanned list. Example: rows cn=al, cn=bob, cn=bill, text "b", starts with,
	 * forward from 0: row 0 fails and row 1 is returned.
	 */
	public int searchLargeTable(int inIndex, boolean forward)
	{
				
		int endIndex;
		int iIndex = 0;
		m_utm.getLocale();
		if (m_tsdGroupsListTab == null)
			return -1;
		String strRight = m_tsdGroupsListTab.getText();
		String strLeft = null;
		m_tsdGroupsListTab.getMatchLocation();
		m_tsdGroupsListTab.isMatchCase();	
		Name nameDn=null;
		Vector rows = null;
		
		this.index = inIndex;
		this.searchForward = forward;
		boolean noMatch = false;
		m_largeTableSearchActive = true;
		// With a filter active, indices refer to the filtered list, which is the one the table
		// shows.
		if(m_filterActive)
			rows = m_idGroupsRdnFiltered;
		else
			rows = vecGroupsRdn;
		
		if(forward)		{
			endIndex = rows.size();
			if(m_tsdGroupsListTab != null){
				iIndex = inIndex;
				while(iIndex < endIndex)	{
					nameDn =(Name)rows.elementAt(iIndex);
					String nameStr  = nameDn.toString();
					strLeft= nameStr.substring(nameStr.indexOf("=") + 1);
					noMatch = strCompare(strLeft, strRight);
						
					if(!noMatch)	{
							return iIndex;
						}					  
					iIndex++;
				}
			}
		}
		else	{
			endIndex = -1;
			if(m_tsdGroupsListTab != null){
				iIndex = inIndex;
				while(iIndex > endIndex)	{
					nameDn =(Name)rows.elementAt(iIndex);
					String nameStr  = nameDn.toString();
					strLeft= nameStr.substring(nameStr.indexOf("=") + 1);
					
					noMatch = strCompare(strLeft, strRight);
						
					if(!noMatch)	{
							return iIndex;
						}					  
					iIndex--;
				}
			}
		}// else (!forward)
		
		return -1;
	}
	
	/**
	 * On a hit, makes that row the only selection in Table1; -1 leaves the selection as it was.
	 */
	public int getGroupsListTabNextSearchResult(int index, boolean forward)
	{
		int iIndex = searchLargeTable(index,forward);
		if(iIndex != -1)
		{
			m_iGroupsListTabSelection = new int[1];
			m_iGroupsListTabSelection[0] = iIndex;
			m_utm.setSelectedRows("Table1", m_iGroupsListTabSelection);
		}
		
		return iIndex;
	}
	
	/**
	 * Non-empty criteria rebuild the table from the filtered rows; null or empty criteria rebuild
	 * it from the full vectors.
	 */
	public void setGroupsListTabFilterCriteria(ColumnFilterDescriptor[] criteria) {
		m_cfdGroupsListTab = criteria;			
		if (m_cfdGroupsListTab != null && m_cfdGroupsListTab.length > 0) {
			m_filterActive = true;
			filter();			
		} else {
			m_filterActive = false;
			loadGroupsTable();
		}
	}
	public ColumnFilterDescriptor[] getGroupsListTabFilterCriteria() {		
		return m_cfdGroupsListTab;
	}
	/**
	 * Counts the filtered list while a filter is active, so the table sees the same rows that
	 * filter built.
	 */
	public int getGroupsListTabFilteredRowCount() {
			if (m_filterActive)
				return m_idGroupsRdnFiltered.size();
			return vecGroupsRdn.size();
	}
	
	public void setGroupsListTabSelection(int[] selectedRows) throws IllegalUserDataException
	{
		m_iGroupsListTabSelection = selectedRows;
	}
	public int[] getGroupsListTabSelection()
	{
		return m_iGroupsListTabSelection;
	}
	public void setGroupsListTabRowAt(int index, ItemDescriptor[] row) throws IllegalUserDataException
	{
		// Indexes the rows built by the last loadGroupsTable call; an index past them throws.
		m_idGroupsListTab[index] = row;
	}
	public ItemDescriptor[] getGroupsListTabRowAt(int index)
	{
		return m_idGroupsListTab[index];	
	}
	public int getGroupsListTabRowCount()
	{
		if (m_filterActive)
			return m_idGroupsRdnFiltered.size();
		
		return vecGroupsRdn.size();   
	}
	public int getGroupsListTabRowStatus()
	{
		return 3;
	}
	public ColumnDescriptor[] getGroupsListTabRowStructure()
	{
		return m_cdGroupsListTabStructure;
	}
	/**
	 * Clearing the sort rereads the groups from the server in server order, rebuilds the table and
	 * reapplies any active filter.
	 */
	public void setGroupsListTabSortCriteria(ColumnSortDescriptor[] criteria) {
		m_csdGroupsListTab = criteria;
		if (m_csdGroupsListTab != null && m_csdGroupsListTab.length > 0) {		
			m_sortActive = true;
			sort();		
		} else {
			m_sortActive = false;
					loadGroups();
					loadGroupsTable();
					if (m_filterActive)
						filter();
		}	
	}

	
	public ColumnSortDescriptor[] getGroupsListTabSortCriteria() { 
		return m_csdGroupsListTab;
	}
	/**
	 * Records the requested offset and count in Index and Count, and prevIndex as the rows left
	 * after the offset: 50 rows with offset 20 give 30.
	 */
	public void setGroupsListTabRowsToBeRetrieved(int firstRowOffset, int numberOfRows) {
		Index = firstRowOffset;
		Count = numberOfRows;
	    int requestedEnd =firstRowOffset+ numberOfRows;
	    prevIndex =vecGroupsRdn.size()-firstRowOffset;
	    int pageSize = 200;

		if (vecGroupsRdn.size()<=requestedEnd){
			requestedEnd = vecGroupsRdn.size()+pageSize;
		}

	}
	
	/**
	 * Creates empty vectors and table state; the locale read here is what strCompare uses, so
	 * setUC must come first.
	 */
	public void load() {
		locale = user.getLocale();
		resLoader = new UtResourceLoader("com.ibm.ldap.admin.utils.StatusMessage",locale);
		
		vecRealms = new Vector();
		vecRealmsName = new Vector();
		vecGroups = new Vector();
		vecGroupsDN = new Vector();
		vecGroupsRdn = new Vector();
		m_idGroupsListTab = new ItemDescriptor[0][0];
		m_cdGroupsListTabStructure = new ColumnDescriptor[0];
		
		m_iGroupsListTabSelection = new int[0];
		m_cfdGroupsListTab = new ColumnFilterDescriptor[0];
		m_tsdGroupsListTab = null;        
		m_csdGroupsListTab = new ColumnSortDescriptor[0];
	}
	/**
	 * Dispatches on the element name of the event. Clearing m_largeTableSearchActive first makes
	 * each refresh below query the server again.
	 */
	public void actionPerformed(TaskActionEvent e) {
		String filter = null;
		Name nameDn = null;
		String path = e.getElementName();
		filter = "(objectClass=groupOfNames)";
		m_largeTableSearchActive = false;
		
		// View stores the RealmList element so m_sRealmList holds the chosen name, maps it to a
		// realm, and lists that realm's groups.
		if (path.compareTo("View")==0)	{
			m_largeTableSearchActive = false;
			m_utm.storeElement("RealmList");
			int index = vecRealmsName.indexOf(m_sRealmList);
			realmObject = (RealmObject)vecRealms.elementAt(index);
			// A realm with an empty template DN only triggers a warning; the group list is still
			// read.
			if(realmObject.getTemplateDN().length()==0) {
				TaskMessage noTemp = new TaskMessage(m_utm,msgLoader.format("NO_TEMPLATE"),2);
				noTemp.invoke();
			}
			String groupCntr = realmObject.getGrpCntr();
			// A parse failure is logged and leaves nameDn null for the refresh.
			try {
				nameDn = ldapParser.parse(groupCntr);
			} catch (NamingException nex) {
				IDSTrace.logError("Error in ManageGroupsBean.actionPerformed " + nex.getMessage());
			}
			refreshGroupsList(nameDn ,filter);
		}
		else if (path.compareTo("ContextMenu1.EditItem") == 0) {
			// Edit and copy share editGroups; the flag tells GroupPanel to copy rather than edit.
			if (getSelected() < 0) {
				TaskMessage tm = new TaskMessage(m_utm, msgLoader1.format("SELECT_ENTRY"), 2);
				tm.invoke();
				return;
			}
			editGroups(false);
		} else if (path.compareTo("ContextMenu1.CopyItem") == 0) {
			if (getSelected() < 0) {
				TaskMessage tm = new TaskMessage(m_utm, msgLoader1.format("SELECT_ENTRY"), 2);
				tm.invoke();
				return;
			}
			editGroups(true);
		} else if (path.compareTo("ContextMenu1.DeleteItem") == 0) {
			// Delete does nothing while the list is empty; otherwise it needs a selected row.
			if (!vecGroupsDN.isEmpty()){
				int selected = getSelected();
				if (selected < 0) {
					TaskMessage tm = new TaskMessage(m_utm, msgLoader1.format("SELECT_ENTRY"), 2);
					tm.invoke();
					return;
				}
				// getSelected returns a position in vecGroupsRdn, which indexes vecGroupsDN too
				// because the two are parallel.
				String groupDn = (String)vecGroupsDN.elementAt(selected);
				try {
					nameDn = ldapParser.parse(groupDn);
				} catch (NamingException nex) {
					IDSTrace.logError("Error in ManageGroupsBean.actionPerformed " + nex.getMessage());
				}
				Delete del = new Delete(ldapServer, nameDn, m_utm,ldapParser);
				del.setUT(tmpLoader);
				del.deleteObject(nameDn);
				// In search mode the realm chosen in initBean is kept; otherwise it is looked up
				// again from the realm list.
				if(!searchFlag)	{
					int index = vecRealmsName.indexOf(m_sRealmList);
					realmObject = (RealmObject)vecRealms.elementAt(index);
				}
				String groupCntr = realmObject.getGrpCntr();
				try {
					nameDn = ldapParser.parse(groupCntr);
				} catch (NamingException nex) {
					IDSTrace.logError("Error in ManageGroupsBean.actionPerformed " + nex.getMessage());
				}
				refreshGroupsList(nameDn ,filter);
			}
		}
		else if (path.compareTo("Search")==0)	{
			// Opens the find panel and then rereads the current realm's groups.
			FindGroupsPanel panel = new FindGroupsPanel(serverNode);
			panel.setApplicationParms(myHashtable);
			panel.setUserContext(user);
			panel.setParentUTM(m_utm);
			panel.init();
			int index = vecRealmsName.indexOf(m_sRealmList);
			realmObject = (RealmObject)vecRealms.elementAt(index);
			String groupCntr = realmObject.getGrpCntr();
			try {
				nameDn = ldapParser.parse(groupCntr);
			} catch (NamingException nex) {
				IDSTrace.logError("Error in ManageGroupsBean.actionPerformed " + nex.getMessage());
			}
			refreshGroupsList(nameDn ,filter);
		}	
		else if (path.compareTo("ContextMenu1.AddItem") == 0)	{
			// Opens GroupPanel with no group object, then rereads the list.
			GroupPanel panel = new GroupPanel();
			panel.setParentUTM(m_utm);
			panel.setUserContext(user);
			panel.setApplicationParms(myHashtable);
			panel.setServerNode(serverNode);
			panel.init();
			int index = vecRealmsName.indexOf(m_sRealmList);
			realmObject = (RealmObject)vecRealms.elementAt(index);
			String groupCntr = realmObject.getGrpCntr();
			try {
				nameDn = ldapParser.parse(groupCntr);
			} catch (NamingException nex) {
				IDSTrace.logError("Error in ManageGroupsBean.actionPerformed " + nex.getMessage());
			}
			refreshGroupsList(nameDn ,filter);
		}
		else if (path.compareTo("ACL") == 0) {
			String groupDn = "";
			nameDn = null;
			if (!vecGroupsDN.isEmpty()){
				int selected = getSelected();
				if (selected < 0) {
					TaskMessage tm = new TaskMessage(m_utm, msgLoader1.format("SELECT_ENTRY"), 2);
					tm.invoke();
					return;
				}
				groupDn = (String)vecGroupsDN.elementAt(selected);
				try {
					nameDn = ldapParser.parse(groupDn);
				} catch (NamingException nex) {
					IDSTrace.logError("Error in ManageGroupsBean.actionPerformed " + nex.getMessage());
				}
				if(nameDn != null)	{
					ObjectNode dataObj = new ObjectNode(nameDn);
					if(dataObj!=null)	{
						EditAclPanel aclPanel = new EditAclPanel(dataObj);
						aclPanel.setParentUTM(m_utm);
						aclPanel.setUserContext(user);
						aclPanel.setApplicationParms(myHashtable);
						aclPanel.setServerParameters(serverNode,schemaDnNode);
						aclPanel.init();
					}
				}
			}
		}

		if(m_largeTableSearchActive)	{
			}
		
	}
	
	/**
	 * Builds one row per entry of rDns, paired by index with dns, but fills rows only when dns is
	 * non-empty. Each row's title is the RDN text after "=", with a UserObject attached and
	 * appended to vecGroups; an index error on a row is logged and the loop goes on.
	 */
	void loadTable(Vector rDns, Vector dns)	{
		UserObject userObject;
		String dn = null;
		Name nameDn = null;
		m_idGroupsListTab = new ItemDescriptor[rDns.size()][1];
		if(!dns.isEmpty())	{
			for (int i=0; i<rDns.size();i++)	{
				userObject = new UserObject();
				dn = (String)dns.elementAt(i);
				nameDn =(Name)rDns.elementAt(i);
				String nameStr = nameDn.toString();
				String userName = nameStr.substring(nameStr.indexOf("=") + 1);
				userObject.setUserNamingAttributeValue(userName);
				userObject.setUserDN(dn);
				userObject.setUserRealmDN(realmObject.getRealmDN());
				try {
					m_idGroupsListTab[i][0] = new ItemDescriptor(userName, userName);
					m_idGroupsListTab[i][0].setUserObject(userObject);
				} catch (ArrayIndexOutOfBoundsException aex) {
					IDSTrace.logError("Error in ManageUsersBean.loadTable() " + aex.getMessage());
				}
				vecGroups.add(userObject);
			}
		}
		m_utm.refreshAllElements();
	}
	
	/**
	 * Finds the selected row's title in vecGroupsRdn by comparing, ignoring case, with "cn=" plus
	 * the title: title "admins" matches "CN=Admins". No match leaves position -1 and nothing
	 * opens. After the panel returns, the list is reread.
	 */
	public void editGroups(boolean copyFlag) {
		String gotName = "";
		int position = -1;
		Name nameDn = null;
		String filter = "(objectClass=groupOfNames)";
		String groupCntr = null;
		try {
			if (vecGroupsRdn.isEmpty()) {
				return;
			} else {  
				m_utm.storeElement("Table1");
				int selectedRow[] = m_utm.getSelectedRows("Table1");
				ItemDescriptor row[] = m_utm.getRow("Table1", selectedRow[0]);
				gotName = row[0].getTitle();

				for (int i=0; i< vecGroupsRdn.size(); i++){
					if(((Name)(vecGroupsRdn.elementAt(i))).toString().equalsIgnoreCase("cn="+gotName)) {
						position = i;
						break;
					}
				}

					if (position != -1) {
						String groupDn = (String)vecGroupsDN.elementAt(position);  
						groupObject = new GroupObject();
						groupObject.setGroupDN(groupDn);
						groupObject.setGroupName(gotName);
						// The group realm is set to the selected realm name here, while the table
						// builders store the realm DN.
						groupObject.setGroupRealm(m_sRealmList);
						GroupPanel panel = new GroupPanel();
						panel.setGroupObject(groupObject);
						panel.setRealmDN(realmObject.getRealmDN());
						panel.setParentUTM(m_utm);
						panel.setUserContext(user);
						panel.setApplicationParms(myHashtable);
						panel.setServerNode(serverNode);
						panel.setCopyFlag(copyFlag);
						panel.init();
						groupCntr = realmObject.getGrpCntr();
						try {
							nameDn = ldapParser.parse(groupCntr);
						} catch (NamingException nex) {
							IDSTrace.logError("Error in ManageGroupsBean.actionPerformed " + nex.getMessage());
						}
						refreshGroupsList(nameDn ,filter);
					}
			}
		} catch (IllegalUserDataException ilex) {
			IDSTrace.logError("Error in ManageGroupsBean.actionPerformed " + ilex.getMessage());
		} catch (Exception ex) {
			IDSTrace.logError("Error in ManageGroupsBean.actionPerformed " + ex.getMessage());
		}
	}

	/**
	 * Returns the position in vecGroupsRdn of the first RDN equal, ignoring case, to "cn=" plus
	 * the selected row's title, or -1 when no row is selected or nothing matches. Matching by
	 * name, not by row index, gives the position in the full vectors even when the table shows a
	 * filtered or sorted view.
	 */
	public int getSelected() {
		int position = -1;
		String gotName = null;
		ItemDescriptor row[] = null;
		try {
			m_utm.storeElement("Table1");
			int selectedRow[] = m_utm.getSelectedRows("Table1");
			if (selectedRow.length > 0) {
				row = m_utm.getRow("Table1", selectedRow[0]);
				gotName = row[0].getTitle();
				for (int i=0; i< vecGroupsRdn.size(); i++){
					if(((Name)(vecGroupsRdn.elementAt(i))).toString().equalsIgnoreCase("cn="+gotName)) {
						position = i;
						break;
					}
				}
			} else {
				position = -1;
			}
		} catch (IllegalUserDataException ilex) {
			IDSTrace.logError("Error in ManageGroupsBean.getSelected " + ilex.getMessage());
		}
		return position;
	}
	/**
	 * Rereads the DNs and then the RDNs of that query, unless a large-table search is active. An
	 * empty result clears the RDNs and disables edit, copy and delete; otherwise those items are
	 * enabled.
	 */
	public void refreshGroupsList(Name name, String filter) {
		if(!m_largeTableSearchActive)
			vecGroupsDN = usrAdminNode.getRealmInfo(name,filter);
		try {
			if (vecGroupsDN.isEmpty()){
				vecGroupsRdn.clear();
				m_utm.setEnabled("ContextMenu1.EditItem",false);
				m_utm.setEnabled("ContextMenu1.CopyItem",false);
				m_utm.setEnabled("ContextMenu1.DeleteItem",false);
			}
			else {
				if(!m_largeTableSearchActive)
					vecGroupsRdn = usrAdminNode.getRdns();
				m_utm.setEnabled("ContextMenu1.EditItem",true);
				m_utm.setEnabled("ContextMenu1.CopyItem",true);
				m_utm.setEnabled("ContextMenu1.DeleteItem",true);
			}
		} catch (TaskDefinitionException tdex) {
				IDSTrace.logError("Error in ManageGroupsBean.refreshGroupsList" + tdex.getMessage());
		}

		// The table builders append to vecGroups, so it is cleared first to avoid duplicates. An
		// active filter is applied again to the rows just read.
		vecGroups.clear();
		loadGroupsTable();
		if (m_filterActive)
			filter();
	}
	
	/**
	 * Same as refreshGroupsList but passes a search scope to the query, does not reapply an active
	 * filter, and refreshes all elements once more at the end.
	 */
	public void refreshGroupsListPlus(Name name, String filter,int searchScope) {
		if(!m_largeTableSearchActive)
		   vecGroupsDN = usrAdminNode.getRealmInfoPlus(name,filter, searchScope);
		try {
			if (vecGroupsDN.isEmpty()){
				vecGroupsRdn.clear();
				m_utm.setEnabled("ContextMenu1.EditItem",false);
				m_utm.setEnabled("ContextMenu1.CopyItem",false);
				m_utm.setEnabled("ContextMenu1.DeleteItem",false);
			}
			else {
				if(!m_largeTableSearchActive)
				vecGroupsRdn = usrAdminNode.getRdns();
				m_utm.setEnabled("ContextMenu1.EditItem",true);
				m_utm.setEnabled("ContextMenu1.CopyItem",true);
				m_utm.setEnabled("ContextMenu1.DeleteItem",true);
			}
		} catch (TaskDefinitionException tdex) {
				IDSTrace.logError("Error in ManageGroupsBean.refreshGroupsList" + tdex.getMessage());
		}

		vecGroups.clear();
		loadGroupsTable();
		m_utm.refreshAllElements();
	}
	public void verifyChanges(){}
	public void save(){}

	/**
	 * Creates the resource loaders, logs on, reports ready, builds the UserAdminNode and name
	 * parser, picks the realm and loads its groups. Failing to log on reports an error status and
	 * throws DMTException.
	 */
	public void initBean() throws DMTException {
		tmpLoader = new UtResourceLoader("com.ibm.ldap.admin.dit.message", user.getLocale());
		
		userMgmt = (IDSUserManagement)user.getUserObject();
		statman = (IDSStatusManager)userMgmt.getObject("IDSStatusManager");
		msgLoader = new UtResourceLoader("com.ibm.ldap.admin.usrgrp.message",user.getLocale());
		resLoader = new UtResourceLoader("com.ibm.ldap.admin.utils.StatusMessage",user.getLocale());
		resLoader1 = new UtResourceLoader("com.ibm.ldap.console_nls.IDSConsoleProp", user.getLocale());
		msgLoader1 = new UtResourceLoader("com.ibm.ldap.admin.dit.message",user.getLocale());
		
		int code = 0;
		try {
			// A return of 2 means safe mode and gets its own status message. If serverLogon
			// throws, code is still 0 and the connect-error message is used.
			code = serverLogon();
			if (code != 0) throw new DMTException();
		}
		catch (DMTException e) {
			// 2: the server is running in configuration (safe) mode
			if (code == 2) {
				statman.putErrorCompletion(strTaskName,resLoader1.format("STATUS_MSG_CANNOT_CFG_MODE"));
				IDSTrace.logError("Server is running in config mode so not all operations are available.");
			}
			else {
				statman.putErrorCompletion(strTaskName, resLoader.format("STR_SERVER_CONNECT_ERROR"));
				IDSTrace.logError("Error in ManageGroupsBean.initBean Cannot connect to server" );
			}
			throw new DMTException();
		}
		statman.putReady(strTaskName, "");
		
		usrAdminNode = new UserAdminNode();
		usrAdminNode.setUTM(m_utm);
		usrAdminNode.setServerNode(serverNode);
		usrAdminNode.init();
		
		try {
			// The parser comes from the logged-on server's directory context; on failure it stays
			// null and later parses throw.
			ldapParser = serverNode.getLDAPServer().getDirCtx().getNameParser("");
		} catch (NamingException nex) {
			IDSTrace.logError("Error in ManageUsersBean.initBean " + nex.getMessage());
		}
		// Without search info, the first realm found becomes current, and having no realm at all
		// ends initialisation with an error.
		if(!searchFlag)	{				
			loadRealms();
			if(vecRealms.isEmpty())	{
				throw new DMTException(msgLoader.format("NO_REALM_FOUND"));
			}
			else	{
				realmObject = (RealmObject)vecRealms.elementAt(0);
				m_sRealmList = realmObject.getRealmName();
			}
		}
		else	{
			// With search info, the realm comes from the search realm DN, and m_sStrRealm ends up
			// as that realm's display name for the StrRealm field.
			realmObject = usrAdminNode.getRealmObject(m_sStrRealm);
			int iIndex = m_sStrRealm.indexOf("=");
			m_sStrRealm = m_sStrRealm.substring(iIndex+1);
			m_sStrRealm = realmObject.getRealmName();
			m_utm.refreshElement("StrFilter");
			m_utm.refreshElement("StrRealm");
		}
		
		// Any failure while reading groups is logged and initialisation continues with whatever
		// was loaded.
		try	{
			String groupCntr = realmObject.getGrpCntr();
			try {
				LargeNameDn = ldapParser.parse(groupCntr);
			} catch (NamingException nex) {
				IDSTrace.logError("Error in ManageGroupsBean.actionPerformed " + nex.getMessage());
			}
			LargeStrFilter = "(objectClass=groupOfNames)";
			loadGroups();
			loadGroupsTable();
		}catch(Exception e)	{			
			IDSTrace.logError("Error in ManageGroupsBean.initBean " + e.toString());
		}
		m_sGroupsList = "";
		schemaDnNode = serverNode.getSchemaNode();
	}
	
	/**
	 * Reads every entry matching objectclass=ibm-realm and enables the add, edit, copy and delete
	 * items only when at least one realm exists.
	 */
	public void loadRealms() {
		vecRealms = usrAdminNode.getObjectList(REALMFILTER);
		
		try {
			if (vecRealms.isEmpty()) {
				m_utm.setEnabled("ContextMenu1.AddItem",false);
				m_utm.setEnabled("ContextMenu1.EditItem",false);
				m_utm.setEnabled("ContextMenu1.CopyItem",false);
				m_utm.setEnabled("ContextMenu1.DeleteItem",false);
			} else {
				m_utm.setEnabled("ContextMenu1.AddItem",true);
				m_utm.setEnabled("ContextMenu1.EditItem",true);
				m_utm.setEnabled("ContextMenu1.CopyItem",true);
				m_utm.setEnabled("ContextMenu1.DeleteItem",true);
			}
		} catch (TaskDefinitionException tdex) {
				IDSTrace.logError("Error in ManageGroupsBean.loadRealms " + tdex.getMessage());
		}
	}
	
    /**
     * Reads the groups of the current realm into the parallel vectors without rebuilding the
     * table; callers follow with loadGroupsTable. In search mode the filter becomes, for
     * m_sStrFilter "(cn=adm*)", "(&(objectClass=groupOfNames)(cn=adm*))". Nothing happens while
     * realmObject is null.
     */
    public void loadGroups() {
			Name nameDn = null;
			String filter = "(objectClass=groupOfNames)";
			if(realmObject != null)	{
				if(searchFlag)	{
					filter = "(&"+filter+m_sStrFilter+")";
					setStrRealm(realmObject.getRealmName());
				}
				String groupCntr = realmObject.getGrpCntr();
				try {
					nameDn = ldapParser.parse(groupCntr);
				} catch (NamingException nex) {
					IDSTrace.logError("Error in ManageGroupsBean.loadGroups " + nex.getMessage());
				}
				if(!m_largeTableSearchActive)	{
					vecGroupsDN = usrAdminNode.getRealmInfo(nameDn ,filter);
					vecGroupsRdn = usrAdminNode.getRdns();
				}
				try {
					if (vecGroupsDN.isEmpty()){
						m_utm.setEnabled("ContextMenu1.EditItem",false);
						m_utm.setEnabled("ContextMenu1.CopyItem",false);
						m_utm.setEnabled("ContextMenu1.DeleteItem",false);
					}
					else {
						m_utm.setEnabled("ContextMenu1.EditItem",true);
						m_utm.setEnabled("ContextMenu1.CopyItem",true);
						m_utm.setEnabled("ContextMenu1.DeleteItem",true);
					}

				} catch (TaskDefinitionException tdex) {
						IDSTrace.logError("Error in ManageGroupsBean.loadGroups " + tdex.getMessage());

				}
			}
	}
	
	/**
	 * Builds the LDAPServer connection from the logged-on user's server info. A missing directory
	 * context throws DMTException; safe mode returns 2 before serverNode is created; otherwise a
	 * new ServerNode is built and 0 is returned.
	 */
	protected int serverLogon() throws DMTException {
			userInfo = (IDSUser)userMgmt.getObject("IDSUser");
			userName = userInfo.getUserName();
			userType = userInfo.getUserType();
			IDSServersInfo serversInfo = (IDSServersInfo) userMgmt.getObject("IDSServersInfo");
			schemaManager = (IDSSchemaDataManager)userMgmt.getObject("IDSSchemaDataManager");
			IDSServer = serversInfo.getServer(userInfo.getServerName());
			ldapServer = new LDAPServer(userInfo, IDSServer,user.getLocale());
			if (ldapServer.getDirCtx() == null) {
				IDSTrace.logError("Error: cannot connect to LDAP Server");
				throw new DMTException();
			}
			else {
				// 2: the server is running in configuration (safe) mode
				if (ldapServer.getLDAPConnect().isSafeMode() == 1) {
			    	return 2;
			    }
				serverNode = new ServerNode(ldapServer, IDSServer, schemaManager);
				return 0;
			}
	}
		
	/**
	 * Closes the server connection if one was made; a failure to close is only logged.
	 */
	public void destroyContext() {
		try {
			if (ldapServer != null)	{
				ldapServer.close();
			}
			} catch(Exception ex) {
				IDSTrace.logError("Error: cannot close the context");
		}
	}
	
	/**
	 * Rebuilds the table from the full vectors: one row per RDN, with the group name as title and
	 * value and a GroupObject attached and appended to vecGroups. vecGroupsDN must be at least as
	 * long as vecGroupsRdn and realmObject must be set.
	 */
	public void loadGroupsTable() {
		GroupObject groupObject;
		String dn = null;
		Name nameDn = null;
		m_idGroupsListTab = new ItemDescriptor[vecGroupsRdn.size()][1];
		for (int i=0; i<vecGroupsRdn.size();i++)	{
			groupObject = new GroupObject();
			dn = (String)vecGroupsDN.elementAt(i);
			nameDn =(Name)vecGroupsRdn.elementAt(i);
			String nameStr = nameDn.toString();
			String groupName = nameStr.substring(nameStr.indexOf("=") + 1);
			groupObject.setGroupName(groupName);
			groupObject.setGroupDN(dn);
			groupObject.setGroupRealm(realmObject.getRealmDN());
			m_idGroupsListTab[i][0] = new ItemDescriptor(groupName, groupName);
			m_idGroupsListTab[i][0].setUserObject(groupObject);
			vecGroups.add(groupObject);
		}
		m_utm.refreshAllElements();
	}
 
	/**
	 * A row is dropped when any string filter rejects its name, so several criteria combine as
	 * AND. Example: names admins, users, and filter "adm" keep only admins. The kept rows go into
	 * the filtered vectors in their original order, then vecGroups is cleared and the table
	 * rebuilt from them.
	 */
	private void filter() {
		if (m_cfdGroupsListTab == null || m_cfdGroupsListTab.length <= 0)
			return;
		
		// 	check to see which row is to be filtered out of the currently
		//displayed set.
		
		Vector excludedRows = new Vector();
		String rdn = null;
		for (int i = 0; i < m_cfdGroupsListTab.length; i++) {
			for (int j = 0; j < vecGroupsRdn.size(); j++) {
				if (m_cfdGroupsListTab[i].getColumnName().equalsIgnoreCase("String1")) {
					int k = j;
				}
				if (m_cfdGroupsListTab[i] instanceof ColumnStringFilterDescriptor) {
					ColumnStringFilterDescriptor filter = (ColumnStringFilterDescriptor)m_cfdGroupsListTab[i];
					rdn = ((Name)vecGroupsRdn.elementAt(j)).toString();
					rdn = rdn.substring(rdn.indexOf("=") + 1);
					if ((! filter.matches(rdn)) && (! excludedRows.contains(new Integer(j))))
						excludedRows.addElement(new Integer(j));				
				}
			}
		}
		
		//filter out the rows which need to be filter out
		
		m_idGroupsRdnFiltered = new Vector(vecGroupsRdn.size() - excludedRows.size());
		m_idGroupsDnFiltered = new Vector(vecGroupsDN.size() - excludedRows.size());
		for (int i = 0; i < vecGroupsRdn.size(); i++)
			if (! excludedRows.contains(new Integer(i))) {
				m_idGroupsRdnFiltered.addElement(vecGroupsRdn.elementAt(i));
				m_idGroupsDnFiltered.addElement(vecGroupsDN.elementAt(i));
			}
		
		vecGroups.clear();
		//refill the rest of the data.
		loadGroupsTable(m_idGroupsRdnFiltered, m_idGroupsDnFiltered);
	}
	
	/**
	 * Sorts each vector on its own key, then rebuilds the table and reapplies an active filter.
	 * RDNs sort on the text after the first "="; DNs sort on the text between the first "=" and
	 * the first ",", so a DN with no comma makes substring throw. compareTo is case-sensitive:
	 * "Bob" sorts before "alice" since 'B' (66) is below 'a' (97). Each criterion compares the
	 * same key, so the first one's ascending flag sets the direction.
	 */
	private void sort() {
		ColumnSortDescriptor[] criteria = m_csdGroupsListTab;
		
		if (criteria == null || criteria.length <= 0)
			return;

		Collections.sort(vecGroupsRdn, new Comparator(){          
			public int compare(Object o1, Object o2) {
				String rdn1 = ((Name)o1).toString();
				rdn1 = rdn1.substring(rdn1.indexOf("=") + 1);
				String rdn2 = ((Name)o2).toString();
				rdn2 = rdn2.substring(rdn2.indexOf("=") + 1);
				int ret = 0;    		
				for (int i = 0; i < criteria.length && ret == 0; i++) {
					int idx = -1;
					if (criteria[i].getColumnName().equalsIgnoreCase("Column1"))
						idx = 0;
					ret = rdn1.compareTo(rdn2);
					if (! criteria[i].isAscending()) {
						ret *= -1;
					}
				}
				return ret;
			}
			public boolean equals(Object o) {
				return this.equals(o);
			}
		 });
		Collections.sort(vecGroupsDN, new Comparator(){          
				public int compare(Object o1, Object o2) {
					String dn1 = o1.toString();
					dn1 = dn1.substring(dn1.indexOf("=") + 1,dn1.indexOf(","));
					String dn2 = o2.toString();
					dn2 = dn2.substring(dn2.indexOf("=") + 1,dn2.indexOf(","));
					int ret = 0;    		
					for (int i = 0; i < criteria.length && ret == 0; i++) {
						int idx = -1;
						if (criteria[i].getColumnName().equalsIgnoreCase("Column1"))
							idx = 0;
						ret = dn1.compareTo(dn2);
						if (! criteria[i].isAscending()) {
							ret *= -1;
						}
					}
					return ret;
				}
				public boolean equals(Object o) {
					return this.equals(o);
				}
			 });
		
		loadGroupsTable();
		if (m_filterActive)
			filter();
	}
	
	/**
	 * Same as loadGroupsTable() but over the given vectors, paired by index; filter uses it to
	 * show only the kept rows.
	 */
	public void loadGroupsTable(Vector rDns, Vector dns) {
		GroupObject groupObject;
		String dn = null;
		Name nameDn = null;
		m_idGroupsListTab = new ItemDescriptor[rDns.size()][1];
		for (int i=0; i<rDns.size();i++)	{
			groupObject = new GroupObject();
			dn = (String)dns.elementAt(i);
			nameDn =(Name)rDns.elementAt(i);
			String nameStr = nameDn.toString();
			String groupName = nameStr.substring(nameStr.indexOf("=") + 1);
			groupObject.setGroupName(groupName);
			groupObject.setGroupDN(dn);
			groupObject.setGroupRealm(realmObject.getRealmDN());
			m_idGroupsListTab[i][0] = new ItemDescriptor(groupName, groupName);
			m_idGroupsListTab[i][0].setUserObject(groupObject);
			vecGroups.add(groupObject);
		}
		m_utm.refreshAllElements();
	}
}
