/*
 * Backs the add/edit referral panel: it splits an LDAP referral URL into host, port, base DN,
 * attribute list, scope and filter for the form, and joins them back into one URL on commit.
 * initBean must run after the setters for the user context, task managers, LDAP context, referral
 * vector and index. It loads every schema attribute name into the available list, then moves those
 * already named in the URL into the selected list. Add and remove actions shift names between
 * these two lists. verifyChanges validates the result and writes it into the caller's referral
 * vector at the edited slot, or appends it.
 */
package com.ibm.ldap.admin.dit;

import com.ibm.aui.UserContext;
import com.ibm.ldap.IDSTaskStatus.IDSStatusManager;
import com.ibm.ldap.IDSUserManagement.IDSUserManagement;
import com.ibm.ldap.utils.IDSUtils;
import com.ibm.ui.framework.Capabilities;
import com.ibm.ui.framework.DataBean;
import com.ibm.ui.framework.IllegalUserDataException;
import com.ibm.ui.framework.TaskActionEvent;
import com.ibm.ui.framework.TaskActionListener;
import com.ibm.ui.framework.TaskMessage;
import com.ibm.ui.framework.UserTaskManager;
import com.ibm.ui.framework.ValueDescriptor;
import com.ibm.ui.util.UtResourceLoader;

import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Vector;

import javax.naming.NameClassPair;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.DirContext;
import javax.naming.ldap.LdapContext;

/**
 * Used to manipulate <code>referrals</code> for directory entries.
 */

public class ReferralBean implements DataBean, TaskActionListener {
	
	private String m_sHostName;
	private double m_dPort;
	private String m_sBaseDN;
	private String m_sFilter;
	private String m_sScope;
	private ValueDescriptor[] m_vdScope;
	/**
	 * Descriptors for the available-attributes list, rebuilt from allAttrs by
	 * refreshAvailableAttributes.
	 */
	private ValueDescriptor[] m_vdAvailAttr; //Add to available list

	private String availAttr; //available list
	private String entryDN = "";
	private boolean showReferralDN = false;
	private ArrayList selAttrList = new ArrayList(); //Selected attrs	
	private UtResourceLoader resLoader;
	private UtResourceLoader ditResLoader;

	private String url;
	/**
	 * Position of the referral being edited in refValVector; -1 means a new referral is being
	 * added.
	 */
	private int index = -1;

	/**
	 * Referral URLs supplied by the caller; verifyChanges changes this vector in place.
	 */
	private Vector refValVector;
	/**
	 * Schema attribute names not yet selected; names move between this and selAttrList.
	 */
	private Vector allAttrs;

	private UserContext userCtx;
	private UserTaskManager m_utm;
	private UserTaskManager putm;
	private Hashtable myHashtable;
	private boolean pre5Dot3Server = true;
	private LdapContext ldapCtx;

	private boolean boolSSL;

	private ValueDescriptor[] m_vdAttributeListSelection;

	public void setHostName(String hostName)
		throws IllegalUserDataException {
		m_sHostName =  hostName;
	}

	public String getHostName() {
		return m_sHostName;
	}

	public void setPort(double port)
		throws IllegalUserDataException {
		m_dPort = port;
	}
	
	public double getPort(){
		return m_dPort;
	}
	
	public void setBaseDN(String baseDN)
		throws IllegalUserDataException {
		m_sBaseDN =  baseDN;
	}
	
	public String getBaseDN(){
		return m_sBaseDN;
	}
	
	public void setFilter(String filter)
		throws IllegalUserDataException {
		m_sFilter = filter;
	}
	
	public String getFilter(){
		return m_sFilter; 
	}

	public boolean isSSL() {
		return boolSSL;
	}

	public void setSSL(boolean boolSSL) {
		this.boolSSL = boolSSL;
	}
	
	public void setEntryDN(String dn) { //Entry DN
		this.entryDN = dn;
	}
	
	public String getEntryDN() { //Entry DN
		return this.entryDN;
	}

	public Capabilities getCapabilities() {
		return null;
	}

	public void verifyChanges()
		throws IllegalUserDataException {
		if (!isValidDN(m_sBaseDN)) {
			throw new IllegalUserDataException(resLoader.format("INVALID_DN_ERROR"));
		}
		// A new referral is appended; an edited one replaces its old entry at the same position.
		// makeURLFromComponents throws before the vector is touched if the joined URL does not
		// parse.
		if (index == -1) {
			makeURLFromComponents();
			refValVector.add(url);
		} else {
			makeURLFromComponents();
			refValVector.set(index, url);
		}
	}

	public ValueDescriptor[] getScopeList() {
		return m_vdScope;
	}

	public ValueDescriptor[] getAvailAttrList() { //available attr list
	
		return m_vdAvailAttr;
	}
	
	public void setAvailAttr(String availAttr) //available attr list
		throws IllegalUserDataException {
		this.availAttr = availAttr;
	}

	public String getAvailAttr() { //attr - available
		return availAttr;
	}	

	public void setScope(String scope)
		throws IllegalUserDataException {
			m_sScope =  scope;
	}
	
	public String getScope(){
		return m_sScope;
	}
	
	/**
	 * Load the internal data.
	 */
	public void load() {
	}

	/**
	 * Initialize the UI.
	 */
	public void initBean() throws NamingException, MalformedURLException {
		// Form defaults, replaced below when an existing URL is parsed.
		m_dPort = 389;
		
		m_sBaseDN = "";
		m_sFilter = "";

		m_utm.setShown("EntryDN", this.showReferralDN);
		
		// The loaders must exist before breakURLIntoComponents, which reads scope labels and error
		// texts from them.
		resLoader = new UtResourceLoader("com.ibm.ldap.admin.dit.message", userCtx.getLocale());
		ditResLoader = new UtResourceLoader("com.ibm.ldap.admin.dit.dirEntry", userCtx.getLocale());
		m_sScope = ditResLoader.format("AddReferral.Value5.VALUE");
		
		if (index != -1) {
			m_utm.setCaptionText("AddReferral", resLoader.format("CAPTION_EDIT_REF"));
		}		
		
		try {
			// Must come before breakURLIntoComponents, because initSelectedAttributes removes the
			// URL's attributes from allAttrs.
			getAllAttributeNames(); //Get all attrs in schema
			if (index != -1) {
				url = (String) refValVector.elementAt(index);
			}
			if (url != null) {
				breakURLIntoComponents();
			}
			setSelectedAttributes(); //builds the selected attr list
			refreshAvailableAttributes(); //updates available attr list
			
		} catch (NamingException ne) {
			IDSStatusManager idsStatusManager =
				(IDSStatusManager) ((IDSUserManagement) userCtx.getUserObject()).getObject("IDSStatusManager");
			String taskName = (String) myHashtable.get("task-name");
			idsStatusManager.putErrorCompletion(taskName, ne.getMessage());
			new TaskMessage(putm, resLoader.format("ATTR_LOAD_ERROR"), 1).invoke();
			idsStatusManager.putReady(taskName, "");
			throw ne;
		
		}
	}

	/**
	 * Handle saving of the object.
	 */
	public void save() {
	}
	
	public void setURL(String url) {
		this.url = url;
	}

	public String getURL() {
		return this.url;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public void breakURLIntoComponents() throws MalformedURLException {
		// The check is case-sensitive, but ReferralURL also accepts "LDAPS" as the scheme. It then
		// supplies 636 as the default port even though this flag stays false.
		boolSSL = url.startsWith("ldaps://");
		ReferralURL referralURL = null;
		try {
			referralURL = new ReferralURL(url);
		} catch (MalformedURLException mue) {
			new TaskMessage(putm, resLoader.format("INVALID_REF_URL"), 1).invoke();
			throw mue;
		} 
		m_sHostName = referralURL.getHost();
		m_dPort = referralURL.getPort();
		m_sBaseDN = referralURL.getDN();
		if (m_sBaseDN == null) m_sBaseDN = "";
		initSelectedAttributes(referralURL);
		String theScope = referralURL.getScopeString();
		// Maps the URL scope keyword to the localized combo-box label. ReferralURL's default is
		// "sub" when the URL gives no scope.
		if (theScope.equalsIgnoreCase("one")){
			this.m_sScope = ditResLoader.format("AddReferral.Value3.VALUE");
		} else if (theScope.equalsIgnoreCase("base")){
			this.m_sScope = ditResLoader.format("AddReferral.Value1.VALUE");
		} else if (theScope.equalsIgnoreCase("sub")){
			this.m_sScope = ditResLoader.format("AddReferral.Value5.VALUE");
		}
		this.m_sFilter = referralURL.getFilter();
	}

	public void actionPerformed(TaskActionEvent e) {
		if (e != null) {
			String eleName = e.getElementName();
			// "Edit" opens the filter dialog, "Add" moves the chosen available attribute into the
			// selection, and "Button5" removes the highlighted selected rows.
			if (eleName.compareTo("Edit") == 0) {
				launchFilterPanel();
			} else if (eleName.compareTo("Add") == 0) {
				addToSelectedAttributes();
			} else if (eleName.compareTo("Button5") == 0) //Remove from selected
				removeSelectedAttributes();
		}
	}

	public void setUserContext(UserContext userCtx) {
		this.userCtx = userCtx;
	}

	public void setUTM(UserTaskManager m_utm) {
		this.m_utm = m_utm;
	}

	public void setApplicationParms(Hashtable h) {
		myHashtable = h;
	}

	public void setParentUTM (UserTaskManager utm) {
		putm = utm;
	}

	public void setRefValVector(Vector v) {
		refValVector = v;
	}

	public void setLdapCtx(LdapContext ldapContext) {
		ldapCtx = ldapContext;
	}

	public void setPre5Dot3Server () {
		pre5Dot3Server = true;
	}

	
	public void setAttributeListList(ValueDescriptor[] value)
		throws IllegalUserDataException {
		m_vdAttributeList = value;
	}
		
	public ValueDescriptor[] getAttributeListList() {
		return m_vdAttributeList;
	}
		
	public void setAttributeListSelection(ValueDescriptor[] value)
		throws IllegalUserDataException {
		this.m_vdAttributeListSelection = value;
	}
	
	public ValueDescriptor[] getAttributeListSelection() {
		return m_vdAttributeListSelection;
	}
	
	public void setShowReferralDN(boolean flag) {
		 this.showReferralDN = flag;
	}
	
	private void makeURLFromComponents() throws IllegalUserDataException {
		StringBuffer sbURL = new StringBuffer((boolSSL)?"ldaps://":"ldap://");
		sbURL
			.append(m_sHostName)
			.append(":")
			.append(new StringBuffer("").append(new Double(m_dPort).intValue()).toString())
			.append("/")
			.append(m_sBaseDN);
		String attList = getAttributeList();
		if (attList.length() > 0) {
			sbURL.append("?").append(attList);
		} else {
			sbURL.append("?");
		}
		// A label that matches none of the three scopes adds an empty scope component.
		if (m_sScope != null && m_sScope.trim().length() > 0) {
			String theScope = "";
			if (m_sScope.equals(ditResLoader.format("AddReferral.Value3.VALUE"))){
				theScope = "one";
			} else if (m_sScope.equalsIgnoreCase(ditResLoader.format("AddReferral.Value1.VALUE"))){
				theScope = "base";
			} else if (m_sScope.equalsIgnoreCase(ditResLoader.format("AddReferral.Value5.VALUE"))){
				theScope = "sub";
			}
			sbURL.append("?").append(theScope);
		} else {
			sbURL.append("?");
		}
		if (m_sFilter != null && m_sFilter.trim().length() > 0) {
			sbURL.append("?").append(m_sFilter);
		}
		while (sbURL.toString().endsWith("?")) { //drop trailing empty components
			sbURL.setLength(sbURL.length() - 1);
		}
		// Reparses the joined string with ReferralURL. url is assigned only after that succeeds,
		// so on failure it keeps its previous value.
		try { //validate the resulting URL
			ReferralURL referralURL = new ReferralURL(sbURL.toString());
		} catch (MalformedURLException mue) {
			throw new IllegalUserDataException(resLoader.format("INVALID_REF_URL"));
		}
		url = sbURL.toString();
	}

	/**
	 * Runs the filter builder as a child of this panel. Search.init returns after that panel's
	 * event loop ends, and getFilter then gives the edited filter. If the builder fails to
	 * initialize, the filter passed in is returned unchanged.
	 */
	private void launchFilterPanel() {
		com.ibm.ldap.admin.dit.Search search = new com.ibm.ldap.admin.dit.Search();
		search.setReferralFilter();
		search.setFilterFlag(true);
		search.setBrowseFlag(false);
		search.setFilter(m_sFilter);
		search.setParentUTM(this.m_utm);
		search.setUserContext(userCtx);
		search.setApplicationParms(myHashtable);
		search.init();
		m_sFilter = search.getFilter();
		m_utm.refreshElement("String6");
	}

	/**
	 * On servers flagged as pre-5.3, hides the filter field, its label and the Edit button.
	 */
	private void enableDisableControls() {
		if (pre5Dot3Server) {
			m_utm.setShown("String4", false);
			m_utm.setShown("String6", false);
			m_utm.setShown("Edit", false);
		}
	}

	private void getAllAttributeNames()  throws NamingException 
	{
		// Names come from the schema's AttributeDefinition subtree. The capacity is only an
		// initial size.
		allAttrs = new Vector(500);
		DirContext schema = ldapCtx.getSchema("");
		DirContext attrSchema = (DirContext) schema.lookup("AttributeDefinition");
		NamingEnumeration ne = attrSchema.list("");
		while (ne.hasMore()) {
			NameClassPair pair = (NameClassPair) ne.next();
				allAttrs.addElement(pair.getName());
		}
	}

	private ValueDescriptor[] m_vdAttributeList = new ValueDescriptor[0]; //Selected List

	/**
	 * Enables the remove button only when something is selected, and rebuilds the descriptors with
	 * ids "attr0", "attr1", and so on.
	 */
	private void setSelectedAttributes() {
		boolean noneSelected = (selAttrList == null || selAttrList.size() == 0);
		m_utm.setEnabled("Button5", !noneSelected);
		m_vdAttributeList = new ValueDescriptor[selAttrList.size()];
		for (int j = 0; j < selAttrList.size(); j++) {
			m_vdAttributeList[j] = new ValueDescriptor("attr" + j, (String)selAttrList.get(j));
		}
	}

	private void addToSelectedAttributes() {
		String attrName = m_utm.getValue("String9");
		// The duplicate check is case-sensitive. A name already present shows a warning instead.
		if (!selAttrList.contains(attrName)) {
			selAttrList.add(attrName);
			setSelectedAttributes();
			m_utm.refreshElement("String8");
			allAttrs.remove(attrName);
			refreshAvailableAttributes();
			m_utm.refreshElement("String9");
		} else {
			new TaskMessage(m_utm, resLoader.format("ENTRY_EXISTS"), 3).invoke();
		}
	}

	private void removeSelectedAttributes() {
		int[] arrIndices = m_utm.getSelectedRows("String8");
		if (arrIndices == null || arrIndices.length == 0) {
			new TaskMessage(m_utm, resLoader.format("SELECT_ENTRY"), 3).invoke();
			return;
		}
		// Walks the selected rows from last to first so that each removal does not shift rows
		// still to be removed. With rows {1,3}, removing 3 and then 1 hits the right items, which
		// assumes the rows arrive in ascending order. The removed names go back into allAttrs and
		// are re-sorted by refreshAvailableAttributes.
		for (int i = arrIndices.length - 1; i > -1; i--) {
			allAttrs.addElement(selAttrList.get(arrIndices[i]));
			selAttrList.remove(arrIndices[i]);
		}
		setSelectedAttributes();
		refreshAvailableAttributes();
		m_utm.refreshElement("String9");
		m_utm.refreshElement("String8");
	}

	private void removeOriginallySelectedAttributes(String[] arr) {
		for (int i = 0; i < arr.length; i++) { //all attrs
			int allAttrsSize = allAttrs.size();
			// The loop bound is taken before any removal. The break after the first
			// case-insensitive match keeps the index from running past the shrunken vector.
			for (int numAllAttrs = 0; numAllAttrs < allAttrsSize; numAllAttrs++) {
				if (arr[i].equalsIgnoreCase((String) allAttrs.elementAt(numAllAttrs))) {
					allAttrs.remove(numAllAttrs);
					break;
				}
			}
		}
	}

	private void initSelectedAttributes(ReferralURL refURL){
		// ReferralURL returns an empty array when the URL has no attribute part.
		String[] strArr = refURL.getAttributes();
		if (strArr != null) {
			for (int i = 0; i < strArr.length; i++) {
				selAttrList.add(strArr[i]);
			}
			removeOriginallySelectedAttributes(strArr);
		}
	}
	
	/**
	 * Comma-joins the selected names and drops the last comma, so ["cn","sn"] gives "cn,sn".
	 */
	private String getAttributeList() {
		
		StringBuffer attList = new StringBuffer("");
			
		for(int i = 0; i < selAttrList.size(); i++)
			attList.append((String)selAttrList.get(i)).append(",");    
	
		if(attList.length() > 0)
			attList.setLength(attList.length() - 1);
		
		return attList.toString();
	}

	/**
	 * An empty or null DN counts as valid and produces a URL with an empty base. A parser failure
	 * counts as invalid.
	 */
	private boolean isValidDN(String dn) {
		if (dn != null && dn.trim().length() > 0) { //Verify that string is non-null
			try {
				return IDSUtils.isValidDN(dn, ldapCtx.getNameParser(""));
			} catch (NamingException ne) {
				return false;
			}
		}
		return true;
	}	
	
	private void refreshAvailableAttributes() {
		// Sorts in natural String order, which is case-sensitive. Descriptor ids are the indices
		// "0", "1", and so on.
		Collections.sort(allAttrs);
		m_vdAvailAttr = new ValueDescriptor[allAttrs.size()];
		for (int i = 0; i < allAttrs.size(); i++) {
			m_vdAvailAttr[i] = new ValueDescriptor( "" + i, (String)allAttrs.elementAt(i));
		}
	}	

}
