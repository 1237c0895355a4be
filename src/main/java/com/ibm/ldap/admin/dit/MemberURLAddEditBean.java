/*
 * Backs the add/edit dialog for a dynamic-group member URL made from a base DN, a scope and a
 * filter. initBean() loads the resource bundles. In EDIT mode it splits the selected URL into the
 * panel fields, and it then gets a name parser from the server node's directory context.
 * verifyChanges() checks the base DN with that parser, maps the scope label to base/one/sub,
 * builds the URL and rejects duplicates. The Browse and Edit buttons open DITMain and Search to
 * fill in the base DN and the filter. setUTM, setServerNode and setOperation must be called before
 * initBean().
 */
package com.ibm.ldap.admin.dit;

import com.ibm.aui.UserContext;
import com.ibm.ldap.admin.dirEntry.ServerNode;
import com.ibm.ldap.utils.IDSTrace;
import com.ibm.ui.framework.Capabilities;
import com.ibm.ui.framework.DataBean;
import com.ibm.ui.framework.IllegalUserDataException;
import com.ibm.ui.framework.TaskActionEvent;
import com.ibm.ui.framework.TaskActionListener;
import com.ibm.ui.framework.TaskMessage;
import com.ibm.ui.framework.UserTaskManager;
import com.ibm.ui.framework.ValueDescriptor;
import com.ibm.ui.util.UtResourceLoader;

import java.util.Hashtable;
import java.util.Vector;

import javax.naming.Name;
import javax.naming.NameParser;
import javax.naming.NamingException;
import javax.naming.ldap.LdapContext;

public class MemberURLAddEditBean implements DataBean, TaskActionListener {

	/** The member URL being edited */
	private String strSelected = null;
	private UserTaskManager memberURL_utm = null;
	private UserContext memberURL_uc = null;
	private Hashtable myHashtable;
	private String strTaskName;
	private ServerNode serverNode = null;
	/**
	 * Only compared with EDIT; any other value behaves as an add.
	 */
	private int iOperation;
	private UtResourceLoader resLoaderMembers = null;
	private UtResourceLoader resLoaderMessage = null;
	private String strFinalURL = null;
	private boolean isURLInvalidFormat = false;
	private Vector vecExistingEntries = null;
	private LdapContext ldapCtx = null;
	private NameParser ldapParser = null;

	private final int ADD = 0;
	private final int EDIT = 1;
	/**
	 * Its eight characters are the length parseSelectedFilter checks and then strips with
	 * substring(8).
	 */
	private final String LDAPURL_PREFIX = "ldap:///";
	
	private final String OBJECT_LEVEL = "Object";
	private final String ONE_LEVEL = "Single level";
	private final String SUBTREE_LEVEL = "Subtree";

	private String					m_sDynamicFilterBaseDN;
	/**
	 * A new URL defaults to subtree scope; load() does not reset this field.
	 */
	private String					m_sDynamicFilterScope = SUBTREE_LEVEL;   // default scope
	private ValueDescriptor[]		m_vdDynamicFilterScope;
	private String					m_sDynamicGroupFilter ;

	// Display message flag
	private boolean m_bDisableMsgCB = true;

	/**
	 * An error panel skips input checking, and skips everything in initBean after the resource
	 * loaders.
	 */
	private boolean isErrorPanel = false;
	
	public void setErrorPanel() { isErrorPanel = true; }
	
	public void setDisableMsgCB(boolean bDisableMsgCB) throws IllegalUserDataException
	{  this.m_bDisableMsgCB = bDisableMsgCB; }
		
	public boolean isDisableMsgCB()
	{ return this.m_bDisableMsgCB; }
		
	public boolean getMsgStatus() {
		return m_bDisableMsgCB;
	}
		
	public void setDynamicFilterBaseDN(String m_sDynamicFilterBaseDN) throws IllegalUserDataException {
		this.m_sDynamicFilterBaseDN = m_sDynamicFilterBaseDN;
	}
	public String getDynamicFilterBaseDN() {
		return m_sDynamicFilterBaseDN;
	}
	
	public ValueDescriptor[] getDynamicFilterScopeList() {
		return m_vdDynamicFilterScope;
	}
	
	public void setDynamicFilterScope(String m_sDynamicFilterScope) throws IllegalUserDataException {
		this.m_sDynamicFilterScope = m_sDynamicFilterScope;
	}
	public String getDynamicFilterScope() {
		return this.m_sDynamicFilterScope;
	}

	public void setDynamicGroupFilter(String m_sDynamicGroupFilter) throws IllegalUserDataException {
		this.m_sDynamicGroupFilter = m_sDynamicGroupFilter;
	}
	public String getDynamicGroupFilter() {
		return m_sDynamicGroupFilter;
	}
	
	public Capabilities getCapabilities() { return null; }

	/**
	 * Verifies user input.
	 */
	public void verifyChanges() throws IllegalUserDataException {
		
		String strScope = "";

		// Copies the panel values into this bean before any field is read.
		memberURL_utm.storeAllElements();

		if(isErrorPanel) return;

		// The outer catch also receives the inner IllegalUserDataExceptions and any runtime
		// exception, such as a null parser. Every failure therefore leaves as a new
		// IllegalUserDataException after being logged.
		try {
			try {
				// Check to ensure that proper base is specified
				ldapParser.parse(this.m_sDynamicFilterBaseDN.trim());
			} catch (NamingException e) {
				showErrorTaskMessage(resLoaderMessage, "INVALID_DN");
				throw new IllegalUserDataException();
			}

			if(this.m_sDynamicFilterScope.equalsIgnoreCase(OBJECT_LEVEL)) strScope = "base";
			else if(this.m_sDynamicFilterScope.equalsIgnoreCase(ONE_LEVEL)) strScope = "one";
			else if (this.m_sDynamicFilterScope.equalsIgnoreCase(SUBTREE_LEVEL)) strScope = "sub";

			// construct the entire ldap URL
			strFinalURL = LDAPURL_PREFIX + this.m_sDynamicFilterBaseDN.trim() + "??" + strScope + "?" + this.m_sDynamicGroupFilter.trim();
			
			// check if this is already existing entry
			if (vecExistingEntries != null && vecExistingEntries.contains(strFinalURL)) {
				showErrorTaskMessage(resLoaderMessage, "ENTRY_EXISTS");
				throw new IllegalUserDataException();
			}
			
		}
		
		catch (Exception e) {
			IDSTrace.logError("Error in MemberURLAddEditBean.java: " + e);
			throw new IllegalUserDataException();
		}

	}

	/**
	 * Loads all the data onto the Panel.
	 */
	public void load() {
		
		// Clears the base DN and the filter but keeps the current scope. The scope list is an
		// empty array.
		this.m_sDynamicFilterBaseDN = "";
		this.m_vdDynamicFilterScope = new ValueDescriptor[0];
		this.m_sDynamicGroupFilter = "";

	}
	
	public void actionPerformed(TaskActionEvent taskActionEvent) {
		
		String strGroup = null;

		if (taskActionEvent.getElementName().equalsIgnoreCase("Add_Browse_Button")) {
			// Call method to launch browse
			memberURL_utm.getValue("BaseDN");
			// getGroupDN returns "" when nothing is chosen, so a blank selection leaves the base
			// DN unchanged.
			strGroup = (getGroupDN()).trim();
			if (!(strGroup == null) && !((strGroup.trim()).equalsIgnoreCase(""))) {
				m_sDynamicFilterBaseDN = strGroup;
				memberURL_utm.refreshElement("BaseDN");
			}
		}
		else if (taskActionEvent.getElementName().equalsIgnoreCase("Edit_button")) {
			// Stores the typed values first, so Search starts from the filter currently in the
			// field.
			memberURL_utm.storeAllElements();
			// Call method to launch the filter search
			strGroup = getSearchFilter();
			// A blank result keeps the previous filter, but "strFilter" is refreshed either way.
			if (!(strGroup == null) && !(strGroup.trim()).equalsIgnoreCase("")) 
				m_sDynamicGroupFilter = strGroup;
			memberURL_utm.refreshElement("strFilter");
		}

	}

	/**
	 *  Launches the search window to get a filter to search for
	 */
	public String getSearchFilter() {
		Search search = new Search();
		search.setApplicationParms(myHashtable);
		search.setParentUTM(memberURL_utm);
		search.setServerNode(serverNode);

		search.setUserContext(memberURL_uc);

		// Search runs as a filter builder (filter flag on, browse off), seeded with the current
		// filter; its filter is read back after init returns.
		search.setFilterFlag(true);
		search.setBrowseFlag(false);
		search.setFilter(m_sDynamicGroupFilter);
		search.init();

		return search.getFilter();
	}
		
	/**
	 *  Launches the directory information tree so we can browse for the
	 *  group distinguished names
	 */
	public String getGroupDN() {
		Name nameTarget = null;
		String strDN = "";

		DITMain ditMain = new DITMain();
		ditMain.setBrowse(memberURL_utm, nameTarget);
		ditMain.setUserContext(memberURL_uc);
		ditMain.setApplicationParms(myHashtable);
		ditMain.init();

		Name newDN = ditMain.getSelected();
		// A null or empty selection returns "" rather than null.
		if (newDN == null || newDN.toString().compareTo("") == 0) 
			return strDN;

		strDN = newDN.toString();
		return strDN;
	}

	/**
	 *  Return the results if OK was pressed
	 */
	public String getFinalFilter() 
	{ return strFinalURL; }

	/**
	 * Perform final save operation
	 */
	public void save() { }

	/**
	 *  Initialize the Bean - initialize resource loaders
	 */
	public void initBean() {

		// Both loaders are created before the error-panel check, so error panels can still show
		// messages.
		resLoaderMembers = new UtResourceLoader("com.ibm.ldap.admin.dit.Members", memberURL_utm.getLocale());
		resLoaderMessage = new UtResourceLoader("com.ibm.ldap.admin.dit.message", memberURL_utm.getLocale());
		if(isErrorPanel) return;
		 
		if (iOperation == EDIT) {
			// set the caption of Edit panel
			memberURL_utm.setCaptionText("Add_Dynamic_Filter", resLoaderMembers.format("EDIT_MEMBER_URL"));
			// parse the filter and set UTM values
			parseSelectedFilter();
			// In edit mode the result starts as the original URL, so getFinalFilter returns it
			// unchanged if verifyChanges never runs.
			strFinalURL = strSelected;
		}
		
		// Needs serverNode to be set, or this line throws NullPointerException.
		this.ldapCtx = (this.serverNode.getLDAPServer()).getDirCtx();

		// Get nameparser to check
		try {
			// If getNameParser fails, ldapParser stays null, and the parse in verifyChanges then
			// ends in its outer catch.
			this.ldapParser = this.ldapCtx.getNameParser("");
		} catch (NamingException e) {}
	}
	
	/**
	 * Parse the filter from the URL and set UTM values
	 */
	public void parseSelectedFilter() {
		String str = null;
		String strFilterScope = "";

		//check if it is ldap URL entry
		if(strSelected.length() < 8 || !(strSelected.substring(0, 8)).equalsIgnoreCase(LDAPURL_PREFIX)) {
			m_sDynamicGroupFilter = strSelected;
			return;
		}

		// parse the ldap URL and set UTM values
		str = strSelected.substring(8); 
		try {
//			Format: ldap://host:port/baseDN?attributes?scope?filter
			int iBaseEnd = str.indexOf('?');
			m_sDynamicFilterBaseDN = str.substring(0, iBaseEnd);
			
			int iAttrsEnd = str.indexOf('?', iBaseEnd+1);
			int iScopeEnd = str.indexOf('?', iAttrsEnd+1);
			strFilterScope = str.substring(iAttrsEnd+1, iScopeEnd);

			if(strFilterScope.equalsIgnoreCase("one")) 
				this.m_sDynamicFilterScope = ONE_LEVEL;
			else if(strFilterScope.equalsIgnoreCase("sub")) 
				this.m_sDynamicFilterScope = SUBTREE_LEVEL;
			else 
				this.m_sDynamicFilterScope = OBJECT_LEVEL;
				
			m_sDynamicGroupFilter = str.substring(iScopeEnd+1);
				
		}
		catch (Exception e) {
			// A URL missing a '?' makes indexOf return -1 and substring throw. The error is
			// logged, and fields set before the failure keep their new values.
			IDSTrace.logError("Error in MemberURLAddEditBean: Unable to parse filter " + e);
		}

	}
	
	/**
	 *  Utility method to show error messages
	 */
	public void showErrorTaskMessage(UtResourceLoader resLoader, String strMessageID) {
		// show the error 
		String buttons[] = new String[1];
		// The button label always comes from resLoaderMessage, whichever loader is passed in for
		// the message text.
		buttons[0] = resLoaderMessage.format("OK"); 	

		TaskMessage errorMsg = new TaskMessage(memberURL_utm, resLoader.format(strMessageID), 1, buttons, buttons[0]);

		//invoke the message box
		errorMsg.invoke();

	}

	/**
	 * Store the entries that already exist
	 */
	public void setExistingEntries(Vector vec) {
		// The vector is stored as given and consulted by verifyChanges for duplicate URLs.
		vecExistingEntries = vec;
	}
	
	
	// Setter methods
	public void setUTM(UserTaskManager utm) { this.memberURL_utm = utm; }
	public UserTaskManager getUTM() { return memberURL_utm; }
	
	public void setUC(UserContext uc) { this.memberURL_uc = uc; }
	public UserContext getUC() {return memberURL_uc; }	
	
	public void setTaskName(String strTaskName) { this.strTaskName = strTaskName; }
	
	public void setApplicationParms(Hashtable ht) { this.myHashtable = ht; }
	
	public void setSelected(String strDN) {	this.strSelected = strDN; }
	
	public void setServerNode(ServerNode node) { this.serverNode = node; }	

	public void setOperation(int iOperation) {	this.iOperation = iOperation; }

}
