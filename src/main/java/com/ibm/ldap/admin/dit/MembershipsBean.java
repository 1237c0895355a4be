/*
 * Backs a property sheet that shows and edits which LDAP groups a selected directory entry belongs
 * to. The UI framework reads suffix choices, table rows and row counts through the getters.
 * actionPerformed handles buttons and menu items by editing an in-memory group list and queueing
 * pending additions and removals. Nothing is written to the server until verifyChanges runs: it
 * removes the entry's member or uniquemember value from each dropped group, then adds it to each
 * new one. setUTM, setUC, setTaskName and setSelected must be called before initBean, which
 * connects and reads the suffixes and the schema's group object classes.
 */
package com.ibm.ldap.admin.dit;

import com.ibm.aui.UserContext;
import com.ibm.ldap.IDSConfiguration.IDSServerInfo;
import com.ibm.ldap.IDSConfiguration.IDSServersInfo;
import com.ibm.ldap.IDSTaskStatus.IDSStatusManager;
import com.ibm.ldap.IDSUserManagement.IDSUser;
import com.ibm.ldap.IDSUserManagement.IDSUserManagement;
import com.ibm.ldap.admin.debug.DMTException;
import com.ibm.ldap.admin.dirEntry.IDSSchemaDataManager;
import com.ibm.ldap.admin.dirEntry.ObjectClassNode;
import com.ibm.ldap.admin.dirEntry.ObjectNode;
import com.ibm.ldap.admin.dirEntry.ObjectclassesContainerNode;
import com.ibm.ldap.admin.dirEntry.SchemaDnNode;
import com.ibm.ldap.admin.dirEntry.ServerNode;
import com.ibm.ldap.admin.utils.LDAPServer;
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
import com.ibm.ui.framework.ValueDescriptor;
import com.ibm.ui.util.UtResourceLoader;

import java.text.DateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import javax.naming.Name;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.AttributeInUseException;
import javax.naming.directory.BasicAttributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;
import javax.naming.ldap.LdapContext;

/**
 * Acts both as the data bean whose getters and setters feed the panel elements and as the listener
 * for the panel's action events, so one instance holds all edit state for one entry.
 */
public class MembershipsBean implements  DataBean, TaskActionListener
{
	//Fields
	// Panel related fields associated with this bean ...
	private ObjectNode objNode = null;
	/**
	 * Application parameters handed on unchanged to the search and browse dialogs.
	 */
	private Hashtable myHashtable = null;
	/**
	 * Localized text for this panel; the ALL_SUFFIXES key is used both to show the all-suffixes
	 * choice and to recognize it again when the user picks it.
	 */
	private UtResourceLoader    resLoaderMemberships = null;
	private UtResourceLoader   resLoaderStatus = null;
	private UtResourceLoader resLoaderMessage = null;
    /**
     * Task manager for the panel; every element store, refresh and enable call goes through it, so
     * it must be set before any getter or event runs.
     */
    private UserTaskManager memships_utm = null;
	private ServerNode serverNode = null;
	/**
	 * Directory context taken from the server node in initBean and used for every search,
	 * attribute read and modify in this class.
	 */
	private LdapContext ldapCtx = null;
	/**
	 * Parser from the context, used only by isValidDN for syntax checks.
	 */
	private javax.naming.NameParser ldapParser = null;
    private UserContext memships_uc = null;
	private IDSUserManagement userMgmt = null;
	private IDSStatusManager statusManager = null;
	/**
	 * Key under which ready, success and error states are posted to the status manager.
	 */
	private String strTaskName;
	private IDSUser userInfo = null;

	private SchemaDnNode schemaDnNode = null;
	private ObjectclassesContainerNode objContNode = null;
	// Property sheet related fields ...
	private boolean isFirstTime = true;
	/**
	 * Set by the Apply button so verifyChanges reports NO_UPDATES even when nothing changed;
	 * cleared after the report.
	 */
	private boolean isApplyRequest = false;
	/**
	 * Becomes true once the Load item has read the entry's real groups from the server; until then
	 * the table holds only groups added in this session.
	 */
	private boolean boolGroupsLoaded = false;
	/**
	 * Set from the warning panel's own checkbox so the not-loaded warning is skipped for the rest
	 * of the session.
	 */
	private boolean bool_disableGroupMsg = false;
	/**
	 * True when at least one add or remove is queued, or remove-all was chosen; verifyChanges does
	 * nothing with the server unless it is set.
	 */
	private boolean bool_GroupsChanged = false;
	/**
	 * Makes verifyChanges remove the entry from every group in vecOrigStaticGroups instead of only
	 * those in vecStaticGroupsRemoved.
	 */
	private boolean bool_GroupRemoveAll = false;
	/**
	 * Result of isNullBasedSupported, which decides whether group searches run once from the empty
	 * DN or once per suffix.
	 */
	private boolean isNullBasedSearchSupported = false;

	// Variables to hold DN suffixes, group lists and group object classes...
	private java.util.Vector vecAllSuffixesList = new java.util.Vector();
	/**
	 * Values of the entry's ibm-allGroups attribute, filled only when the Effective memberships
	 * load item is used.
	 */
	private java.util.Vector vecEffectiveMemberships = new java.util.Vector();
	/**
	 * Groups the entry belonged to on the server when last loaded or applied.
	 */
	private java.util.Vector vecOrigStaticGroups = new java.util.Vector();
	/**
	 * Groups shown in the Current groups table, including unsaved edits; the table rows are read
	 * from this list by index.
	 */
	private java.util.Vector vecUpdatedStaticGroups = new java.util.Vector();
	/**
	 * Groups queued for adding on apply; a group is never kept in both this list and
	 * vecStaticGroupsRemoved, as each action cancels the opposite entry instead of queueing twice.
	 */
	private java.util.Vector vecStaticGroupsAdded = new java.util.Vector();
	private java.util.Vector vecStaticGroupsRemoved = new java.util.Vector();
	/**
	 * Names of non-abstract schema classes that allow member or uniquemember, used to build search
	 * filters and to validate a group DN.
	 */
	private java.util.Vector vecGroupObjClasses = new java.util.Vector();
	/**
	 * Classes that allow member; a group with one of these gets a member value in addEntryToGroup.
	 */
	private java.util.Vector vecMemberObjClasses = new java.util.Vector();
	/**
	 * Classes that allow uniquemember; a class allowing both attributes appears in both lists.
	 */
	private java.util.Vector vecUniqMemberObjClasses = new java.util.Vector();

	// Object classes of newly added groups, keyed by group DN...
	private java.util.Hashtable hashNewGrpObjClassDetails = new java.util.Hashtable();

	// Constants
	private final String NULL_DN = "";
	/**
	 * Compared with ObjectClassNode.getObjectClassType to skip abstract classes, which cannot be
	 * group entry classes.
	 */
	private final int ABSTRACT_CLASS = 2;
	private final String MEMBER_ATTR = "member";
	private final String UNIQMEMBER_ATTR = "uniquemember";
	private final String OBJECTCLASS_ATTR = "objectclass";

  	//Properties.
	private String m_sSuffixDN = null;
	/**
	 * Choices built by getSuffixDNList; IDs run su0, su1 and so on in list order.
	 */
	private ValueDescriptor[] m_vdSuffixDN = null;
	private String m_sGroupDN = null;

	private ItemDescriptor[][] m_idEffectiveMembershipsTable = null;
	private ColumnDescriptor[] m_cdEffectiveMembershipsTableStructure = null;
	/**
	 * Only the first element is read, by the Remove item action.
	 */
	private int[] m_iEffectiveMembershipsTableSelection;

	private ItemDescriptor[][] m_idCurrentGroupsTable = null;
	private ColumnDescriptor[] m_cdCurrentGroupsTableStructure = null;
	private int[] m_iCurrentGroupsTableSelection;
	//Constructor
	public MembershipsBean(ServerNode serverNode)
	{
		// A null node is allowed; initBean then logs on and builds its own node.
		this.serverNode = serverNode;
	}

	//Methods.

	//Suffixes list methods
	public ValueDescriptor[] getSuffixDNList()
	{
		 // Returns null rather than an empty array when no suffixes are known.
		 if (vecAllSuffixesList == null || vecAllSuffixesList.size() == 0)
			return null;

		 m_vdSuffixDN = new ValueDescriptor[vecAllSuffixesList.size()];
		 String str = "";
		 for (int ii = 0; ii < vecAllSuffixesList.size(); ii++)
		 {
			str = vecAllSuffixesList.elementAt(ii).toString();
			// The marker inserted by initBean is shown as localized text; other entries are shown
			// as their DN.
			if (str.equalsIgnoreCase("ALL_SUFFIXES"))
				str = resLoaderMemberships.format("ALL_SUFFIXES");
			// Example: list [ALL_SUFFIXES, o=sample] gives su0 with the localized label and su1
			// with "o=sample".
			m_vdSuffixDN[ii] = new ValueDescriptor("su" + ii, str);
			// The first entry becomes the default selection, so with null-based search supported
			// the default is all suffixes.
			if (ii == 0)
				m_sSuffixDN = str;
		 }
		 return m_vdSuffixDN;
	}
	public void setSuffixDN(String sSuffixDN) throws IllegalUserDataException
	{this.m_sSuffixDN = sSuffixDN;}


	public String getSuffixDN()
	{ return this.m_sSuffixDN;}

	public void setCurrentGroupsTableSelection(int[] iSelection) throws IllegalUserDataException
	{ this.m_iCurrentGroupsTableSelection = iSelection;}


	public int[] getCurrentGroupsTableSelection()
	{ return this.m_iCurrentGroupsTableSelection;}


	public void setCurrentGroupsTableRowAt(int iRow, ItemDescriptor[] idRow) throws IllegalUserDataException
	{}


	/**
	 * Builds a one-column row from vecUpdatedStaticGroups; an index outside the list is logged and
	 * null is returned.
	 */
	public ItemDescriptor[] getCurrentGroupsTableRowAt(int iRow)
	{
		ItemDescriptor[] itemDesc = new ItemDescriptor[1];
		String sID = "cg-" + iRow;
		try
		{
			// The row ID cg-N is tied to the position, so it shifts when a group earlier in the
			// list is removed.
			itemDesc[0] = new ItemDescriptor(sID, (String)vecUpdatedStaticGroups.get(iRow));
			return itemDesc;
		}
		catch(Exception e)
		{
			IDSTrace.logError("Error in MembershipsBean.getCurrentGroupsTableRowAt " + e);
			return null;
		}
	}


	/**
	 * Besides returning the row count, enables Remove and Remove all only when the table has at
	 * least one row; the framework calls this whenever it redraws, so the menu state follows the
	 * list.
	 */
	public int getCurrentGroupsTableRowCount()
	{
		int iCurTableSize = 0;
		if (vecUpdatedStaticGroups != null)
		{
			iCurTableSize = vecUpdatedStaticGroups.size();
			if (iCurTableSize < 1)
			{
				memships_utm.setEnabled("Static_memberships.ContextMenu1.RemoveItem", false);
				memships_utm.setEnabled("Static_memberships.ContextMenu1.RemoveAllItem", false);
			}
			else
			{
				memships_utm.setEnabled("Static_memberships.ContextMenu1.RemoveItem", true);
				memships_utm.setEnabled("Static_memberships.ContextMenu1.RemoveAllItem", true);
			}
			return iCurTableSize;
		}
		else
		{
			memships_utm.setEnabled("Static_memberships.ContextMenu1.RemoveItem", false);
			memships_utm.setEnabled("Static_memberships.ContextMenu1.RemoveAllItem", false);
		}

		return iCurTableSize;
	}


	public int getCurrentGroupsTableRowStatus()
	{ return 3;}


	public ColumnDescriptor[] getCurrentGroupsTableRowStructure()
	{ return this.m_cdCurrentGroupsTableStructure;}


	public void setGroupDN(String sGroupDN) throws IllegalUserDataException
	{ this.m_sGroupDN = sGroupDN; }


	public String getGroupDN()
	{ return this.m_sGroupDN;}


	public void setEffectiveMembershipsTableSelection(int[] iSelection) throws IllegalUserDataException
	{ this.m_iEffectiveMembershipsTableSelection = iSelection;}


	public int[] getEffectiveMembershipsTableSelection()
	{ return this.m_iEffectiveMembershipsTableSelection;}


	public void setEffectiveMembershipsTableRowAt(int iRow, ItemDescriptor[] idRow) throws IllegalUserDataException
	{}


	/**
	 * Same pattern as the current groups row getter, reading vecEffectiveMemberships with IDs
	 * ef-N.
	 */
	public ItemDescriptor[] getEffectiveMembershipsTableRowAt(int iRow)
	{
		ItemDescriptor[] itemDesc = new ItemDescriptor[1];
		String sID = "ef-" + iRow;
		try
		{
			itemDesc[0] = new ItemDescriptor(sID, (String)vecEffectiveMemberships.get(iRow));
			return itemDesc;
		}
		catch(Exception e)
		{
			IDSTrace.logError("Error in MembershipsBean.getEffectiveMembershipsTableRowAt " + e);
			return null;
		}
	}


	public int getEffectiveMembershipsTableRowCount()
	{
		int iEfftvTableSize = 0;
		if (vecEffectiveMemberships != null)
			iEfftvTableSize = vecEffectiveMemberships.size();
		return iEfftvTableSize;
	}


	public int getEffectiveMembershipsTableRowStatus()
	{ return 3;}


	public ColumnDescriptor[] getEffectiveMembershipsTableRowStructure()
	{ return this.m_cdEffectiveMembershipsTableStructure;}


	public Capabilities getCapabilities()
	{ return null;}


	/**
	 * Writes the queued changes to the server: removals first, then additions. The first failing
	 * call throws IllegalUserDataException at once, so later groups are not touched and the queues
	 * and flags stay as they were, letting a later apply retry. Posts SAVEDCHANGES when at least
	 * one call succeeded, otherwise NO_UPDATES.
	 */
	public void verifyChanges() throws IllegalUserDataException
	{
		boolean boolFinalStatus = false;

		if (bool_GroupsChanged)
		{
			// First check what groups need to be removed. If remove all option is
			// selected, remove all children.
			if (bool_GroupRemoveAll)
			{
				// Uses the group list from the last load, so only groups known to be on the server
				// are removed.
				for (int ii = 0; ii < vecOrigStaticGroups.size(); ii++)
				{
					if ( !removeEntryFromGroup ( (String)vecOrigStaticGroups.elementAt(ii) ) )
					{
						throw new IllegalUserDataException();
					}
					boolFinalStatus = true;
				}
				bool_GroupRemoveAll = false;
			}
			else
			{
				for (int ii = 0; ii < vecStaticGroupsRemoved.size(); ii++)
				{
					if ( !removeEntryFromGroup ( (String)vecStaticGroupsRemoved.elementAt(ii) ) )
					{
						throw new IllegalUserDataException();
					}
					boolFinalStatus = true;
				}
			}
			// Now, go ahead and add the entry to necessary groups ...
			for ( int ii = 0; ii < vecStaticGroupsAdded.size(); ii++)
			{
				if ( !addEntryToGroup ((String)vecStaticGroupsAdded.elementAt(ii) ) )
				{
					throw new IllegalUserDataException();
				}
				boolFinalStatus = true;
			}
			// boolFinalStatus is false here only when every queue was empty, for example
			// remove-all with nothing loaded.
			if (boolFinalStatus)
				statusManager.putSuccessCompletion (strTaskName, resLoaderMessage.format("SAVEDCHANGES"));
			else
				statusManager.putSuccessCompletion (strTaskName, resLoaderMessage.format("NO_UPDATES"));
			// Reset only after every call succeeded; a throw above skips these resets.
			isApplyRequest = false;
			bool_GroupsChanged = false;
			vecStaticGroupsAdded.clear();
			vecStaticGroupsRemoved.clear();
		}
		else
		{
			// Nothing queued: report NO_UPDATES only for an explicit Apply, not for other callers.
			if (isApplyRequest)
			{
			   statusManager.putSuccessCompletion (strTaskName, resLoaderMessage.format("NO_UPDATES"));
			   isApplyRequest = false;
			}
		}
	}

    /**
     * Function to add a new entry to a previously selected group
     * Return true if addition was successful
     */
	public boolean addEntryToGroup(String newGroupDN)
	{
		// The entry's DN is the attribute value for both member and uniquemember.
		String str_ObjectName = objNode.getName().toString();
		BasicAttributes basicmemberAttributes = new BasicAttributes (MEMBER_ATTR, str_ObjectName);
		BasicAttributes uniqmemberAttributes = new BasicAttributes (UNIQMEMBER_ATTR, str_ObjectName);

		String[] parms = new String[2];
		parms[0] = MEMBER_ATTR;
		boolean boolDoneWithMember = false;
		boolean boolDoneWithUniqmember = false;

		try
		{
			// Before adding the new group, first get all its object classes ...
			javax.naming.directory.Attribute objClassAttr = (javax.naming.directory.Attribute)hashNewGrpObjClassDetails.get(newGroupDN.trim());
			// No cached class list means isValidStaticGroup was not run for this DN; the method
			// then returns true without changing the server.
			if (objClassAttr != null)
			{
				// Adds one member value if any of the group's classes allows member; the flag
				// stops the outer loop after the first match so the value is not added twice.
				for (int ii = 0; ii < vecMemberObjClasses.size(); ii++)
				{
					String sGrpObjClass = (String)vecMemberObjClasses.elementAt(ii);
					for (int jj = 0; jj < objClassAttr.size(); jj++)
					{
						// Example: group classes [top, groupOfNames] with groupOfNames in
						// vecMemberObjClasses matches on the second value, so only member is added
						// unless a class also allows uniquemember.
						if (((String)objClassAttr.get(jj)).trim().equalsIgnoreCase(sGrpObjClass.trim()))
						{
							ldapCtx.modifyAttributes (newGroupDN, DirContext.ADD_ATTRIBUTE, basicmemberAttributes);
							boolDoneWithMember = true;
							break;
						}
					}
					if (boolDoneWithMember)
						break;
				}

				// Independently adds one uniquemember value if any group class allows it; a group
				// whose classes allow both gets both attributes.
				for (int ii = 0; ii < vecUniqMemberObjClasses.size(); ii++)
				{
					String sGrpObjClass = (String)vecUniqMemberObjClasses.elementAt(ii);
					for (int jj = 0; jj < objClassAttr.size(); jj++)
					{
						if (((String)objClassAttr.get(jj)).trim().equalsIgnoreCase(sGrpObjClass.trim()))
						{
							ldapCtx.modifyAttributes (newGroupDN, DirContext.ADD_ATTRIBUTE, uniqmemberAttributes);
							boolDoneWithUniqmember = true;
							break;
						}
					}
					if (boolDoneWithUniqmember)
						return true;
				}
				// Reached when no class allowed uniquemember; true is returned whether or not a
				// member value was added.
				return true;
			}
			else
				return true;
		}
		catch(AttributeInUseException ex)
		{
			// Each catch posts SAVEDNOTCHANGES and returns false, which makes verifyChanges throw.
			parms[1] = ex.getMessage();
			IDSTrace.logError ("Error in MembershipsBean.addEntryToGroup "+ ex);
			statusManager.putErrorCompletion (strTaskName, resLoaderMessage.format("SAVEDNOTCHANGES"));
			return false;
		}
		catch(NamingException cex)
		{
			IDSTrace.logError ("Error in MembershipsBean.addEntryToGroup "+ cex);
			statusManager.putErrorCompletion (strTaskName, resLoaderMessage.format("SAVEDNOTCHANGES"));
			return false;
		}
		catch(Exception ex)
		{
			IDSTrace.logError ("Error in MembershipsBean.addEntryToGroup "+ ex);
			statusManager.putErrorCompletion (strTaskName, resLoaderMessage.format("SAVEDNOTCHANGES"));
			return false;
		}
	}

    /**
     * Remove an entry from the previously selected group.
	 * Current entry can be a member of more than one group.
	 * Hence, remove it only from the group specified as input ...
     */
	public boolean removeEntryFromGroup(String existingGroupDN)
	{
		// Attempts both attributes because the entry may be listed under member, uniquemember or
		// both; returns true if either removal succeeds and false only if both fail.
		boolean boolRemoveSuccess = false;
		String str_ObjectName = objNode.getName().toString();
		BasicAttributes basicmemberAttributes = new BasicAttributes (MEMBER_ATTR, str_ObjectName);
		BasicAttributes uniqmemberAttributes = new BasicAttributes (UNIQMEMBER_ATTR, str_ObjectName);

		try // try with member attribute
		{
			// A failure here is expected when the entry is listed only as uniquemember, so it is
			// ignored and the second attempt still runs.
			ldapCtx.modifyAttributes (existingGroupDN, DirContext.REMOVE_ATTRIBUTE, basicmemberAttributes);
			boolRemoveSuccess |= true;
		}
		catch(Exception e)
		{
			// entry may be listed only as uniquemember
		}
		try // try with uniquemember attribute ...
		{
			ldapCtx.modifyAttributes (existingGroupDN, DirContext.REMOVE_ATTRIBUTE, uniqmemberAttributes);
			boolRemoveSuccess |= true;
			return boolRemoveSuccess;
		}
		catch (Exception e)
		{
			return boolRemoveSuccess;
		}
	}

	/*
	*Initializes the table structures, selections and the suffix property.
	*/
	public void load()
	{
		// Empty tables and one-slot selection arrays give the framework valid values before any
		// data is loaded; the suffix starts as the empty DN.
		m_idCurrentGroupsTable = new ItemDescriptor[0][0];
		m_cdCurrentGroupsTableStructure = new ColumnDescriptor[0];
		m_iCurrentGroupsTableSelection = new int[1];
		m_iEffectiveMembershipsTableSelection = new int[1];
		m_sSuffixDN = NULL_DN;
	}

	/*
	*Does nothing; changes are committed in verifyChanges.
	*/
	public void save()
	{
		return;
	}


	/**
	 * Needs the task manager, user context, task name and selected node to be set first. A failed
	 * logon posts a connection error and throws DMTException, leaving the context and suffix list
	 * unset.
	 */
	public void initBean()
	{
		// load the resource bundles ...
		resLoaderMemberships = new UtResourceLoader ("com.ibm.ldap.admin.dit.Memberships", memships_utm.getLocale());
		resLoaderStatus = new UtResourceLoader ("com.ibm.ldap.admin.utils.StatusMessage", memships_utm.getLocale());
		resLoaderMessage = new UtResourceLoader ("com.ibm.ldap.admin.dit.message", memships_utm.getLocale());

		// The user object carries the status manager, user info and, for logon, server and schema
		// data.
		userMgmt = (IDSUserManagement)memships_uc.getUserObject();
 	    statusManager = (IDSStatusManager)userMgmt.getObject("IDSStatusManager");
		statusManager.putReady (strTaskName, "");
		userInfo = (IDSUser)userMgmt.getObject("IDSUser");

		try
		{
			if (serverNode == null)
			{
				if ( serverLogon() != 0)
					throw new DMTException();
			}
		}
		catch(DMTException ae)
		{
			statusManager.putErrorCompletion(strTaskName, resLoaderStatus.format("STR_SERVER_CONNECT_ERROR"));
			IDSTrace.logError("Error in MembershipsBean.initBean Cannot connect to server");
			throw new DMTException();
		}
		// The logon step above replaces a null serverNode, so it is set here on the normal path.
		ldapCtx = serverNode.getLDAPServer().getDirCtx();
		// Vector.clone is a shallow copy, so inserting the all-suffixes marker below does not
		// alter the server node's own list.
		vecAllSuffixesList = (java.util.Vector)serverNode.getSuffixes().clone();
		isNullBasedSearchSupported = isNullBasedSupported();

		// The marker goes at index 0 so it becomes the default choice in getSuffixDNList.
		if (isNullBasedSearchSupported)
			vecAllSuffixesList.add(0, "ALL_SUFFIXES");

		try
		{
			// The parser is taken for the empty DN, the root of the namespace; isValidDN depends
			// on it.
			ldapParser = ldapCtx.getNameParser(NULL_DN);
		}
		catch (NamingException ex)
		{}
		String[] Parms = new String[1];
		Parms[0] = resLoaderMessage.format("LOAD");
		memships_utm.setValue("Effective_memberships.Memships_heading", resLoaderMessage.format("EFFECTIVE_MEMBERSHIPS", Parms));
		// Adds the entry's name to the sheet caption, so setSelected must have been called.
		memships_utm.setCaptionText ("Memberships_PropSheet", memships_utm.getCaptionText("Memberships_PropSheet") + ": " + objNode.toString());
		// Also fills vecMemberObjClasses and vecUniqMemberObjClasses as a side effect.
		vecGroupObjClasses = getStaticGroupObjClasses ();
	}

	/**
	 * Walks the schema's object classes in alphabetical order and keeps each non-abstract class
	 * whose must or may attributes contain member or uniquemember. Matching classes are appended
	 * to the two per-attribute lists, which are not cleared first, and each is returned once in a
	 * fresh vector. On any error the classes collected so far are returned.
	 */
	public Vector getStaticGroupObjClasses()
	{
		String[] str_filterAttrs = {MEMBER_ATTR, UNIQMEMBER_ATTR};
		java.util.Vector allObjClasses = new java.util.Vector();
		ObjectClassNode ocNode = null;
		boolean boolCanAddObjectClass = false;
		try
		{
			schemaDnNode = serverNode.getSchemaNode();
			ObjectclassesContainerNode objContainerNode = schemaDnNode.getObjectClassNode();
			com.ibm.ldap.admin.utils.LDAPUtilities.init();
			Vector objClassVector = com.ibm.ldap.admin.utils.LDAPUtilities.alphabetizeHashtable (objContainerNode.getObjectClassHashtable());
			Hashtable mustObjAttr = null;
			Hashtable mayObjAttr = null;
			for (int ii = 0; ii < objClassVector.size(); ii++)
			{
				ocNode = (ObjectClassNode) objClassVector.elementAt(ii);
				if (ocNode.getObjectClassType() != ABSTRACT_CLASS)
				{
					mustObjAttr = ocNode.getMustAttributes();
					mayObjAttr = ocNode.getMayAttributes();
					// Lookup is an exact Hashtable key match, so the keys must be the lowercase
					// names used here.
					if ( ( mustObjAttr != null && mustObjAttr.containsKey(str_filterAttrs[0]) ) || ( mayObjAttr != null && mayObjAttr.containsKey(str_filterAttrs[0]) ) )
					{
						boolCanAddObjectClass = true;
						vecMemberObjClasses.add (ocNode.toString());
					}
					if ( ( mustObjAttr != null && mustObjAttr.containsKey(str_filterAttrs[1]) ) || ( mayObjAttr != null && mayObjAttr.containsKey(str_filterAttrs[1]) ) )
					{
						boolCanAddObjectClass = true;
						vecUniqMemberObjClasses.add (ocNode.toString());
					}
					// The flag joins the two tests so a class allowing both attributes is returned
					// only once; it is reset for the next class.
					if (boolCanAddObjectClass)
					{
						allObjClasses.add (ocNode.toString());
						boolCanAddObjectClass = false;
					}
					mustObjAttr = null; mayObjAttr = null; ocNode = null;
				}
			}
		}
		catch (Exception e2)
		{
			IDSTrace.logError ("Error in MembershipsBean.getStaticGroupObjClasses " + e2);
		}
		return allObjClasses;
	}

	/**
	 * Searches the whole tree for entries listing the selected entry as member or uniquemember and
	 * returns their DNs. Returns an empty vector when no group classes are known or on any search
	 * error, which is logged; results found before an error are kept.
	 */
	public Vector getCurrentStaticGroups()
	{
        java.util.Vector vecCurrentGroups = new java.util.Vector ();
		StringBuffer sbSearch = new StringBuffer ();
        String str_ObjectName = objNode.getName().toString();
		javax.naming.directory.SearchControls srchControls = new javax.naming.directory.SearchControls();
		NamingEnumeration results = null;
		SearchResult sResult = null;
		if (vecGroupObjClasses != null && vecGroupObjClasses.size() > 0)
        {
			sbSearch.append ("(|");
			// The DN is escaped so characters such as parentheses or asterisks in it cannot change
			// the filter; with DN cn=a(b) the filter becomes
			// (|(member=cn=a\28b\29)(uniquemember=cn=a\28b\29)).
			sbSearch.append ("(" + MEMBER_ATTR + "=" + escapeFilterValue(str_ObjectName) + ")");
			sbSearch.append ("(" + UNIQMEMBER_ATTR + "=" + escapeFilterValue(str_ObjectName) + ")");
			sbSearch.append (")");

			srchControls.setSearchScope (SearchControls.SUBTREE_SCOPE);
			try
			{
				if (isNullBasedSearchSupported)
				{
					// One search from the empty DN covers every suffix when the server supports
					// it.
					results = ldapCtx.search (NULL_DN, sbSearch.toString(), srchControls);
					if (results != null)
						while (results.hasMore())
						{
							sResult = (SearchResult)results.next();
							if (sResult != null)
								vecCurrentGroups.add (sResult.getName());
							sResult = null;
						}
				}
				else
				{
					// Otherwise one subtree search per suffix; results from every suffix are
					// merged into one list.
					java.util.Vector vecSuffixes = serverNode.getSuffixes();
					if (vecSuffixes != null && vecSuffixes.size() > 0)
					{
						for(int ii = 0; ii < vecSuffixes.size(); ii++)
						{
							results = ldapCtx.search ( (String)vecSuffixes.elementAt(ii), sbSearch.toString(), srchControls);
							if (results != null)
								while (results.hasMore())
								{
									sResult = (SearchResult)results.next();
									if (sResult != null)
										vecCurrentGroups.add (sResult.getNameInNamespace());
									sResult = null;
								}
							results = null; sResult = null;
						}
					}
				}
			}
			catch(Exception e)
			{
				IDSTrace.logError ("Error in MembershipsBean.getCurrentStaticGroups " + e);
			}
			return vecCurrentGroups;
        }
		else
			return vecCurrentGroups;
	}

	/**
	 * Escapes the characters that are special in an LDAP search filter value.
	 */
	private static String escapeFilterValue(String value)
	{
		StringBuffer sbEscaped = new StringBuffer();
		for (int ii = 0; ii < value.length(); ii++)
		{
			char ch = value.charAt(ii);
			switch (ch)
			{
				case '\\': sbEscaped.append("\\5c"); break;
				case '*': sbEscaped.append("\\2a"); break;
				case '(': sbEscaped.append("\\28"); break;
				case ')': sbEscaped.append("\\29"); break;
				case '\0': sbEscaped.append("\\00"); break;
				default: sbEscaped.append(ch);
			}
		}
		return sbEscaped.toString();
	}

	/**
	 * Reads two capability attributes from the root DSE and returns true only when the capability
	 * value is in both the supported and the enabled list. A missing attribute, a missing value or
	 * any read error gives false, so the per-suffix search is the fallback.
	 */
	public boolean isNullBasedSupported()
	{
		String[] supCapAttr = new String[2];
		supCapAttr[0] = "ibm-supportedcapabilities";
		supCapAttr[1] = "ibm-enabledcapabilities";
		String strSupCap = "1.3.18.0.2.32.16"; // Null DN support OID capability
		javax.naming.directory.Attributes attrs = null;

		try
		{
            attrs = ldapCtx.getAttributes (NULL_DN, supCapAttr);
			if (attrs == null)
				return false;
			else // see whether ibm-supportedcapabilities attr is present
			{
				javax.naming.directory.Attribute attr = attrs.get(supCapAttr[0]);
				if (attr == null)
					return false;
				else // Check whether Null DN is supported by the server
				{
					if (attr.contains (strSupCap))
					{
						attr = attrs.get(supCapAttr[1]);
						if (attr == null)
							return false;
						else if (attr.contains (strSupCap))
							return true;
						else
							return false;
					}
					return false;
				}
			}
		}
		catch(Exception e)
		{
			IDSTrace.logError ("Error in MembershipsBean.isNullBasedSupported " + e);
			return false;
		}
	}

    /**
	 * Captures and takes actions corresponding to all UI events on the 
     * user task panel.
     * @param evt Task action event to be processed.
     */
	public void actionPerformed(TaskActionEvent evt)
	{
		// Clears any earlier status before handling the event.
		statusManager.putReady(strTaskName, "");
		//************************Actions for Static groups tab**********************************************

		//Process steps to be taken after "Browse" button on group search is clicked. Store sSuffixDN
        if (evt.getElementName().equalsIgnoreCase("Static_memberships.Memships_Browse_groups"))
        {
			// Stores the list first so m_sSuffixDN holds the user's current pick, not a stale one.
			memships_utm.storeElement ("Static_memberships.Suffixes_List");
			// The localized all-suffixes label is not a DN; it becomes the empty DN so the search
			// starts at the root.
			if (m_sSuffixDN.trim().equalsIgnoreCase(resLoaderMemberships.format("ALL_SUFFIXES")))
				m_sSuffixDN = NULL_DN;
			// Get the results from the search ...
			Vector vecSelectedDNsList = launchSearchResultsPanel(m_sSuffixDN);
			if (vecSelectedDNsList != null && vecSelectedDNsList.size() > 0)
			{
				// Groups not loaded yet: warn the user unless the warning was disabled ...
				if (!boolGroupsLoaded)
				{
					if (!bool_disableGroupMsg)
					{
						// The warning panel returns 1 for Cancel, which abandons the selection
						// without changing anything.
						if (displayWarningMsgPanel() == 1)
							return;
					}
				}
				// Duplicates are reported, but the new groups among the selection are still added
				// to the table and queued; the ones already in the list are not queued again.
				Vector vecListed = (Vector)vecUpdatedStaticGroups.clone();
				if (consolidateVectors (vecUpdatedStaticGroups, vecSelectedDNsList))
                                                    showErrorTaskMessage(resLoaderMessage, "ALREADY_EXIST");

				String sNewEntry = "";
				for (int ii = 0; ii < vecSelectedDNsList.size(); ii++)
				{
					sNewEntry = (String)vecSelectedDNsList.elementAt(ii);
					// A DN already in the table is skipped so it is not queued twice.
					if (vecListed.contains(sNewEntry.trim()))
						continue;
					// Re-adding a group queued for removal only cancels the removal, since the
					// entry is still a member on the server.
					if (!vecStaticGroupsRemoved.contains(sNewEntry.trim()))
					{
						vecStaticGroupsAdded.add (sNewEntry.trim());
						// caches the group's object classes for addEntryToGroup
						isValidStaticGroup (sNewEntry.trim());
						bool_GroupsChanged = true;
					}
					else
						vecStaticGroupsRemoved.remove (sNewEntry.trim());
				}

				m_sGroupDN = NULL_DN;
				memships_utm.refreshElement("Static_memberships.Group_DN");
				memships_utm.refreshElement("Static_memberships.Current_Groups");
			}
        }

		else if (evt.getElementName().equalsIgnoreCase("Static_memberships.Memships_Browse_btn"))
		{
			// Stores the field so a browse that returns nothing leaves the typed value in place.
			memships_utm.storeElement("Static_memberships.Group_DN");
			String strBrowsedDN = getBrowsedDN().trim();
			if (strBrowsedDN != null && (!strBrowsedDN.trim().equalsIgnoreCase("")))
			m_sGroupDN = strBrowsedDN;
			memships_utm.refreshElement("Static_memberships.Group_DN");
		}
		// Load the complete list in to the table ...
		else if (evt.getElementName().equalsIgnoreCase("Static_memberships.ContextMenu1.LoadItem"))
		{
			memships_utm.storeAllElements();
			// Pending additions could clash with what the server holds, so the user chooses
			// between merging and discarding.
			if (vecUpdatedStaticGroups != null && vecUpdatedStaticGroups.size() > 0 && vecStaticGroupsAdded.size() > 0) // If there are current groups, then ...
			{
				int menuSelection = showWarningTaskMessage(resLoaderMessage, "LATE_LOADING");
				// OK merges: a pending group the entry already belongs to drops out of the added
				// queue; other server groups are appended to the table.
				if (menuSelection == 0)
				{
					vecOrigStaticGroups = getCurrentStaticGroups ();
					for (int ii = 0; ii < vecOrigStaticGroups.size(); ii++)
					{
						if (vecUpdatedStaticGroups.contains((String)vecOrigStaticGroups.elementAt(ii)))
							vecStaticGroupsAdded.remove ((String)vecOrigStaticGroups.elementAt(ii));
						else
							vecUpdatedStaticGroups.add ((String)vecOrigStaticGroups.elementAt(ii));
					}
				}
				else
				{
					// Cancel discards local edits and shows the server list exactly.
					vecOrigStaticGroups = getCurrentStaticGroups ();
					vecUpdatedStaticGroups = (Vector)vecOrigStaticGroups.clone();
					vecStaticGroupsAdded.clear();
					vecStaticGroupsRemoved.clear();
				}
			}
			else
			{
				vecOrigStaticGroups = getCurrentStaticGroups ();
				vecUpdatedStaticGroups = (Vector)vecOrigStaticGroups.clone();
			}

			m_sGroupDN = NULL_DN;
			memships_utm.refreshElement("Static_memberships.Group_DN");
			memships_utm.refreshElement("Static_memberships.Current_Groups");
			// Load runs once per sheet; later reloads happen through Apply.
			memships_utm.setEnabled("Static_memberships.ContextMenu1.LoadItem", false);
			boolGroupsLoaded = true;
		}
		// Process steps to be taken after "Add" button is clicked to add the entered group.
		else if (evt.getElementName().equalsIgnoreCase("Static_memberships.Memships_Add_btn"))
		{
			memships_utm.storeElement("Static_memberships.Group_DN");
			if (m_sGroupDN == null || m_sGroupDN.trim().equalsIgnoreCase(""))
				showErrorTaskMessage(resLoaderMessage, "NOVAL_ENTERED");
			else
			{
				// Checks DN syntax first, then reads the entry to confirm one of its classes is a
				// group class; the read also caches the classes addEntryToGroup needs.
				if ( !isValidDN(m_sGroupDN.trim()) )
					showErrorTaskMessage(resLoaderMessage, "INVALID_DN");
				else
				{
					if (!isValidStaticGroup (m_sGroupDN.trim()))
					{
						showErrorTaskMessage(resLoaderMessage, "INVALID_GROUPDN");
						return;
					}
					if (!boolGroupsLoaded)
					{
						if (!bool_disableGroupMsg)
						{
							if (displayWarningMsgPanel() == 1) // Cancel pressed in the message panel ...
								return;
						}
					}
					// Comparison is exact on the trimmed DN, so a DN differing only in case or
					// spacing counts as new.
					if (vecUpdatedStaticGroups.contains(m_sGroupDN.trim()))
						showErrorTaskMessage(resLoaderMessage, "ENTRY_EXISTS");
					else
					{
						vecUpdatedStaticGroups.add(m_sGroupDN.trim());
						// As with Browse, re-adding a group pending removal only cancels that
						// removal.
						if (!vecStaticGroupsRemoved.contains(m_sGroupDN.trim()))
						{
							vecStaticGroupsAdded.add (m_sGroupDN.trim());
							bool_GroupsChanged = true;
						}
						else
						{
							vecStaticGroupsRemoved.remove(m_sGroupDN.trim());
						}
						m_sGroupDN = NULL_DN;
						memships_utm.refreshElement("Static_memberships.Group_DN");
						memships_utm.refreshElement("Static_memberships.Current_Groups");
					}
				}
			}
		}
		else if (evt.getElementName().equalsIgnoreCase(
			  "Static_memberships.ContextMenu1.RemoveItem"))
		{
			memships_utm.storeElement("Static_memberships.Current_Groups");
			// Only the first selected row is removed, even when several are selected.
			int iSelectedIndex = m_iCurrentGroupsTableSelection[0];
			String sRemoveGroupDN = "";
			int menuSelection = showWarningTaskMessage(resLoaderMessage, "DELETE_NODE");
			if (menuSelection == 0)
			{
				sRemoveGroupDN = (String)vecUpdatedStaticGroups.elementAt(iSelectedIndex);
				vecUpdatedStaticGroups.remove (iSelectedIndex);
				m_sGroupDN = NULL_DN;
				memships_utm.refreshElement("Static_memberships.Group_DN");
				memships_utm.refreshElement("Static_memberships.Current_Groups");
				// A group added in this session is simply dropped from the added queue; otherwise
				// a server-side removal is queued.
				if (!vecStaticGroupsAdded.contains(sRemoveGroupDN))
				{
					vecStaticGroupsRemoved.add (sRemoveGroupDN);
					bool_GroupsChanged = true;
				}
				else
					vecStaticGroupsAdded.remove (sRemoveGroupDN);
			}
		}// Process steps to be taken after "Remove All option is selected.
		else if (evt.getElementName().equalsIgnoreCase("Static_memberships.ContextMenu1.RemoveAllItem"))
		{
			memships_utm.storeElement ("Static_memberships.Current_Groups");
			boolean boolLoadMessage = false;
			// Without a load the table may not show all real memberships; confirming this warning
			// also serves as confirmation of the delete, so the second prompt is skipped.
			if (!boolGroupsLoaded)
			{
				if (showWarningTaskMessage(resLoaderMessage, "REMOVEALL_WITHOUT_LOAD") == 1)
					return;
				boolLoadMessage = true;
			}
			if (boolLoadMessage || (showWarningTaskMessage(resLoaderMessage, "DELETEALL") == 0))
			{
				vecUpdatedStaticGroups.clear();
                m_sGroupDN = NULL_DN;
                memships_utm.refreshElement("Static_memberships.Group_DN");
                memships_utm.refreshElement("Static_memberships.Current_Groups");
				bool_GroupsChanged = true;
				// Queues are cleared because remove-all in verifyChanges works from
				// vecOrigStaticGroups and ignores per-group queues.
				bool_GroupRemoveAll = true;
				vecStaticGroupsAdded.clear();
				vecStaticGroupsRemoved.clear();
			}
		}

		//************************Actions for Effective memberships tab**********************************************
        else if (evt.getElementName().equalsIgnoreCase ("Effective_memberships.ContextMenu2.LoadItem"))
        {
			// Always reloads from the server; after the first load the item and heading switch to
			// the refresh wording.
			getEffectiveMemberships();
            memships_utm.setValue("Effective_memberships.Last_refreshed_at", getStrDate());
            memships_utm.refreshElement("Effective_memberships.EffectiveMembershipsTable");
            if (isFirstTime)
			{
				memships_utm.setCaptionText("Effective_memberships.ContextMenu2.LoadItem", resLoaderMessage.format("REFRESH"));
				String[] Parms = new String[1];
				Parms[0] = resLoaderMessage.format("REFRESH");
				memships_utm.setValue("Effective_memberships.Memships_heading", resLoaderMessage.format("EFFECTIVE_MEMBERSHIPS", Parms));
				isFirstTime = false;
			}
        }

		else if (evt.getElementName().equalsIgnoreCase("Buttons1.Memships_Apply_Btn"))
		{
			// Stores all fields, writes queued changes, then reloads the server list so table and
			// original list match what was saved.
			memships_utm.storeAllElements();
			isApplyRequest = true;
			verifyChanges();
			vecOrigStaticGroups = getCurrentStaticGroups();
			vecUpdatedStaticGroups = (Vector)vecOrigStaticGroups.clone();
			memships_utm.refreshElement("Static_memberships.Current_Groups");
		}
	} //end of actionPerformed

	/**
	 * Appends each trimmed selected DN not already in vecGroups and returns true if at least one
	 * was already there; new ones are still added. Example: groups [A] and selection [A, B] leave
	 * groups [A, B] and return true.
	 */
	public boolean consolidateVectors(Vector vecGroups, Vector vecSelectedDNs)
	{
		String sNewEntry = "";
		boolean boolDuplicate = false;
		if (vecSelectedDNs != null && vecSelectedDNs.size() > 0)
		{
			for (int ii = 0; ii < vecSelectedDNs.size(); ii++)
			{
				sNewEntry = (String)vecSelectedDNs.elementAt(ii);
				if (!vecGroups.contains(sNewEntry.trim()))
					vecGroups.add(sNewEntry.trim());
				else
					boolDuplicate = true;
				sNewEntry = null;
			}
		}
		return boolDuplicate;
	}

	/**
	* Get all the effective memberships of the entry and store them for the table ...
	*/
	public void getEffectiveMemberships()
	{
		String[] parentMemAttr = new String[1];
		javax.naming.directory.Attribute attrAllGroups = null;
		javax.naming.directory.Attributes attrs = null;

		try
		{
			vecEffectiveMemberships.clear();
			parentMemAttr[0] = "ibm-allGroups";

			// ibm-allGroups is read from the entry itself; a missing attribute leaves the list
			// empty.
			attrs = ldapCtx.getAttributes (objNode.getName(), parentMemAttr);
 		    attrAllGroups = attrs.get(parentMemAttr[0]);
			if (attrAllGroups != null)
			{
				for (int ii = 0; ii < attrAllGroups.size(); ii++)
				vecEffectiveMemberships.add ((String)attrAllGroups.get(ii));
			}
		}
		catch (NamingException ex)
		{
			IDSTrace.logError ("Error in MembershipsBean.getEffectiveMemberships " + ex);
		}
		catch(Exception ex)
		{
			IDSTrace.logError ("Error in MembershipsBean.getEffectiveMemberships " + ex);
		}
	}

	/**
	 * Get the DN's corresponding to the user selection on the panel.
	 * baseDN - DN under which groups needs to be searched.
	 * Retun Vector containingd DN's.
	 */
	public Vector launchSearchResultsPanel(String baseDN)
	{
		javax.naming.directory.SearchControls searchControls = new javax.naming.directory.SearchControls();
		searchControls.setSearchScope(javax.naming.directory.SearchControls.SUBTREE_SCOPE);

		StringBuffer sbFilter = new StringBuffer();
		sbFilter.append ("(|");
		for (int ii =0; ii < vecGroupObjClasses.size(); ii++)
			sbFilter.append("(objectclass=" + (String)vecGroupObjClasses.elementAt(ii) + ")");
		sbFilter.append(")");

		DITMain dit = new DITMain();
		dit.forSearch(memships_utm, memships_uc, serverNode, true, ldapCtx);
		dit.setSearchInfo(searchControls, baseDN, sbFilter.toString(), myHashtable);
		dit.setMultipleSelection (true);
		dit.init();
		return dit.getSelectedDNs();
	}

	/**
	 * Returns true when the entry at sGroupDN has at least one object class from
	 * vecGroupObjClasses, compared without case. A null or blank DN returns false without a server
	 * call, and any read error is logged and gives false.
	 */
	public boolean isValidStaticGroup(String sGroupDN)
	{
		javax.naming.directory.Attributes attrs = null;
		javax.naming.directory.Attribute attrObjClass  =null;
		String[] searchAttributes = new String[1];
		searchAttributes[0] = OBJECTCLASS_ATTR;

		try
		{
			if (sGroupDN != null && !sGroupDN.trim().equalsIgnoreCase(""))
			{
				attrs = ldapCtx.getAttributes ( sGroupDN, searchAttributes);
				attrObjClass = attrs.get (searchAttributes[0]);

				// keep the original value of the groups object class ...
				hashNewGrpObjClassDetails.put (sGroupDN.trim(), attrObjClass);

				for (int ii = 0; ii < vecGroupObjClasses.size(); ii++)
				{
					String str_Entry = (String)vecGroupObjClasses.get(ii);
					for (int jj =0; jj < attrObjClass.size(); jj++)
					{
						if ( str_Entry.equalsIgnoreCase((String)attrObjClass.get(jj)))
							return true;
					}
				}
			}
		}
		catch(Exception e1)
		{
			IDSTrace.logError ("Error in MembersipsBean.isValidStaticGroup : " + e1);
		}

		return false;
	}  //end of isValidStaticGroup method

	/*
	 * This sets the ObjectNode associated with these actions
	 */
	public void setSelected(ObjectNode uNode){
		this.objNode = uNode;
	}

	/**
	 * Opens the directory browse dialog and returns the chosen entry's DN, or an empty string when
	 * nothing was chosen.
	 */
	public String getBrowsedDN()
    {
		Name nameDN = null;
		String strRetDN = "";
		 memships_utm.storeAllElements();
        DITMain ditMain = new DITMain();
		ditMain.setBrowse(memships_utm, serverNode, nameDN);
		ditMain.setUserContext(memships_uc);
        ditMain.setApplicationParms(myHashtable);
		ditMain.init();
		nameDN = ditMain.getSelected();
		if (nameDN != null && nameDN.toString().compareTo("") != 0)
			strRetDN = nameDN.toString();
		return strRetDN;
    }

	public void setUTM(UserTaskManager uTaskMgr) {
		this.memships_utm = uTaskMgr;
	}

	public UserTaskManager getUTM(){
		return this.memships_utm;
	}

    public void setUC(UserContext userContext) {
        this.memships_uc = userContext;
    }

    public UserContext getUC() {
        return this.memships_uc;
    }

	public void setTaskName(String taskName){
		this.strTaskName = taskName;
	}

	public void setApplicationParms(Hashtable params) {
		this.myHashtable = params;
	}

	/**
	 * Builds a new connection from the logged-in user's server name; on success it sets serverNode
	 * as a side effect.
	 */
	private int serverLogon()
	{
		//Return 0 if success and 1 if fails.
		int rc = 1;
		IDSServersInfo serversInfo = (IDSServersInfo)userMgmt.getObject("IDSServersInfo");
		IDSSchemaDataManager schemaDataManager = (IDSSchemaDataManager)userMgmt.getObject("IDSSchemaDataManager");
		IDSServerInfo serverInfo = serversInfo.getServer(userInfo.getServerName());
		LDAPServer ldapServer = new LDAPServer(userInfo, serverInfo, memships_uc.getLocale());
		if (ldapServer.getDirCtx() != null)
		{
			serverNode = new ServerNode(ldapServer,serverInfo, schemaDataManager);
			rc = 0;
		}
		else
			IDSTrace.logError ("Error: cannot connect to LDAP Server in MembershipsBean.serverLogon");
		return rc;
	}

    /**
     * Display the error task message corresponding to the key supplied
     * 
     * @param resBundle - The bundle that contains the message
     * @param key - key corresponding to the message.
     */
    public void showErrorTaskMessage(UtResourceLoader resBundle, String key) {
		// With a null bundle the key is shown as literal text; the OK label always comes from the
		// message bundle.
		if(resBundle != null)
			key = resBundle.format(key);
		String[] strOptions = new String[1];
		strOptions[0] = resLoaderMessage.format("OK");
		TaskMessage taskMessage = new TaskMessage( memships_utm, key,
						1, strOptions, strOptions[0]);
		taskMessage.invoke();
    }

	/**
     * Display the warning task message corresponding to the key supplied
     * 
     * @param resBundle - The bundle that contains the message
     * @param key - key corresponding to the message.
     */
    public int showWarningTaskMessage(UtResourceLoader resBundle, String key) {
		String[] strOptions = new String[2];
		strOptions[0] = resLoaderMessage.format("OK");
		strOptions[1] = resLoaderMessage.format("CANCEL");

		TaskMessage taskMessage = new TaskMessage( memships_utm, resBundle.format(key),
						3, strOptions, strOptions[0]);
		return taskMessage.invoke();
    }

	/**
	 * Shows the not-loaded warning and returns the user's choice, 1 meaning Cancel. The panel's
	 * don't-show-again setting is kept only when the user continues, so a cancelled warning
	 * appears again next time.
	 */
	public int displayWarningMsgPanel()
  	{
		int iReturnCode = 1;
		MemberURLAddEditPanel msgWarning = new MemberURLAddEditPanel();
		msgWarning.setParentUTM(memships_utm);
		msgWarning.setUserContext(memships_uc);
		msgWarning.setPanelChoice("Static_Msg_Panel");
		msgWarning.init();
		bool_disableGroupMsg = msgWarning.getMsgStatus();
		iReturnCode = msgWarning.getChoice();
		if (iReturnCode == 1) // if cancel is pressed ...
		bool_disableGroupMsg = false;
		return iReturnCode;
    }

	/**
	 * Method to validate and DN entered by the user.
	 * DN passed to this method follows the usual comma separated
	 * attribute=value string format.
	 */
	public boolean isValidDN(String dn)
	{
		try
		{
			ldapParser.parse(dn);
			return true;
		}
		catch (NamingException ex)
		{
			return false;
		}
	}

	public void destroyContext()
	{
		return;
	}

    /**
     * Formats the current moment as long date and time in the user's locale and puts them into the
     * localized message, time as the first argument and date as the second.
     */
    public String getStrDate()
    {
        String strDate = "";
        Date curDate = new Date();
        DateFormat curDf = DateFormat.getDateInstance(DateFormat.LONG, memships_uc.getLocale());
        DateFormat curTf = DateFormat.getTimeInstance(DateFormat.LONG,memships_uc.getLocale());
        String strCurDate = curDf.format(curDate);
        String strCurTime = curTf.format(curDate);
        strDate = resLoaderMessage.format("STRING_LAST_REFRESH", 
                                                    new Object[]{strCurTime, strCurDate});
        return strDate;
    }

}  //end of MembershipsBean class
