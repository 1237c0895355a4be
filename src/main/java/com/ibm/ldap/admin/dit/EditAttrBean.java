/*
 * Backs the edit-attributes dialog for one directory entry: the entry's attribute display table is
 * split into required and optional attributes, each set is turned by AttributesPanelCreator into a
 * generated panel plus parallel name, value and flag vectors, and the controls are filled from
 * those vectors. Text fields, radio buttons and the values returned by the multiple-value, binary,
 * referral and language-tag dialogs are written back into the tracked vectors and hashtables, and
 * the panel is then either refreshed in place or rebuilt through replaceWholePanel. verifyChanges
 * checks the DN fields and writes the result through LDAPServer as a create, a copy, an attribute
 * modify or a rename. The user context must be set before anything that builds resource loaders,
 * and a server node before the schema or language-tag checks. createPanels must run before
 * addGroupsToUtm, load and setDisplayParams, which read what it fills.
 */
package com.ibm.ldap.admin.dit;

import com.ibm.aui.UserContext;
import com.ibm.ldap.IDSConfiguration.IDSServerInfo;
import com.ibm.ldap.IDSConfiguration.IDSServersInfo;
import com.ibm.ldap.IDSTaskStatus.IDSStatusManager;
import com.ibm.ldap.IDSUserManagement.IDSUser;
import com.ibm.ldap.IDSUserManagement.IDSUserManagement;
import com.ibm.ldap.admin.debug.DMTException;
import com.ibm.ldap.admin.debug.MsgConsole;
import com.ibm.ldap.admin.dirEntry.AttributeDefNode;
import com.ibm.ldap.admin.dirEntry.DirectorySearchResults;
import com.ibm.ldap.admin.dirEntry.DirectorySearchResultsPanel;
import com.ibm.ldap.admin.dirEntry.IDSSchemaDataManager;
import com.ibm.ldap.admin.dirEntry.ObjectNode;
import com.ibm.ldap.admin.dirEntry.SchemaDnNode;
import com.ibm.ldap.admin.dirEntry.ServerNode;
import com.ibm.ldap.admin.utils.LDAPServer;
import com.ibm.ldap.admin.utils.LDAPUtilities;
import com.ibm.ldap.admin.utils.StaticVariables;
import com.ibm.ldap.admin.usrAdmin.AttributesPanelCreator;
import com.ibm.ldap.utils.IDSTrace;
import com.ibm.ui.framework.Capabilities;
import com.ibm.ui.framework.ColumnDescriptor;
import com.ibm.ui.framework.DataBean;
import com.ibm.ui.framework.IllegalUserDataException;
import com.ibm.ui.framework.ItemDescriptor;
import com.ibm.ui.framework.TaskActionEvent;
import com.ibm.ui.framework.TaskActionListener;
import com.ibm.ui.framework.TaskDefinitionException;
import com.ibm.ui.framework.TaskManagerException;
import com.ibm.ui.framework.TaskMessage;
import com.ibm.ui.framework.TaskSelectionEvent;
import com.ibm.ui.framework.TaskSelectionListener;
import com.ibm.ui.framework.UserTaskManager;
import com.ibm.ui.framework.ValueDescriptor;
import com.ibm.ui.util.UtResourceLoader;

import java.io.StringReader;
import java.text.NumberFormat;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import javax.naming.CompositeName;
import javax.naming.Name;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.OperationNotSupportedException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.BasicAttributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.SearchControls;
import javax.naming.ldap.LdapContext;

/**
 * 
 * This class is the bean class containing the logic for the Edit Attributes
 * task element
 *  
 */
public class EditAttrBean extends NewModifyObjectAction implements DataBean,
		TaskActionListener, TaskSelectionListener {

	/**
	 * Tab indexes as returned by the tabbed pane's selected rows; iCurrentTab, iPreviousTab and
	 * iReplacePanel hold one of these two values, and updateTextFieldValues reads the required
	 * fields for 0 and the optional fields for 1.
	 */
	private final int REQUIRED_TAB = 0;

	private final int OPTIONAL_TAB = 1;

	/**
	 * Panel name handed to the required-attributes AttributesPanelCreator and stored in
	 * strPanelName; callMultipleValuesPanel, callBinaryDataPanel and refreshPanel compare
	 * strPanelName with the literal "RequiredAttributes", so this value and those literals must
	 * stay equal.
	 */
	private final String strRequiredAttributes = new String(
			"RequiredAttributes");

	/**
	 * Prefix of every required control name: attribute ou is shown in control RequiredAttrs.ou,
	 * and the hashtables filled in load use the same string as key. The boolean update methods
	 * recover the attribute name with substring(14), the length of this 13-character group name
	 * plus the dot; the optional group name has the same length, so one cut serves both prefixes.
	 */
	private final String strRequiredAttributesGroup = new String("RequiredAttrs");

	/**
	 * Optional counterpart of strRequiredAttributes; compared with the literal
	 * "OptionalAttributes" in the same places.
	 */
	private final String strOptionalAttributes = new String("OptionalAttributes");

	private final String strOptionalAttributesGroup = new String("OptionalAttrs");
	
	/**
	 * Panel name stored in strPanelName when a button inside the members group is pressed;
	 * controls of that group are prefixed with strMemberAttributesGroup plus a dot.
	 */
	private final String strMemberAttributes = new String("members");

	private final String strMemberAttributesGroup = new String("membersAttrs");
	
	/**
	 * Status manager taken from the user-management object in initBean and handed to the
	 * MultipleValues and BinaryData dialogs together with strTaskName.
	 */
	protected IDSStatusManager statman;

	private IDSUserManagement userMgmt;

	private UtResourceLoader resLoader;

	private UtResourceLoader comLoader;

	protected UtResourceLoader statusLoader;

	private int iloadCount = 0;

	private int iVecSize = 0;

	/**
	 * Set to REQUIRED_TAB or OPTIONAL_TAB by the dialog launchers to record which tab the edited
	 * attribute belongs to.
	 */
	private int iReplacePanel = 0;

	/**
	 * Number of replaceWholePanel calls since the last removeGroupsFromUtm. While it is 0, load
	 * records the baseline single and boolean values and createPanels decides whether this entry
	 * may use language tags; replaceWholePanel increments it before calling createPanels, so a
	 * rebuild repeats neither step.
	 */
	private int iReplaceCount = 0;

	private int iCountTabClicked = 0;

	/**
	 * Tab shown before and after the latest selectionChanged or changeView call; the previous
	 * tab's text fields are read back into the attribute values before the panel is rebuilt.
	 */
	private int iPreviousTab = 0;

	private int iCurrentTab = 0;

	/**
	 * Binary value counts before and after the BinaryData dialog; callBinaryDataPanel compares
	 * them to choose between refreshPanel and replaceWholePanel.
	 */
	private int iPrevBinValues;

	private int iFinalBinValues;

	/**
	 * When true, convertAndUpdateModifiedObject creates a new entry at the dialog's parent and
	 * RDN, starting from the source entry's attributes as read from the directory and applying the
	 * edited ones.
	 */
	private boolean copyFlag = false;

	private boolean boolRetFlag = false;
	
	/**
	 * True when the last attribute edited in the multiple-values dialog is one of the four
	 * membership attributes tested in callMultipleValuesPanel; such an edit always rebuilds the
	 * whole panel.
	 */
	private boolean boolMemberAttribute = false;

	private boolean boolIsGroup = false;

	private boolean boolMembersTabOnAddRemoved = false;

	private boolean boolMembershipTabRemoved = false;

	/**
	 * While true, replaceWholePanel and refreshPanel leave modHashtable unchanged and refreshPanel
	 * does not touch the value controls.
	 */
	private boolean boolMembersUpdateButtonClicked = false;

	/**
	 * True while a MultipleValues or referral dialog is running; actionPerformed ignores every
	 * event while it is set.
	 */
	private boolean boolMultipleValuesPanelLaunched = false;

	/**
	 * Set by checkUserDNs when the edited entry's DN equals the logged-in user's DN. It enables
	 * the password-policy check in removePasswordUserSame, skips the required-attribute check and
	 * updates the stored password in convertAndUpdateModifiedObject, and updates the stored user
	 * name after a rename in verifyChanges.
	 */
	private boolean boolSameUser = false;

	/**
	 * Set when a rename fails while auxFlag is set and cleared after a successful rename; while
	 * true, convertAndUpdateModifiedObject skips writing added attributes with ADD_ATTRIBUTE.
	 */
	private boolean boolOver = false;

	/**
	 * Set by searchPasswordPolicy when any value read from the password-policy entry equals "true"
	 * ignoring case; removePasswordUserSame then hides userpassword for the logged-in user's own
	 * entry.
	 */
	private boolean boolPasswordPolicy = false;

	private boolean boolUpdateGroupSelfEntry = false;

	/**
	 * OK-button result of the last MultipleValues dialog, reset to false once its values are
	 * applied.
	 */
	private Boolean boolMultipleValueOK = new Boolean("false");

	private String strTaskName;

	/**
	 * Name of the element behind the last action with the task prefix, group prefix and
	 * caption-specific part removed, so it ends as a bare attribute name; refreshPanel and
	 * replaceWholePanel use it as the key into modHashtable and the attribute vectors.
	 */
	private String strElementName = new String();

	private String strAuiml = "";

	private String strObjectClass = null;

	/**
	 * Control-name prefix chosen by refreshPanel from strPanelName, either RequiredAttrs. or
	 * OptionalAttrs.
	 */
	private String strPrefixString = new String();

	/**
	 * Description of the attribute named by strElementName, taken from the description vector at
	 * the attribute's index and passed to the value dialogs.
	 */
	private String strAttrDesc = null;

	/**
	 * RequiredAttributes, OptionalAttributes or members, depending on the group prefix of the last
	 * pressed button; the dialog launchers and refreshPanel branch on it.
	 */
	private String strPanelName = null;

	private String strAttributeID = null;

	private String strModifiedAttrVal = null;

	/**
	 * DN string of the edited entry, or empty when there is no object node, set in
	 * populateObjectClassValues and reused by verifyChanges to rebuild the logged-in user's DN
	 * after a rename.
	 */
	private String strDN = null;

	private Integer refreshOrDispose = new Integer(1);

	/**
	 * Values returned by the last value dialog; replaceWholePanel and refreshPanel store this
	 * vector in modHashtable under strElementName, and refreshPanel shows it in the list.
	 */
	private Vector vecModifiedAttrVals = null;

	/**
	 * Parallel vectors taken from the required-attributes creator in createPanels: index i in each
	 * one refers to the same attribute, so the name, value vector, language-view value vector,
	 * multi-valued flag, description, boolean flag and binary flag of one attribute share one
	 * index and must be read together.
	 */
	private Vector vecMustAttrVal = null;

	/**
	 * Optional-attribute counterpart of vecMustAttrVal; the vecMay vectors share one index per
	 * attribute in the same way.
	 */
	private Vector vecMayAttrVal = null;

	private Vector vecMustAttrName = null;

	private Vector vecMayAttrName = null;

	private Vector vecMustAttrMultiValued = null;

	private Vector vecMayAttrMultiValued = null;

	private Vector vecMustAttrBoolean = null;

	private Vector vecMayAttrBoolean = null;

	private Vector vecMustAttrBinary = null;

	private Vector vecMayAttrBinary = null;

	private Vector vecMustAttrDesc = null;

	private Vector vecMayAttrDesc = null;

	/**
	 * Handed to the superclass as modAttrs, newAttrs and delAttrs by setSuperParams, so the
	 * superclass and this class work on the same vector objects; convertAndUpdateModifiedObject
	 * turns vecModifiedVector and vecNewAttrs into directory attributes.
	 */
	private Vector vecModifiedVector = new Vector();

	private Vector vecNewAttrs = new Vector();

	private Vector vecDelAttrs = new Vector();

	/**
	 * Value list handed to the MultipleValues or referral dialog: the modHashtable entry for the
	 * attribute when one exists, otherwise the creator's values.
	 */
	private Vector vecSelectedAttrVal = new Vector();

	/**
	 * Created anew for each baseline recorded in load, so every hashtable entry keeps its own
	 * vector.
	 */
	private Vector vecSingleVal = null;

	/**
	 * Rows of the dynamic-groups table, each a Name shown by its string form; load places two
	 * warning messages at the head of the list.
	 */
	private Vector vecMemberOfDynamicGroups = new Vector();

	/**
	 * Groups the entry could still join, filled by createLists from a directory search with the
	 * groups already given removed.
	 */
	private Vector vecAvailGroups = new Vector();

	private Vector vecNewMemberURLValues = null;

	/**
	 * Snapshot of the userpassword values taken in load; updateIDSUserPassword compares it,
	 * sorted, with the values collected in vecPasswordNewValues.
	 */
	private Vector vecPasswordOldValues = new Vector();

	private Vector vecPasswordNewValues = new Vector();

	/**
	 * Maps a bare attribute name to the value vector last accepted in a value dialog.
	 * callMultipleValuesPanel, callReferralPanel and refreshPanel prefer an entry here over the
	 * creator's original values, so edits survive panel rebuilds; callMultipleValuesPanel clears
	 * it when boolHasNotChanged is false.
	 */
	protected Hashtable modHashtable = new Hashtable();

	/**
	 * Required and optional attributes from attrDispTable, keyed by each AttrDisplayInfo's own
	 * name; createPanels refills both before building panels, and updateTextFieldValues and
	 * checkForRequiredAttrsNotFilled read them.
	 */
	private Hashtable mustAttrHash = new Hashtable();

	private Hashtable mayAttrHash = new Hashtable();

	/**
	 * Maps a control name such as RequiredAttrs.ou to a one-element vector holding the value shown
	 * when the dialog loaded; updateModifiedSingleValues compares the control's text with it and
	 * replaces it when the text changed.
	 */
	private Hashtable singleValAttrsHash = new Hashtable();

	/**
	 * Same keys and vectors as singleValAttrsHash, kept for the four membership attributes only.
	 */
	private Hashtable memberAttrsHash = new Hashtable();

	/**
	 * Maps a boolean attribute's control name to the creator's value vector for it; the radio
	 * buttons of such a control carry the suffixes String1 (no value), String2 (true) and String3
	 * (false).
	 */
	private Hashtable booleanValAttrsHash = new Hashtable();

	/**
	 * Multi-valued attributes that currently hold exactly one value and are therefore shown in a
	 * text field; setDisplayParams creates a new table on each call, and the display methods add
	 * only non-binary attributes.
	 */
	private Hashtable multiValAttrsWithSingleValHash = null;

	/**
	 * Application parameters from setApplicationParms, passed on to the browse dialog and to
	 * ManageReferralBean.
	 */
	private Hashtable myHashtable;

	/**
	 * Readers over the panel definition text generated in createPanels, consumed by addGroupsToUtm
	 * together with the matching properties.
	 */
	private StringReader strRequiredAttributesReader = null;

	private StringReader strOptionalAttributesReader = null;

	private Properties auimlReqdAttrProperties = null;

	private Properties auimlOptAttrProperties = null;

	private ValueDescriptor[] vdObjectClass = null;

	private ObjectNode objectNode = null;

	/**
	 * Schema node of the server, set by setServerNode; isBinary and updateGroup read syntaxes and
	 * attribute definitions from it.
	 */
	private SchemaDnNode schemaNode = null;

	private ServerNode serverNode = null;

	/**
	 * Entry attributes read with getObjectAttributes(0) in populateObjectClassValues; their
	 * objectclass values fill the object class list.
	 */
	private Attributes att = null;

	/**
	 * userPassword attribute of the modification sent for the logged-in user's own entry, read
	 * back by updateIDSUserPassword.
	 */
	private Attribute passwordAttribute = null;

	/**
	 * RDN and parent shown when the dialog loaded, compared in verifyChanges with the RDN and
	 * parent then in the fields; a difference renames or moves the entry. origParent stays null
	 * for a suffix entry, which turns that check off.
	 */
	private Name origRDN = null;

	private Name origParent = null;

	/**
	 * RDN parsed from the RelativeDN field in verifyChanges; convertAndUpdateModifiedObject
	 * appends it to the parent for a copied entry.
	 */
	private Name presentRDN = null;

	/**
	 * True when the dialog creates a new entry; together with auxFlag it makes
	 * convertAndUpdateModifiedObject add an objectclass attribute built from newObjClasses.
	 */
	protected boolean newFlag = false;

	protected boolean auxFlag = false;

	/**
	 * When true, populateObjectClassValues always shows the Browse button.
	 */
	protected boolean showFlag = false;

	/**
	 * Prefix of every control name of this task, such as strAuimlPrefix + "RelativeDN"; the
	 * generated groups are added under it too.
	 */
	protected String strAuimlPrefix = "";

	/**
	 * Object classes written into the objectclass attribute of a new or aux entry.
	 */
	protected Vector newObjClasses = new Vector();

	protected Vector parObj = new Vector();

	/**
	 * References to the BinaryValue objects as they were before the BinaryData dialog opened; they
	 * are copied back when the dialog ends without OK.
	 */
	protected Vector vecActualBinaryValues = new Vector();

	/**
	 * DN of the entry as built from the parent and RDN fields in verifyChanges; code that needs
	 * the entry's name uses it when objectNode is null.
	 */
	protected Name addDn = null;

	/**
	 * User context supplying the locale for every resource loader and the user-management object.
	 */
	protected UserContext ucEditAttrBean = null;

	/**
	 * Server used for every create, modify and rename; taken from the server node or created by
	 * serverLogon.
	 */
	protected LDAPServer ldapServer = null;

	/**
	 * BinaryValue vector of the attribute open in the BinaryData dialog, handed to the dialog
	 * itself.
	 */
	protected Vector vecBinaryValues;

	/**
	 * Row and selection state of the dynamic-groups table, stored as the framework reports it.
	 */
	private ItemDescriptor[] idDynamicGroups;

	private ColumnDescriptor[] cdDynamicGroupsStructure;

	private int[] idynamicGroupsSelection;

	private boolean boolVersion = false;

	/**
	 * When false, callMultipleValuesPanel clears modHashtable before reading values and sets this
	 * back to true.
	 */
	protected boolean boolHasNotChanged = true;

	private boolean isZ390Server = false;

	private boolean boolTabsRemoved = false;

	/**
	 * Whether the server supports and enables language tags, from isLanguageTagEnabled; forced
	 * false by createPanels once boolLanguageTagDisabled is set.
	 */
	private boolean isLangTagEnabled = false;

	/**
	 * True while a language tag other than the no-tags entry is selected; the display methods then
	 * read the language-view value vectors and the creators build panels for the tag in strSuffix.
	 */
	boolean boolChangeView = false;

	// drop-down list: Languages tags
	private String m_sLangTagDisplay;

	/**
	 * Drop-down entries rebuilt from vecLangTag on each getLangTagDisplayList call.
	 */
	private ValueDescriptor[] m_cdLangTagDisplay;

	/**
	 * Language tags offered in the drop-down: the superclass's tags, the no-tags text added in
	 * load, and new tags saved in the language-tag dialog, each added once. It hides the
	 * superclass field of the same name, which populateLangTagList reads through super.
	 */
	Vector vecLangTag = new Vector();

	// suffix of curent single value(ie. lang-XX)
	String strSuffix = "";

	// current language tag \ NOTAGS (if no tag)
	String strCurrentView = "";

	// previously selected language tag
	String strPreviousView = "";

	// vector with attributes value
	private Vector vecMustAttrValLang = null;

	/**
	 * Optional-attribute values for the selected language tag, filled by createPanels alongside
	 * vecMayAttrVal.
	 */
	private Vector vecMayAttrValLang = null;

	/**
	 * Directory context of the server node, refreshed from it before the language-tag and referral
	 * work; populateObjectClassValues parses DNs and checks modify-DN support through it.
	 */
	LdapContext ldapCtx = null;

	private boolean boolLanguageTagPanelLaunched = false;

	/**
	 * True during the Change View handling and after hideLanguageTagControls; the update methods
	 * then store edited values under strPreviousView, the tag shown when the fields were filled,
	 * rather than strCurrentView.
	 */
	private boolean boolChangeViewClicked = false;

	private Boolean boolLangTagValueOK = new Boolean("false");

	/**
	 * Set by hideLanguageTagControls and cleared by createPanels on the first build of an ordinary
	 * entry; while set, the panel creators get language tags turned off.
	 */
	boolean boolLanguageTagDisabled = false;

	/**
	 * Logged-in user record from the user-management object; initBean and serverLogon read server
	 * details from it.
	 */
	IDSUser userInfo;
	
	private boolean boolIBMAllGroups = false;
	
	public String getLangTagDisplay() {
		return m_sLangTagDisplay;
	}

	public void setLangTagDisplay(String m_sLangTagDisplay)
			throws IllegalUserDataException {
		this.m_sLangTagDisplay = m_sLangTagDisplay;

	}


	/**
	 * Sorts vecLangTag and builds one drop-down entry per tag whose id is the tag followed by its
	 * index and whose label is the tag, so "lang-fr" at index 2 gets id "lang-fr2". The array is
	 * sized from the vector before sorting; errors are logged and the array built so far is
	 * returned.
	 */
	public ValueDescriptor[] getLangTagDisplayList() {
		m_cdLangTagDisplay = new ValueDescriptor[vecLangTag.size()];
		vecLangTag  = LDAPUtilities.alphabetizeVector(vecLangTag);
		int i = 0;
		try {
			for (; i < vecLangTag.size(); i++) {
				m_cdLangTagDisplay[i] = new ValueDescriptor(
						new StringBuffer().append(
								vecLangTag.elementAt(i).toString()).append(i)
								.toString(), vecLangTag.elementAt(i).toString());
			}

		} catch (Exception e) {
			IDSTrace.logError(new StringBuffer().append(
					"Error in EditAttrBean.getLangTagDisplayList ").append(
					e.getMessage()).toString());
		}

		return m_cdLangTagDisplay;
	}

	/**
	 * Merges the superclass's tag list into this class's own vecLangTag, skipping tags already
	 * present, so repeated calls add no duplicates.
	 */
	public void populateLangTagList() {
		for (int i = 0; i < super.vecLangTag.size(); i++) {
			if (!vecLangTag.contains(super.vecLangTag.elementAt(i))) {
				vecLangTag.add(super.vecLangTag.elementAt(i));
			}
		}
	}

	public void setApplicationParms(Hashtable appparms) {
		this.myHashtable = appparms;
	}

	/**
	 * Passes objectNode to the superclass's setCurrentObject, then shares the edit vectors and
	 * merges the language-tag list; ucEditAttrBean must already be set because setSuperParams
	 * reads its locale.
	 */
	public void setAttrDispTable() {
		super.setCurrentObject(objectNode);
		setSuperParams();
		populateLangTagList();
	}

	/**
	 * Uses the given table as the attribute display table; unlike the no-argument form it does not
	 * merge the superclass's language tags.
	 */
	public void setAttrDispTable(Hashtable hash) {
		super.attrDispTable = hash;
		setSuperParams();
	}

	/**
	 * Points the superclass's modAttrs, newAttrs and delAttrs at this class's vectors, so values
	 * recorded through either class land in the objects that convertAndUpdateModifiedObject reads.
	 */
	public void setSuperParams() {
		comLoader = new UtResourceLoader("com.ibm.ldap.admin.dit.message",
				ucEditAttrBean.getLocale());
		super.modAttrs = vecModifiedVector;
		super.newAttrs = vecNewAttrs;
		super.delAttrs = vecDelAttrs;
	}

	/**
	 * Caches the schema node and LDAP server of the given node; the schema, language-tag and
	 * directory-write methods read these fields, so a server node must be set, directly or through
	 * initBean, before they run.
	 */
	public void setServerNode(ServerNode node) {
		this.serverNode = node;
		super.setServerNode(this.serverNode);
		schemaNode = serverNode.getSchemaNode();
		ldapServer = serverNode.getLDAPServer();
	}

	public void setObjectNode(ObjectNode objNode) {
		this.objectNode = objNode;
		super.setObjectNode(this.objectNode);
	}

	/**
	 * Both this and setLocale need ucEditAttrBean, which setUserContext assigns before calling
	 * them.
	 */
	public void setResourceLoader() {
		resLoader = new UtResourceLoader(
				"com.ibm.ldap.admin.utils.StatusMessage", ucEditAttrBean
						.getLocale());
		super.resourceLoader = this.resLoader;
	}

	public void setLocale() {
		super.locale = ucEditAttrBean.getLocale();
	}

	/**
	 * Hides userpassword only when editing an existing entry (not aux or copy mode) that is the
	 * logged-in user's own while the server's password policy is on. checkUserDNs needs userMgmt,
	 * assigned in initBean or createPanels; before that boolSameUser is left as it was.
	 */
	public void removePasswordUserSame() {
		boolPasswordPolicy = false;
		if (objectNode != null && !auxFlag && !copyFlag) {
			checkUserDNs(objectNode);
			if (boolSameUser) {
				searchPasswordPolicy();
				if (boolPasswordPolicy
						&& attrDispTable.containsKey("userpassword")) {
					attrDispTable.remove("userpassword");
				}
			}
		}
	}

	/**
	 * Reads the single attribute named in ar from the cn=pwdpolicy entry through the superclass's
	 * context and sets boolPasswordPolicy if any value equals "true" ignoring case. The flag is
	 * never cleared here, so the caller resets it first; any failure is logged and leaves the flag
	 * unchanged.
	 */
	public void searchPasswordPolicy() {

		String[] ar = new String[1];
		ar[0] = "ibm-pwdpolicy";
		NamingEnumeration objs = null;
		NamingEnumeration objs1 = null;
		Attributes attr = null;
		try {
			attr = super.ctx.getAttributes("cn=pwdpolicy", ar);
			if (attr != null) {
				objs = attr.getAll();
				while (objs.hasMoreElements()) {
					objs1 = ((Attribute) objs.nextElement()).getAll();
					while (objs1.hasMoreElements()) {
						String str = (String) objs1.nextElement();
						if (str.compareToIgnoreCase("true") == 0) {
							boolPasswordPolicy = true;
						}
					}
				}
			}

		} catch (Exception ex) {
			IDSTrace.logError(new StringBuffer().append("Exception :").append(
					ex).toString());
		}
	}

	/**
	 * Rebuilds the two generated panels and their parallel vectors from attrDispTable. Both
	 * hashtables are cleared first so a rebuild drops attributes that are no longer in the table.
	 */
	public void createPanels() {
		try {
			mustAttrHash.clear();
			mayAttrHash.clear();
			Enumeration enumeration = attrDispTable.keys();
			while (enumeration.hasMoreElements()) {
				String sTemp = (String) enumeration.nextElement();
				// An attribute goes to the required panel when its display info reports isMust,
				// otherwise to the optional panel; the key is the info's own name, not the table
				// key.
				if (((AttrDisplayInfo) attrDispTable.get(sTemp)).isMust())
					mustAttrHash.put(((AttrDisplayInfo) attrDispTable.get(
							sTemp)).getName(), attrDispTable.get(sTemp));
				else
					mayAttrHash.put(((AttrDisplayInfo) attrDispTable.get(sTemp))
							.getName(), attrDispTable.get(sTemp));
			}
			// An existing entry is named by its object node, a new one by addDn, which stays null
			// until verifyChanges builds it.
			Name entryName = null;
			if (objectNode != null)
				entryName = objectNode.getName();
			else
				entryName = addDn;
			Name pwdPol = null;
			Name changeLogPol = null;
			Name configSuffix = null;

			try {
				configSuffix = ldapParser.parse("cn=configuration");
				changeLogPol = ldapParser.parse("cn=changelog");
				pwdPol = ldapParser.parse("cn=pwdpolicy");
			} catch (NamingException ne) {
				ne.printStackTrace();
			}

			// Only on the first build of an ordinary edit (not new, aux or copy): entries under
			// cn=changelog, cn=configuration or cn=pwdpolicy hide the language-tag controls, and
			// any other entry clears the disabled flag.
			if (!newFlag && !auxFlag && !copyFlag && iReplaceCount == 0
					&& entryName != null) {
				// no language tags for configuration, changelog and
				// password policy entries
				if (entryName.startsWith(changeLogPol)
						|| entryName.startsWith(configSuffix)
						|| entryName.startsWith(pwdPol)) {
					hideLanguageTagControls();
				} else {
					boolLanguageTagDisabled = false;
				}
			}
			// Once disabled, both creators receive false for language-tag support even when the
			// server enables it.
			if (boolLanguageTagDisabled) {
				isLangTagEnabled = false;
			}
			// Each creator generates the panel definition text and fills its public vectors; the
			// vectors are taken by reference, so the vecMust and vecMay fields are the creator's
			// own lists.
			AttributesPanelCreator creator = new AttributesPanelCreator(
					strRequiredAttributes, mustAttrHash, ucEditAttrBean,
					boolChangeView, strSuffix, isLangTagEnabled);
			AttributesPanelCreator optional = new AttributesPanelCreator(
					strOptionalAttributes, mayAttrHash, ucEditAttrBean,
					boolChangeView, strSuffix, isLangTagEnabled);
			vecMustAttrName = creator.vecAttrName;
			vecMustAttrVal = creator.vecAttrVals;
			vecMustAttrValLang = creator.vecAttrValsLang;
			vecMustAttrMultiValued = creator.vecMultipleVal;
			vecMustAttrDesc = creator.vecAttrDescription;
			vecMustAttrBoolean = creator.vecBoolean;
			vecMustAttrBinary = creator.vecBinary;

			vecMayAttrName = optional.vecAttrName;
			vecMayAttrVal = optional.vecAttrVals;
			vecMayAttrValLang = optional.vecAttrValsLang;
			vecMayAttrMultiValued = optional.vecMultipleVal;
			vecMayAttrDesc = optional.vecAttrDescription;
			vecMayAttrBoolean = optional.vecBoolean;
			vecMayAttrBinary = optional.vecBinary;

			strRequiredAttributesReader = new StringReader(creator
					.createCompletePanel());
			strOptionalAttributesReader = new StringReader(optional
					.createCompletePanel());

			auimlReqdAttrProperties = creator.properties;
			auimlOptAttrProperties = optional.properties;

			// boolVersion records whether the schema knows both group-membership attributes; a
			// NumberFormatException is only logged.
			try {
				this.boolVersion = isCompatible();
			} catch (NumberFormatException e) {
				IDSTrace.logError(new StringBuffer().append(
						"Error in EditAttrBean.createPanels() ").append(
						e.toString()).toString());
			}
			// userMgmt is fetched lazily from the user context the first time, together with the
			// logged-in user record.
			if (userMgmt == null) {
				userMgmt = (IDSUserManagement) ucEditAttrBean.getUserObject();
				userInfo = (IDSUser) userMgmt.getObject("IDSUser");
			}

		} catch (TaskDefinitionException tde) {
			IDSTrace.logError(new StringBuffer().append(
					"Error in EditAttrBean.createPanels ").append(tde)
					.toString());
		} catch (Exception tde) {
			IDSTrace.logError(new StringBuffer().append(
					"Error in EditAttrBean.createPanels ").append(tde)
					.toString());
		}

	}

	/**
	 * Adds the required and optional groups generated by createPanels to the task manager under
	 * the task prefix, so createPanels must run first and, on a rebuild, the old groups must
	 * already be removed; task-manager errors are logged.
	 */
	public void addGroupsToUtm() {
		Name nameOfTgt = null;
		if (objectNode != null)
			nameOfTgt = objectNode.getName();
		else
			nameOfTgt = addDn;
		try {
			utmEditAttrBean.addGroup(strRequiredAttributesReader, null,
					auimlReqdAttrProperties, strRequiredAttributes,
					strRequiredAttributesGroup, null, strAuimlPrefix
							+ strRequiredAttributes, null);
			utmEditAttrBean.addGroup(strOptionalAttributesReader, null,
					auimlOptAttrProperties, strOptionalAttributes,
					strOptionalAttributesGroup, null, strAuimlPrefix
							+ strOptionalAttributes, null);

			if (boolVersion && !newFlag && !auxFlag && !copyFlag
					&& iReplaceCount == 0 && nameOfTgt != null
					&& !nameOfTgt.toString().equalsIgnoreCase("cn=changelog")
					&& !nameOfTgt.toString()
							.equalsIgnoreCase("cn=configuration")
					&& !nameOfTgt.toString().equalsIgnoreCase("cn=localhost")
					&& nameOfTgt.toString().equalsIgnoreCase("cn=pwdpolicy")) {
			}
		} catch (TaskDefinitionException tde) {
			IDSTrace
					.logError(new StringBuffer().append(
							"Error in EditAttrBean.addGroupsToUtm ").append(
							tde).toString());
		} catch (TaskManagerException tme) {
			IDSTrace.logError(new StringBuffer().append(
					"Error in EditAttrBean.addGroupsToUtm ").append(tme)
					.toString());
		} catch (Exception ee) {
			IDSTrace.logError(new StringBuffer().append(
					"Error in EditAttrBean.addGroupsToUtm ").append(ee)
					.toString());
		}
	}

	/**
	 * Removes the whole editAttributes group and resets iReplaceCount to 0, so the next build is
	 * treated as a first build again.
	 */
	public void removeGroupsFromUtm() {
		try {
			utmEditAttrBean.removeGroup("editAttributes");
		} catch (TaskDefinitionException tde) {
			IDSTrace.logError(new StringBuffer().append(
					"Error in EditAttrBean.removeGroupsFromUtm ").append(tde)
					.toString());
		}
		boolIsGroup = false;
		iReplaceCount = 0;
	}

	/**
	 * Creates a fresh multiValAttrsWithSingleValHash before filling the controls, because the
	 * display methods re-add each multi-valued attribute that currently shows one value.
	 */
	public void setDisplayParams() {
		multiValAttrsWithSingleValHash = new Hashtable();
		try {
			setMustDisplayParams();
			setMayDisplayParams();
			if (boolVersion && !newFlag && !auxFlag && !copyFlag) {
			}

		} catch (Exception e) {
			IDSTrace
					.logError(new StringBuffer().append(
							"Error in EditATtrBean.setDisplayParams ").append(
							e.toString()).toString());
		}

	}

	public UserTaskManager getUserTaskManager() {
		return this.utmEditAttrBean;
	}

	public void setUserTaskManager(UserTaskManager utm) {
		this.utmEditAttrBean = utm;
	}

	public UserContext getUserContext() {
		return this.ucEditAttrBean;
	}

	/**
	 * Reads the parent DN field; returns null when no task manager is set.
	 */
	public String getParentDN() {
		if (utmEditAttrBean != null)
			return utmEditAttrBean.getValue(strAuimlPrefix + "ParentDN");
		else
			return null;
	}

	/**
	 * The user context must come first, because the resource loaders and the locale are derived
	 * from it.
	 */
	public void setUserContext(UserContext context) {
		this.ucEditAttrBean = context;
		setResourceLoader();
		setLocale();
	}

	public void setShow(boolean bool) {
		showFlag = bool;
	}

	public void setTaskName(String taskName) {
		this.strTaskName = taskName;
	}

	public void setCopyFlag(boolean bool) {
		copyFlag = bool;
	}

	public void setAuimlPrefix(String str) {
		strAuimlPrefix = str;
	}

	public ColumnDescriptor[] getDynamicGroupsRowStructure() {
		return this.cdDynamicGroupsStructure;
	}

	public int getDynamicGroupsRowStatus() {
		return 3;
	}

	public int getDynamicGroupsRowCount() {
		return this.vecMemberOfDynamicGroups.size();
	}

	/**
	 * Builds a one-column row titled with the group's DN; the item id is "dynamicGroup" plus the
	 * row, so row 0 has id "dynamicGroup0". Each element of vecMemberOfDynamicGroups must be a
	 * Name.
	 */
	public ItemDescriptor[] getDynamicGroupsRowAt(int iRow) {
		idDynamicGroups = new ItemDescriptor[1];
		idDynamicGroups[0] = new ItemDescriptor(
				new StringBuffer().append("dynamicGroup").append(iRow)
						.toString(), "title");
		Name nameOfGroup = (Name) vecMemberOfDynamicGroups.elementAt(iRow);
		idDynamicGroups[0].setTitle(nameOfGroup.toString());
		return idDynamicGroups;
	}

	public void setDynamicGroupsRowAt(int iRow, ItemDescriptor[] idDynamicGroups)
			throws IllegalUserDataException {
		this.idDynamicGroups = idDynamicGroups;
	}

	public int[] getDynamicGroupsSelection() {
		return this.idynamicGroupsSelection;
	}

	public void setDynamicGroupsSelection(int[] idSelection)
			throws IllegalUserDataException {
		this.idynamicGroupsSelection = idSelection;
	}

	/**
	 * Fills the dialog once its groups exist: listens for tab changes, fills the DN and object
	 * class controls, records baseline values on the first build, prepares the dynamic-group rows
	 * and password snapshot, and sets up the language-tag drop-down. It reads the vectors created
	 * by createPanels, which must have run before.
	 */
	public void load() {
		statusLoader = new UtResourceLoader(
				"com.ibm.ldap.console_nls.IDSConsoleProp", ucEditAttrBean
						.getLocale());
		comLoader = new UtResourceLoader("com.ibm.ldap.admin.dit.message",
				ucEditAttrBean.getLocale());
		// Tab switches on the tabbed pane now reach selectionChanged, which saves edits before
		// rebuilding.
		utmEditAttrBean.addTaskSelectionListener(this, strAuimlPrefix
				+ "TabbedPane");

		LDAPUtilities.init();
		populateObjectClassValues();
		// For each required attribute that is neither multi-valued nor binary, and only on the
		// first build, the first value is recorded as the baseline: for ou with value sales, key
		// RequiredAttrs.ou maps to a new vector [sales]. The value vector must hold at least one
		// element, since element 0 is read.
		for (int i = 0; i < vecMustAttrMultiValued.size(); i++) {
			String attrName = (String) vecMustAttrName.elementAt(i);
			Boolean multipleVal = (Boolean) vecMustAttrMultiValued.elementAt(i);
			Boolean binary = (Boolean) vecMustAttrBinary.elementAt(i);

			if (!multipleVal && !binary) {
				Boolean booleanVal = (Boolean) vecMustAttrBoolean.elementAt(i);
				// If iReplaceCount is 0 then populate the hashtable for
				// first time use.
				if (iReplaceCount == 0) {
					vecSingleVal = new Vector();
					String attrVal = new String(((Vector) vecMustAttrVal.elementAt(i))
							.elementAt(0).toString());
					vecSingleVal.addElement(attrVal);
					// Membership attributes are also tracked in memberAttrsHash under the same key
					// and with the same vector object.
					if (attrName.compareToIgnoreCase("member") == 0
							|| attrName.compareToIgnoreCase("memberurl") == 0
							|| attrName.compareToIgnoreCase("uniquemember") == 0
							|| attrName.compareToIgnoreCase("ibm-membergroup") == 0) {
						memberAttrsHash.put(new StringBuffer().append(
								strRequiredAttributesGroup).append(".").append(
								vecMustAttrName.elementAt(i).toString())
								.toString(), vecSingleVal);
					}
					// Text attributes get the copied vector; boolean attributes keep the creator's
					// own value vector, which updateModifiedBooleanValues rewrites in place.
					if (!booleanVal) {
						singleValAttrsHash.put(new StringBuffer().append(
								strRequiredAttributesGroup).append(".").append(
								vecMustAttrName.elementAt(i).toString())
								.toString(), vecSingleVal);
					} else {
						booleanValAttrsHash.put(new StringBuffer().append(
								strRequiredAttributesGroup).append(".").append(
								vecMustAttrName.elementAt(i).toString())
								.toString(), vecMustAttrVal.elementAt(i));
					}
				}
			}
		}
		// Same baseline recording for the optional attributes, with the first-build check folded
		// into the condition.
		for (int i = 0; i < vecMayAttrMultiValued.size(); i++) {
			String attrName = (String) vecMayAttrName.elementAt(i);
			Boolean multipleVal = (Boolean) vecMayAttrMultiValued.elementAt(i);
			Boolean binary = (Boolean) vecMayAttrBinary.elementAt(i);
			Boolean booleanVal = (Boolean) vecMayAttrBoolean.elementAt(i);

			if (!multipleVal && !binary && iReplaceCount == 0) {
				vecSingleVal = new Vector();
				vecSingleVal.addElement(((Vector) vecMayAttrVal.elementAt(i)).elementAt(0).toString());
				if (attrName.compareToIgnoreCase("member") == 0
						|| attrName.compareToIgnoreCase("memberurl") == 0
						|| attrName.compareToIgnoreCase("uniquemember") == 0
						|| attrName.compareToIgnoreCase("ibm-membergroup") == 0) {
					memberAttrsHash.put(new StringBuffer().append(
							strOptionalAttributesGroup).append(".").append(
							vecMayAttrName.elementAt(i).toString())
							.toString(), vecSingleVal);
				}
				if (!booleanVal)
					singleValAttrsHash.put(new StringBuffer().append(
							strOptionalAttributesGroup).append(".").append(
							vecMayAttrName.elementAt(i).toString()).toString(),
							vecSingleVal);
				else
					booleanValAttrsHash.put(new StringBuffer().append(
							strOptionalAttributesGroup).append(".").append(
							vecMayAttrName.elementAt(i).toString()).toString(),
							vecMayAttrVal.elementAt(i));
			}
		}

		// Two warning messages head the dynamic-group rows. Each is parsed as a CompositeName, so
		// a message that is not a valid composite name is logged and the rows after it are
		// skipped.
		try {
			CompositeName warning = new CompositeName(msgConsole
					.msgString("WARNINGDYNAMICMEMBERSHIPS1"));
			vecMemberOfDynamicGroups.addElement(warning);
			warning = new CompositeName(msgConsole
					.msgString("WARNINGDYNAMICMEMBERSHIPS2"));
			vecMemberOfDynamicGroups.addElement(warning);
		} catch (NamingException ne) {
			IDSTrace.logError(new StringBuffer().append(
					"Error in EditAttrBean.load ").append(ne).toString());
		}

		// The current userpassword values are copied as the snapshot that updateIDSUserPassword
		// compares with the values written for the logged-in user.
		if (attrDispTable.containsKey("userpassword")) {
			AttrDisplayInfo adiTemp = (AttrDisplayInfo) attrDispTable
					.get("userpassword");
			int i;
			for (i = 0; i < adiTemp.getValues().size(); i++) {
				String tmpStr = new String((String) adiTemp.getValues()
						.elementAt(i));
				vecPasswordOldValues.addElement(tmpStr);
			}
		}

		// Asks the server whether language tags are on and hides the tag controls when they are
		// not.
		enableDisableLangTagControls();

		// The drop-down starts on the no-tags entry, which is added to vecLangTag once;
		// strCurrentView holds the same text, and the update methods compare against it to choose
		// between plain and tag values.
		m_sLangTagDisplay = "";
		m_cdLangTagDisplay = new ValueDescriptor[1];
		if (!vecLangTag.contains(comLoader.format("NOTAGS"))) {
			vecLangTag.add(comLoader.format("NOTAGS"));
		}
		strCurrentView = comLoader.format("NOTAGS");
		// Controls are refreshed before the drop-down value is set.
		utmEditAttrBean.refreshAllElements();

		setLangTagDisplay(comLoader.format("NOTAGS"));
	}

	/**
	 * Hides the language-tag group and resets the view state to plain values.
	 * boolChangeViewClicked is set so later updates test strPreviousView, now empty and so
	 * selecting the plain values, and boolLanguageTagDisabled makes createPanels turn tag support
	 * off.
	 */
	public void hideLanguageTagControls() {
		// hide controls
		utmEditAttrBean.setShown(strAuimlPrefix + "Group3", false);
		strCurrentView = "";
		strPreviousView = "";
		boolChangeView = false;
		boolChangeViewClicked = true;
		boolLanguageTagDisabled = true;

	}

	/**
	 * Takes the directory context from the server node, so a server node must be set.
	 */
	public void enableDisableLangTagControls() {
		ldapCtx = serverNode.getLDAPServer().getDirCtx();
		isLangTagEnabled = isLanguageTagEnabled(ldapCtx);
		if (!isLangTagEnabled) {
			// disable language tag controls
			hideLanguageTagControls();
		}
	}

	/**
	 * Checks language-tag support through serverNode, builds the message loader, and on the first
	 * call caches the user-management object, status manager, user record and server kind. If no
	 * server node is set, serverLogon connects with the logged-in user's data; a failed logon is
	 * logged and ends in DMTException.
	 */
	public void initBean() throws DMTException {
		enableDisableLangTagControls();
		comLoader = new UtResourceLoader("com.ibm.ldap.admin.dit.message",
				ucEditAttrBean.getLocale());
		if (userMgmt == null) {
			userMgmt = (IDSUserManagement) ucEditAttrBean.getUserObject();
			statman = (IDSStatusManager) userMgmt.getObject("IDSStatusManager");
			userInfo = (IDSUser) userMgmt.getObject("IDSUser");
			isZ390Server = userInfo.isZ390Server();
		}

		try {

			if (serverNode == null) {
				if (serverLogon() != 0)
					throw new DMTException();
			}
		} catch (DMTException ef) {
			IDSTrace.logError(new StringBuffer().append(
					"Error in EditAttrBean.initBean ").append(ef).toString());
			throw new DMTException();
		}
	}

	/**
	 * Reads two attributes from the server's root entry (the empty name), named by the
	 * StaticVariables constants; tags count as enabled only when both attributes are present and
	 * each contains the same fixed OID value. Returns false with no context or when a read fails.
	 * The superclass's ldapParser is replaced by this context's parser as a side effect.
	 */
	public boolean isLanguageTagEnabled(LdapContext ldapContext) {
		boolean boolLangTagEnabled = false;
		String[] strlanTag = { StaticVariables.LANGTAGSUPPORT };
		String[] strtLangTagEnabled = { StaticVariables.LANGTAGENABLE };
		ldapCtx = serverNode.getLDAPServer().getDirCtx();
		Attribute attr = null;
		Attributes ldapAttr = null;
		Attributes ldapAttrEnabled = null;
		if (ldapCtx != null) {
			try {

				ldapParser = ldapCtx.getNameParser("");
				Name emptyname = ldapParser.parse("");
				ldapAttr = ldapCtx.getAttributes(emptyname, strlanTag);
				ldapAttrEnabled = ldapCtx.getAttributes(emptyname,
						strtLangTagEnabled);
				attr = ldapAttr.get(StaticVariables.LANGTAGSUPPORT);
				Attribute enabledAttr = ldapAttrEnabled
						.get(StaticVariables.LANGTAGENABLE);
				if (attr != null
						&& attr.contains("1.3.6.1.4.1.4203.1.5.4")
						&& (enabledAttr != null && enabledAttr
								.contains("1.3.6.1.4.1.4203.1.5.4"))) {
					boolLangTagEnabled = true;
				}
			} catch (NamingException e) {
				IDSTrace.logError(new StringBuffer().append(
						"Error in EditttrBean.isLanguageTagEnabled ").append(e)
						.toString());
			} catch (Exception e) {
				IDSTrace.logError(new StringBuffer().append(
						"Error in EditttrBean.isLanguageTagEnabled ").append(e)
						.toString());
			}
		}
		return boolLangTagEnabled;

	}

	/**
	 * True only when the schema's attribute table holds entries for both group-membership
	 * attributes and each entry's string form equals its key ignoring case; a missing entry gives
	 * false.
	 */
	public boolean isCompatible() {
		boolean compatible = false;
		Hashtable attrHash = serverNode.getSchemaNode().getAttributeHashtable();
		String allGroups = null;
		String allMembers = null;
		if (attrHash.get("ibm-allgroups") != null) {
			allGroups = attrHash.get("ibm-allgroups").toString();
		}
		if (attrHash.get("ibm-allmembers") != null) {

			allMembers = attrHash.get("ibm-allmembers").toString();
		}
		if (allGroups != null && allMembers != null
				&& allGroups.equalsIgnoreCase("ibm-allgroups")
				&& allMembers.equalsIgnoreCase("ibm-allmembers")) {
			compatible = true;
		}
		return compatible;
	}

	/**
	 * getCapabilities - to notify the calling task of this Bean's capabilties
	 * 
	 * @return null, this Bean does not produce a capability
	 */
	public Capabilities getCapabilities() {
		return null;
	}

	// Validates the DN fields and commits the changes to the directory.
	public void verifyChanges() {
		// Stores the two DN fields so getValue returns the text typed in them.
		utmEditAttrBean.storeElement(strAuimlPrefix + "RelativeDN");
		utmEditAttrBean.storeElement(strAuimlPrefix + "ParentDN");
		String str = utmEditAttrBean.getValue(strAuimlPrefix + "RelativeDN");
		// An empty RDN shows a message and throws IllegalUserDataException, so nothing is written.
		if (str == null || str.length() == 0) {
			new TaskMessage(utmEditAttrBean, comLoader.format("MISSINGRDN"),
					2).invoke();
			throw new IllegalUserDataException();
		}
		try {
			if (utmEditAttrBean.getValue(strAuimlPrefix + "RelativeDN") == null) {
				throw new IllegalUserDataException();
			}
			// The RDN must parse into at least one component; its normalized form is written back
			// to the field.
			presentRDN = ldapParser.parse(utmEditAttrBean
					.getValue(strAuimlPrefix + "RelativeDN"));
			if (presentRDN.size() == 0) {
				throw new IllegalUserDataException();
			}
			utmEditAttrBean.setValue(strAuimlPrefix + "RelativeDN", presentRDN
					.toString());

			// addDn is parent plus RDN: parent ou=sales,o=example with RDN cn=printer gives
			// cn=printer,ou=sales,o=example. A parse failure stops the commit with
			// IllegalUserDataException; a task-definition error is only logged.
			addDn = ldapParser.parse(
					utmEditAttrBean.getValue(strAuimlPrefix + "ParentDN"))
					.addAll(presentRDN);
		} catch (NamingException ne) {
			IDSTrace.logError(new StringBuffer().append(
					"Error in EditAttrBean.verifyChanges ").append(ne)
					.toString());
			throw new IllegalUserDataException(ne.toString());
		} catch (TaskDefinitionException nfe) {
			IDSTrace.logError(new StringBuffer().append(
					"Error in EditAttrBean.verifyChanges ").append(nfe)
					.toString());
		}
		if (boolVersion) {
		}

		// Control text is pulled into the tracked values before anything is written: single
		// values, multi-valued attributes showing one value, boolean values, then the directory
		// write.
		updateModifiedSingleValues(singleValAttrsHash);
		updateModifiedSingleValues(multiValAttrsWithSingleValHash);
		updateModifiedBooleanValuesInVerify();
		convertAndUpdateModifiedObject();

		// For an ordinary edit the RDN and parent are compared with the loaded ones; a suffix
		// entry has a null origParent and is not renamed here.
		if (!newFlag && !auxFlag && !copyFlag) {
			Name newParentDN = null;
			try {
				newParentDN = ldapParser.parse(utmEditAttrBean
						.getValue(strAuimlPrefix + "ParentDN"));
			} catch (NamingException ne) {
				IDSTrace.logError(new StringBuffer().append(
						"Error in EditAttrBean.verifyChanges ").append(ne)
						.toString());
				throw new IllegalUserDataException(ne.toString());
			}
			if (origParent != null) {
				if (!origRDN.equals(presentRDN)
						|| !origParent.equals(newParentDN)) {
					// the entry was renamed or moved
					Name oldDN = objectNode.getName();
					Name newDN = null;
					String RDN = null;
					try {
						RDN = utmEditAttrBean.getValue(strAuimlPrefix
								+ "RelativeDN");
						newDN = newParentDN.addAll(ldapParser.parse(RDN));
					} catch (NamingException ne) {
						IDSTrace.logError(new StringBuffer().append(
								"Error in EditAttrBean.verifyChanges ").append(
								ne).toString());
						throw new IllegalUserDataException(ne.toString());
					}
					// The rename runs after the attribute write, which addressed the entry by its
					// old DN. A nonzero result throws IllegalUserDataException.
					int K = ldapServer.rename(oldDN.toString(),
							newDN.toString(), utmEditAttrBean);
					if (K != 0) {
						if (auxFlag)
							boolOver = true;
						IDSTrace
								.logError("Error in EditAttrBean.verifyChanges K is not 0");
						throw new IllegalUserDataException();
					}
					// When the logged-in user's entry was renamed, the stored user name keeps the
					// old DN's parent and takes the new RDN; with userMgmt null or a parse failure
					// the name is left as is.
					if (boolSameUser) {
						Name tempName = null;
						try {
							tempName = ldapParser.parse(strDN);
							Name prefix = tempName
									.getPrefix(tempName.size() - 1);
							Name newUserDN = prefix.addAll(new CompositeName(
									RDN));
							if (userMgmt != null)
								((IDSUser) userMgmt.getObject("IDSUser"))
										.setUserName(newUserDN.toString());
						} catch (NamingException e) {
							IDSTrace.logError("Error in setting IDSUser DN");
						}
					}

					boolOver = false;
				}
			}
		}
	}

	/**
	 * Changes are committed in verifyChanges.
	 */
	public void save() {
	}

	/**
	 * Fills the RDN and parent fields and remembers them as origRDN and origParent, sets the
	 * visibility of the parent field and Browse button, and fills the object class list.
	 */
	public void populateObjectClassValues() {
		Name tmpObjName = null;
		if (objectNode != null) {
			strDN = objectNode.getName().toString();
			tmpObjName = objectNode.getName();
		} else
			strDN = "";
		String tmpStr = null;
		Name pn = null;
		int i = strDN.indexOf(",");
		// A suffix entry of the server is shown whole in the RDN field with an empty parent;
		// origParent is null so verifyChanges does not attempt a rename.
		if (serverNode.getSuffixes().contains(tmpObjName) && !newFlag) {
			utmEditAttrBean.setValue(strAuimlPrefix + "RelativeDN", strDN);
			utmEditAttrBean.setValue(strAuimlPrefix + "ParentDN", "");
			origRDN = objectNode.getName();
			origParent = null;
		} else {
			// For a new entry the RDN starts empty and the object node's DN becomes the parent, so
			// the object node is the entry under which the new one is created.
			if (newFlag) {
				tmpStr = "";
			} else {
				// The parsed name's last component is the leftmost RDN: cn=a,o=b gives cn=a.
				try {
					pn = ldapCtx.getNameParser("").parse(strDN);
					tmpStr = (String) pn.get(pn.size() - 1);
				} catch (NamingException ne) {
					IDSTrace.logError(new StringBuffer().append(
							"Error in EditAttrBean.populateObjectClassValues ")
							.append(ne).toString());
				}
			}
			try {
				origRDN = ldapParser.parse(tmpStr);
			} catch (NamingException ne) {
				IDSTrace.logError(new StringBuffer().append(
						"Error in EditAttrBean.populateObjectClassValues ")
						.append(ne).toString());
			}
			String strParentDN;
			if (newFlag) {
				strParentDN = strDN;
			} else {
				// The parent text is what follows the RDN and the next comma: cn=a,o=b less cn=a
				// leaves ,o=b, and after the comma o=b. This relies on the DN string starting with
				// the RDN text as the parser returns it.
				strParentDN = strDN.substring(tmpStr.length());
				i = strParentDN.indexOf(",");
				strParentDN = strParentDN.substring(i + 1);
			}
			try {
				origParent = ldapParser.parse(strParentDN);
			} catch (NamingException ne) {
				IDSTrace.logError(new StringBuffer().append(
						"Error in EditAttrBean.populateObjectClassValues ")
						.append(ne).toString());
			}
			utmEditAttrBean.setValue(strAuimlPrefix + "RelativeDN", tmpStr);
			utmEditAttrBean.setValue(strAuimlPrefix + "ParentDN", strParentDN);
		}

		// Browse is always shown when showFlag is set. An empty parent means a suffix, so the
		// parent field and Browse are hidden. Otherwise the entry may be moved only when the
		// server enables modify-DN and the entry has no children; if not, the parent field is
		// read-only.
		if (showFlag)
			utmEditAttrBean.setShown(strAuimlPrefix + "Browse", true);
		else if ((utmEditAttrBean.getValue(strAuimlPrefix + "ParentDN"))
				.equals("")) {
			// if its a suffix, hide ParentDN text box and browse button.
			utmEditAttrBean.setShown(strAuimlPrefix + "ParentDN", false);
			utmEditAttrBean.setShown(strAuimlPrefix + "Browse", false);
		} else {
			if (isModifyDNEnabled(ldapCtx) && !objectNode.hasChildren())
				// the entry can be moved to another parent
				utmEditAttrBean.setShown(strAuimlPrefix + "Browse", true);
			else
				utmEditAttrBean.setReadOnly(strAuimlPrefix + "ParentDN", true);
		}

		// An existing entry lists its current object classes from the directory; a new or aux
		// entry lists the classes in displayObj. Each list item has id vd plus the class name, so
		// person gets vdperson.
		if (!newFlag && !auxFlag) {
			att = objectNode.getObjectAttributes(0);

			// add object classes in objectclass group.
			if (att != null) {
				NamingEnumeration attrEnum = att.getAll();
				NamingEnumeration valEnum = null;
				Attribute attrTemp = null;
				ValueDescriptor vd = null;
				try {
					while (attrEnum.hasMore()) {
						attrTemp = (Attribute) attrEnum.next();
						if (attrTemp.getID().equalsIgnoreCase("objectclass")) {
							valEnum = attrTemp.getAll();
							while (valEnum.hasMore()) {
								tmpStr = (String) (valEnum.next());
								vd = new ValueDescriptor("vd" + tmpStr, tmpStr);
								utmEditAttrBean.addValidValue(
										strAuimlPrefix + "objectClass", null, vd);
							}
						}
					}
				} catch (TaskDefinitionException te) {
					IDSTrace.logError(new StringBuffer().append(
							"Error in EditAttrBean.populateObjectClassValues ")
							.append(te).toString());
				} catch (NamingException ne) {
					IDSTrace.logError(new StringBuffer().append(
							"Error in EditAttrBean.populateObjectClassValues ")
							.append(ne).toString());
				}
			} else {
				IDSTrace
						.logError("Error in EditAttrBean.populateObjectClassValues att is null");
			}
		} else {
			// add object classes in objectclass group.
			try {

				ValueDescriptor vd = null;
				for (int j = 0; j < displayObj.size(); j++) {
					tmpStr = (String) displayObj.elementAt(j);
					vd = new ValueDescriptor("vd" + tmpStr, tmpStr);
					utmEditAttrBean.addValidValue(strAuimlPrefix
							+ "objectClass", null, vd);
				}
			} catch (TaskDefinitionException te) {
				IDSTrace.logError(new StringBuffer().append(
						"Error in EditAttrBean.populateObjectClassValues ")
						.append(te).toString());
			}
		}
	}

	/**
	 * Fills each required attribute's control from the creator vectors, using the language-view
	 * values while boolChangeView is set. The control is a text field for single values, radio
	 * buttons for booleans, and a list for multi-valued attributes holding other than exactly one
	 * value.
	 */
	public void setMustDisplayParams() {
		iVecSize = vecMustAttrName.size();
		for (int i = 0; i < iVecSize; i++) {
			String attrName = vecMustAttrName.elementAt(i).toString();
			String sTemp = new String(attrName);
			String controlName = null;
			String attribVal = null;
			String strValue = null;
			Vector subVector = null;
			if (boolChangeView == false)
				subVector = (Vector) vecMustAttrVal.elementAt(i);
			else
				subVector = (Vector) vecMustAttrValLang.elementAt(i);
			Boolean multipleValued = (Boolean) vecMustAttrMultiValued
					.elementAt(i);
			Boolean boolValued = (Boolean) vecMustAttrBoolean.elementAt(i);
			Boolean binary = (Boolean) vecMustAttrBinary.elementAt(i);
			if (multipleValued == false) {
				if (boolValued == false) {
					controlName = (new StringBuffer().append(
							strRequiredAttributesGroup).append(".").append(
							attrName).toString());
					attribVal = (String) subVector.elementAt(0);
					String attributeVal = new String(attribVal);
					utmEditAttrBean.setValue(controlName, attributeVal);
				} else if (boolValued == true) {
					controlName = (new StringBuffer().append(
							strRequiredAttributesGroup).append(".").append(
							attrName).toString());
					Vector tempValue = null;
					if (boolChangeView == false)
						tempValue = (Vector) vecMustAttrVal.elementAt(i);
					else
						tempValue = (Vector) vecMustAttrValLang.elementAt(i);
					strValue = (String) tempValue.elementAt(0);
					boolean b = true;
					String itemName = null;
					// Only the true and false buttons are used for required booleans: a value
					// equal to true ignoring case selects String2 and anything else selects
					// String3.
					if (strValue.compareToIgnoreCase("true") == 0) {
						itemName = controlName + "String2";
						utmEditAttrBean.setSelected(itemName, b);
					} else {
						itemName = controlName + "String3";
						utmEditAttrBean.setSelected(itemName, b);
					}
				}
			} // If attribute is allowed multiple values
			else if (multipleValued == true) {
				// A multi-valued attribute with zero or several values is shown as a list. In a
				// tag view, binary attributes list numbered labels for the binary values stored
				// under the current tag instead of the values themselves.
				String attribOldVal = null;
				if (subVector.size() != 1) {
					if (strCurrentView.compareTo(comLoader.format("NOTAGS")) != 0) {
						try {

							if (binary == true) {

								AttrDisplayInfo adi = (AttrDisplayInfo) attrDispTable
										.get(sTemp.toLowerCase());
								if (adi != null) {
									Hashtable hashBinaryLangTag = adi
											.getHashLanguageTag();
									if (hashBinaryLangTag != null) {
										Vector vecBinaries = (Vector) hashBinaryLangTag
												.get(this.strCurrentView);

										String strBinVal = new StringBuffer()
												.append(
														resourceLoader
																.format("BINARYVALUES"))
												.append("  ").toString();
										String strExact = "";
										if (vecBinaries != null) {
											// One binary value sets the field to the BINARYVALUES
											// label, two spaces and the number 1 formatted for the
											// locale; several values add one numbered item each,
											// and item 0 is selected.
											if (vecBinaries.size() == 1) {
												strExact = NumberFormat
														.getInstance(locale)
														.format(1);
												strBinVal = new StringBuffer()
														.append(strBinVal)
														.append(strExact)
														.toString();

												utmEditAttrBean.setValue(
														new StringBuffer()
																.append(
																		strRequiredAttributesGroup)
																.append(".")
																.append(
																		attrName)
																.toString(),
														strBinVal);
											} else {
												for (int j = 0; j < vecBinaries
														.size(); j++) {
													strExact = NumberFormat
															.getInstance(locale)
															.format(j + 1);
													String strLabel = new StringBuffer()
															.append(strBinVal)
															.append(strExact)
															.toString();
													ValueDescriptor vd = new ValueDescriptor(
															new StringBuffer()
																	.append(
																			attrName)
																	.append(
																			"VD")
																	.append(
																			sTemp)
																	.append(j)
																	.toString(),
															strLabel);
													utmEditAttrBean
															.addValidValue(
																	new StringBuffer()
																			.append(
																					strRequiredAttributesGroup)
																			.append(
																					".")
																			.append(
																					attrName)
																			.toString(),
																	null, vd);
													if (j == 0)
														utmEditAttrBean
																.setValue(
																		new StringBuffer()
																				.append(
																						strRequiredAttributesGroup)
																				.append(
																						".")
																				.append(
																						attrName)
																				.toString(),
																		strLabel);
												}
											}
										}
									}
								}
							} else {
								for (int j = 0; j < subVector.size(); j++) {
									attribOldVal = (String) subVector
											.elementAt(j);
									String attributeVal = new String(
											attribOldVal);
									int strLen = attributeVal.length();
									// Values longer than 60 characters are shown as their first 59
									// characters plus "...", so a 75-character value appears as 62
									// characters. The item id keeps the full value, and the update
									// methods ignore text ending in "..." so a shortened display
									// is not written back.
									if (strLen > 60)
										attributeVal = attributeVal.substring(
												0, 59).concat("...");
									ValueDescriptor vd = new ValueDescriptor(new StringBuffer()
											.append(attrName).append("VD")
											.append(attribOldVal).toString(),
											attributeVal);
									utmEditAttrBean.addValidValue(
											new StringBuffer().append(
													strRequiredAttributesGroup)
													.append(".").append(
															attrName)
													.toString(), null, vd);
									if (j == 0)
										utmEditAttrBean.setValue(
												new StringBuffer().append(
														strRequiredAttributesGroup)
														.append(".").append(
																attrName)
														.toString(),
												attribOldVal);
								}
							}
						} catch (Exception e) {
							IDSTrace
									.logError(new StringBuffer()
											.append(
													"Error in EditAttrBean.setMustDisplayParams() ")
											.append(e.getMessage()).toString());
						}
					} else {
						for (int j = 0; j < subVector.size(); j++) {
							attribOldVal = (String) subVector.elementAt(j);
							String attributeVal = new String(attribOldVal);
							int strLen = attributeVal.length();
							if (strLen > 60)
								attributeVal = attributeVal.substring(0, 59)
										.concat("...");
							ValueDescriptor vd = new ValueDescriptor(new StringBuffer().append(
									attrName).append("VD").append(attribOldVal)
									.toString(), attributeVal);
							utmEditAttrBean
									.addValidValue(
											new StringBuffer().append(
													strRequiredAttributesGroup)
													.append(".").append(
															attrName)
													.toString(), null, vd);
							if (j == 0)
								utmEditAttrBean.setValue(new StringBuffer()
										.append(strRequiredAttributesGroup)
										.append(".").append(attrName)
										.toString(), attribOldVal);
						}
					}
				} else {
					// A multi-valued attribute with exactly one value is shown in a text field; a
					// non-binary one is registered in multiValAttrsWithSingleValHash so its edited
					// text is written back like a single value.
					String attribVal2 = null;
					String strAttribName = new StringBuffer().append(
							strRequiredAttributesGroup).append(".").append(
							attrName).toString();
					if (binary == false)
						multiValAttrsWithSingleValHash.put(strAttribName,
								subVector);
					attribVal2 = (String) subVector.elementAt(0);
					String attributeVal = new String(attribVal2);
					utmEditAttrBean.setValue(strAttribName, attributeVal);
				}
			}
		}
	}

	/**
	 * Optional counterpart of setMustDisplayParams that also handles an empty value vector: then
	 * there is no sub-vector, a single-valued attribute shows an empty text, and a multi-valued
	 * one is skipped.
	 */
	public void setMayDisplayParams() {
		iVecSize = vecMayAttrName.size();
		for (int i = 0; i < iVecSize; i++) {
			String attrName = vecMayAttrName.elementAt(i).toString();
			String sTemp = new String(attrName);
			String controlName = null;
			String strValue = null;
			Vector subVector = null;
			if (boolChangeView == false) {
				if (!vecMayAttrVal.isEmpty())
					subVector = (Vector) vecMayAttrVal.elementAt(i);
			} else {
				if (!vecMayAttrValLang.isEmpty())
					subVector = (Vector) vecMayAttrValLang.elementAt(i);
			}

			Boolean multipleValued = (Boolean) vecMayAttrMultiValued
					.elementAt(i);
			Boolean booleanValued = (Boolean) vecMayAttrBoolean.elementAt(i);
			Boolean binary = (Boolean) vecMayAttrBinary.elementAt(i);
			if (multipleValued == false) {
				String attribValue = null;
				// If they are not BooleanValued
				if (booleanValued == false) {
					if (subVector != null)
						attribValue = (String) subVector.elementAt(0);
					else
						attribValue = "";
					String attributeVal = new String(attribValue);
					controlName = (new StringBuffer().append(
							strOptionalAttributesGroup).append(".").append(
							attrName).toString());
					utmEditAttrBean.setValue(controlName, attributeVal);
				}
				// If the attribute values have to be displayed in the button
				else if (booleanValued == true) {
					controlName = (new StringBuffer().append(
							strOptionalAttributesGroup).append(".").append(
							attrName).toString());
					Vector boolValues = null;
					// Boolean values are read from the plain value vector in either view.
					if (!vecMayAttrVal.isEmpty())
						boolValues = (Vector) vecMayAttrVal.elementAt(i);
					if (boolValues != null)
						strValue = (String) boolValues.elementAt(0);
					else
						strValue = "";
					boolean b = true;
					String itemName = null;
					// Optional booleans have three states: true selects String2, false selects
					// String3, and any other value, including empty, selects String1.
					if (strValue.compareToIgnoreCase("true") == 0) {
						itemName = controlName + "String2";
						utmEditAttrBean.setSelected(itemName, b);
					} else if (strValue.compareToIgnoreCase("false") == 0) {
						itemName = controlName + "String3";
						utmEditAttrBean.setSelected(itemName, b);
					} else {
						itemName = controlName + "String1";
						utmEditAttrBean.setSelected(itemName, b);
					}
				}
			}
			// If the attributes are multiple valued
			else if (multipleValued == true) {
				String attribValue = null;
				if (subVector != null) {
					if (subVector.size() != 1) {
						if (strCurrentView.compareTo(comLoader.format("NOTAGS")) != 0) {
							try {

								if (binary == true) {

									AttrDisplayInfo adi = (AttrDisplayInfo) attrDispTable
											.get(sTemp.toLowerCase());
									if (adi != null) {
										Hashtable hashBinaryLangTag = adi
												.getHashLanguageTag();
										if (hashBinaryLangTag != null) {
											Vector vecBinaries = (Vector) hashBinaryLangTag
													.get(this.strCurrentView);

											String strBinVal = new StringBuffer()
													.append(
															resourceLoader
																	.format("BINARYVALUES"))
													.append("  ").toString();
											String strExact = "";
											if (vecBinaries != null) {
												if (vecBinaries.size() == 1) {
													strExact = NumberFormat
															.getInstance(locale)
															.format(1);
													strBinVal = new StringBuffer()
															.append(strBinVal)
															.append(strExact)
															.toString();

													utmEditAttrBean
															.setValue(
																	new StringBuffer()
																			.append(
																					strOptionalAttributesGroup)
																			.append(
																					".")
																			.append(
																					attrName)
																			.toString(),
																	strBinVal);
												} else {
													for (int j = 0; j < vecBinaries
															.size(); j++) {
														strExact = NumberFormat
																.getInstance(
																		locale)
																.format(j + 1);
														String strLabel = new StringBuffer()
																.append(
																		strBinVal)
																.append(
																		strExact)
																.toString();
														ValueDescriptor vd = new ValueDescriptor(
																new StringBuffer()
																		.append(
																				attrName)
																		.append(
																				"VD")
																		.append(
																				sTemp)
																		.append(
																				j)
																		.toString(),
																strLabel);
														utmEditAttrBean
																.addValidValue(
																		new StringBuffer()
																				.append(
																						strOptionalAttributesGroup)
																				.append(
																						".")
																				.append(
																						attrName)
																				.toString(),
																		null,
																		vd);
														if (j == 0)
															utmEditAttrBean
																	.setValue(
																			new StringBuffer()
																					.append(
																							strOptionalAttributesGroup)
																					.append(
																							".")
																					.append(
																							attrName)
																					.toString(),
																			strLabel);
													}
												}
											}
										}
									}
								} else {
									for (int j = 0; j < subVector.size(); j++) {
										attribValue = (String) subVector
												.elementAt(j);
										String attributeVal = new String(
												attribValue);
										int strLen = attributeVal.length();
										if (strLen > 60)
											attributeVal = attributeVal
													.substring(0, 59).concat(
															"...");
										ValueDescriptor vd = new ValueDescriptor(
												new StringBuffer().append(
														attrName).append("VD")
														.append(attribValue)
														.toString(), attributeVal);

										utmEditAttrBean
												.addValidValue(
														new StringBuffer()
																.append(
																		strOptionalAttributesGroup)
																.append(".")
																.append(
																		attrName)
																.toString(),
														null, vd);
										if (j == 0)
											utmEditAttrBean.setValue(
													new StringBuffer()
															.append(
																	strOptionalAttributesGroup)
															.append(".")
															.append(attrName)
															.toString(),
													attribValue);
									}
								}
							} catch (Exception e) {
								IDSTrace
										.logError(new StringBuffer()
												.append(
														"Error in EditAttrBean.setMayDisplayParams() ")
												.append(e.getMessage())
												.toString());
							}
						} else {
							for (int j = 0; j < subVector.size(); j++) {
								attribValue = (String) subVector.elementAt(j);
								String attributeVal = new String(attribValue);
								int strLen = attributeVal.length();
								if (strLen > 60)
									attributeVal = attributeVal.substring(0,
											59).concat("...");
								ValueDescriptor vd = new ValueDescriptor(
										new StringBuffer()
												.append(attrName)
												.append("VD")
												.append(attribValue).toString(),
										attributeVal);
								utmEditAttrBean.addValidValue(
										new StringBuffer().append(
												strOptionalAttributesGroup)
												.append(".").append(attrName)
												.toString(), null, vd);
								if (j == 0)
									utmEditAttrBean.setValue(
											new StringBuffer().append(
													strOptionalAttributesGroup)
													.append(".")
													.append(attrName)
													.toString(), attribValue);
							}
						}
					} else {
						// Exactly one value: shown in a text field and, for non-binary attributes,
						// registered for write-back. In a tag view a binary attribute shows the
						// numbered label only when the current tag holds exactly one binary value;
						// otherwise the value passed to setValue stays null.
						String attribVal2 = null;
						String strAttribName = new StringBuffer().append(
								strOptionalAttributesGroup).append(".").append(
								attrName).toString();
						if (binary == false)
							multiValAttrsWithSingleValHash.put(strAttribName,
									subVector);
						if (strCurrentView.compareTo(comLoader
								.format("NOTAGS")) != 0) {
							try {

								if (binary == true) {

									AttrDisplayInfo adi = (AttrDisplayInfo) attrDispTable
											.get(sTemp.toLowerCase());
									if (adi != null) {
										Hashtable hashBinaryLangTag = adi
												.getHashLanguageTag();
										if (hashBinaryLangTag != null) {
											Vector vecBinaries = (Vector) hashBinaryLangTag
													.get(this.strCurrentView);

											if (vecBinaries != null
													&& vecBinaries.size() == 1) {
												String strBinVal = new StringBuffer()
														.append(
																resourceLoader
																		.format("BINARYVALUES"))
														.append("  ")
														.toString();
												String strExact = NumberFormat
														.getInstance(locale)
														.format(1);
												strBinVal = new StringBuffer()
														.append(strBinVal)
														.append(strExact)
														.toString();

												attribVal2 = strBinVal;
											}
										}
									}
								} else {
									attribVal2 = (String) subVector.elementAt(0);
									String attributeVal = new String(attribVal2);

								}
							} catch (Exception e) {
								IDSTrace
										.logError(new StringBuffer()
												.append(
														"Error in EditAttrBean.setMayDisplayParams() ")
												.append(e.getMessage())
												.toString());
							}
						} else {
							attribVal2 = (String) subVector.elementAt(0);
							String attributeVal = new String(attribVal2);

						}
						utmEditAttrBean.setValue(strAttribName, attribVal2);
					}
				}
			}
		}
	}

	/**
	 * selectionChanged is triggered by the TaskManager when the state of a
	 * selectable component has changed. The handler can call data bean methods
	 * to obtain the new state of the component or group. After getting the new
	 * state, it should take whatever action is necessary.
	 * 
	 * @param event
	 *            TaskSelectionEvent - name of the component that caused the
	 *            event
	 */
    public void selectionChanged(TaskSelectionEvent event) {
        // The first selected row of the tabbed pane is the new tab. Edits from all tracked fields
        // are saved, the text fields of the tab being left are read back, and then the whole panel
        // is rebuilt so both tabs show current values.
        int result[] = utmEditAttrBean.getSelectedRows(strAuimlPrefix
                + "TabbedPane");
        iPreviousTab = iCurrentTab;

        iCurrentTab = result[0];
        tabSelectionAction();
        updateModifiedSingleValues(singleValAttrsHash);
        updateModifiedSingleValues(multiValAttrsWithSingleValHash);
        updateModifiedBooleanValues();
        updateTextFieldValues(iPreviousTab);
        replaceWholePanel();
    }

	/**
	 * actionPerformed is triggered by the TaskManager when the state of an
	 * action component has changed. The handler can call data bean methods to
	 * obtain the new state of the component. After getting the new state, it
	 * should take whatever action is necessary.
	 * 
	 * @param event
	 *            TaskActionEvent - name of the component that caused the event
	 */
	public void actionPerformed(TaskActionEvent event) {
		// Events are ignored while a value dialog is open. Otherwise the caption of the pressed
		// control, compared with locale-formatted resource strings, selects the action, and the
		// element name is reduced to a bare attribute name.
		if (!boolMultipleValuesPanelLaunched) {

			strElementName = event.getElementName();

			if (strElementName.startsWith("editAttributes.")) {

				strAuiml = "editAttributes.";
			}

			String callString = utmEditAttrBean.getCaptionText(strElementName);
			// The task prefix and then the group prefix with its dot are removed; each caption
			// then cuts its own fixed number of leading characters so that what is left matches an
			// entry of the attribute-name vector, whose description is read at the same index.
			if (strElementName.startsWith(strAuimlPrefix)) {
				strElementName = strElementName.substring(strAuimlPrefix
						.length());
			}
			if (strElementName.startsWith(strRequiredAttributesGroup)) {

				strElementName = strElementName
						.substring(strRequiredAttributesGroup.length() + 1);
				strPanelName = strRequiredAttributes;
				if (callString.compareTo(resLoader.format("MANAGEREFERRAL")) == 0) {

					strElementName = strElementName.substring(14);
				} else if (callString
						.compareTo(resLoader.format("MULTIPLEVALUES")) == 0) {

					strElementName = strElementName.substring(14);
				} else if (callString.compareTo(resLoader
						.format("BINARYVALUES")) == 0) {

					strElementName = strElementName.substring(10);
				} else if (callString.compareTo(resLoader
						.format("LANGUAGETAGS")) == 0) {

					strElementName = strElementName.substring(12);
				}
				int i = vecMustAttrName.indexOf(strElementName);
				strAttrDesc = (String) vecMustAttrDesc.elementAt(i);
			} else if (strElementName.startsWith(strOptionalAttributesGroup)) {

				strElementName = strElementName
						.substring(strOptionalAttributesGroup.length() + 1);
				strPanelName = strOptionalAttributes;
				if (callString.compareTo(resLoader.format("MULTIPLEVALUES")) == 0) {

					strElementName = strElementName.substring(14);
				} else if (callString.compareTo(resLoader
						.format("BINARYVALUES")) == 0) {

					strElementName = strElementName.substring(10);
				} else if (callString.compareTo(resLoader
						.format("MANAGEREFERRAL")) == 0) {

					strElementName = strElementName.substring(14);
				} else if (callString.compareTo(resLoader
						.format("LANGUAGETAGS")) == 0) {

					strElementName = strElementName.substring(12);
				}
				// As for required attributes, strAttrDesc comes from the description vector at the
				// same index as the name.
				int i = vecMayAttrName.indexOf(strElementName);
				strAttrDesc = (String) vecMayAttrDesc.elementAt(i);
			} else if (strElementName.startsWith(strMemberAttributesGroup) || 
					strElementName.startsWith("members")) {

				// For the members group the group prefix and dot are cut; no description is looked
				// up, so strAttrDesc keeps its previous value.
				strElementName = strElementName
						.substring(strMemberAttributesGroup.length() + 1);
				strPanelName = strMemberAttributes;
				if (callString.compareTo(resLoader.format("MULTIPLEVALUES")) == 0) {

					strElementName = strElementName.substring(14);
				} else if (callString.compareTo(resLoader
						.format("BINARYVALUES")) == 0) {

					strElementName = strElementName.substring(10);
				} 
			}
			// The referral check stands apart from the chain below, which branches on the same
			// caption.
			if (callString.compareTo(resLoader.format("MANAGEREFERRAL")) == 0) {
				callReferralPanel(strElementName, strAttrDesc);
			}
			// Both the multiple-values caption and the members caption open the MultipleValues
			// dialog; binary values use the plain dialog in the no-tags view and the language-tag
			// dialog otherwise.
			if (callString.compareTo(resLoader.format("MULTIPLEVALUES")) == 0
					|| callString.compareTo(resLoader.format("MEMBERS")) == 0) {
				
				callMultipleValuesPanel(strElementName, strAttrDesc);
			} else if (callString.compareTo(resLoader.format("BINARYVALUES")) == 0) {
				if (strCurrentView.equalsIgnoreCase(comLoader.format("NOTAGS"))
						|| strCurrentView.length() == 0) {
					callBinaryDataPanel(strElementName, strAttrDesc);
				} else {
					callBinaryDataLanguageTagPanel(strElementName,
							strAttrDesc);
				}
			}

			else if (callString.compareTo(resLoader.format("LANGUAGETAGS")) == 0) {
				// Text attributes, and the three binary password and credential attributes named
				// here, use the text language-tag dialog; other binary attributes use the binary
				// one. Afterwards the current view's edits are saved and the panels are rebuilt to
				// show the new tag values.
				if (isBinary(strElementName) == false) {
					callLanguageTagPanel(strElementName, strAttrDesc);
				} else {
					if (strElementName.compareToIgnoreCase("userPassword") == 0
							|| strElementName.compareToIgnoreCase("secretKey") == 0
							|| strElementName
									.compareToIgnoreCase("replicaCredentials") == 0) {
						callLanguageTagPanel(strElementName, strAttrDesc);
					} else {
						callBinaryDataLanguageTagPanel(strElementName,
								strAttrDesc);
					}

				}
				changeView();
				createPanels();
				replaceWholePanel();
			}

			// change view
			else if (callString.compareTo(resLoader.format("CHANGEVIEW")) == 0) {
				// Change View: the drop-down value becomes the current view and the old one
				// strPreviousView. The no-tags entry or an empty value returns to plain values;
				// any other value must pass validLangTag, otherwise a message is shown, the
				// drop-down is refreshed and IllegalUserDataException stops the handling.
				// boolChangeViewClicked stays set during the rebuild so edits are saved under the
				// previous tag.
				boolChangeViewClicked = true;
				utmEditAttrBean.storeElement(strAuimlPrefix + "cmbLangTag");
				strPreviousView = strCurrentView;
				strCurrentView = utmEditAttrBean.getValue(strAuimlPrefix
						+ "cmbLangTag");
				if (utmEditAttrBean.getValue(
						strAuimlPrefix + "cmbLangTag").equalsIgnoreCase(
						comLoader.format("NOTAGS"))
						|| utmEditAttrBean.getValue(strAuimlPrefix + "cmbLangTag").length() == 0) {
					boolChangeView = false;
					strSuffix = "";
				}

				else {
					strSuffix = utmEditAttrBean.getValue(strAuimlPrefix
							+ "cmbLangTag");

					boolean validTag = validLangTag(strSuffix);
					if (!validTag) {
						TaskMessage tskMess = new TaskMessage(utmEditAttrBean,
								comLoader.format("STR_LANG"), 2);
						tskMess.invoke();
						utmEditAttrBean.refreshElement(strAuimlPrefix + "cmbLangTag");
						throw new IllegalUserDataException();
					} else {
						boolChangeView = true;
					}
				}

				changeView();
				createPanels();
				replaceWholePanel();
				boolChangeViewClicked = false;
			}

			// Cancel closes the dialog without writing anything.
			if (strElementName.compareTo("Cancel") == 0) {

				utmEditAttrBean.dispose();
			}

			else if (strElementName.equalsIgnoreCase("Browse")) {
				// Browse opens a directory tree rooted at the current parent DN; an unparsable
				// parent leaves dn null. All fields are stored first so typed text survives, and a
				// selected DN replaces the parent field.
				Name dn = null;
				try {
					dn = ldapParser.parse(utmEditAttrBean.getValue(strAuimlPrefix
							+ "ParentDN"));
				} catch (TaskDefinitionException e) {
				} catch (NamingException e) {
				}
				utmEditAttrBean.storeAllElements();
				DITMain dm = new DITMain();
				dm.setUserContext(ucEditAttrBean);

				dm.setBrowse(utmEditAttrBean, serverNode, dn);

				dm.setApplicationParms(myHashtable);
				dm.init();
				if (dm.getSelected() != null) {
					utmEditAttrBean.setValue(strAuimlPrefix + "ParentDN", dm
							.getSelected().toString());
					utmEditAttrBean.refreshElement(strAuimlPrefix + "ParentDN");
				}
			}
		}

	}

	/**
	 * True when the attribute's syntax equals the syntax name the schema maps the binary OID
	 * constant to; the attribute must be in attrDispTable under its lowercase name.
	 */
	public boolean isBinary(String sName) {
		AttrDisplayInfo adiTemp = (AttrDisplayInfo) attrDispTable.get(sName
				.toLowerCase());
		String strOid = adiTemp.syntax;
		strOid = schemaNode.getSyntaxesNode().oidToSyntax(
				StaticVariables.binaryOID);
		if (adiTemp.syntax.equalsIgnoreCase(strOid)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Saves edits like selectionChanged but leaves the rebuild to the caller, which runs
	 * createPanels and replaceWholePanel after it.
	 */
	public void changeView() {
		int result[] = utmEditAttrBean.getSelectedRows(strAuimlPrefix
				+ "TabbedPane");
		iPreviousTab = iCurrentTab;
		iCurrentTab = result[0];
		updateModifiedSingleValues(singleValAttrsHash);
		updateModifiedSingleValues(multiValAttrsWithSingleValHash);
		updateModifiedBooleanValues();
		updateTextFieldValues(iPreviousTab);
	}

	// validate laguage tags
	public boolean validLangTag(String strTag) {
		// Accepts lang- in any case, a non-empty run of letters, and optionally a hyphen followed
		// by a non-empty run of letters, digits and hyphens, with at most 240 characters in all.
		// For lang-en-us the hyphen search from index 5 finds index 7, giving language en and
		// remainder us. lang-fr has no remainder and passes; lang-, lang-en- and lang-e1 fail.
		if (!strTag.toLowerCase().startsWith("lang-")) {
			return false;
		}
		String strLang = null;
		String strState = null;
		int index = strTag.indexOf("-", 5);
		if (index != -1) {
			strLang = strTag.substring(5, index);
			strState = strTag.substring(index + 1);
			if (strState.equalsIgnoreCase("")) {
				return false;
			}
		} else {
			strLang = strTag.substring(5);
		}
		if (strLang.equalsIgnoreCase("") || !containsLetters(strLang)
				|| !containsDigitsOrLetters(strState)
				|| strTag.length() > 240) {
			return false;
		}

		return true;
	}

	/**
	 * True when every character is a letter; an empty string passes, which is why validLangTag
	 * tests for an empty language first.
	 */
	public boolean containsLetters(String str) {
		for (int i = 0; i < str.length(); i++) {
			if (!Character.isLetter(str.charAt(i))) {
				return false;
			}
		}
		return true;

	}

	/**
	 * A null remainder passes, meaning the tag had none; otherwise letters, digits and hyphens are
	 * allowed.
	 */
	public boolean containsDigitsOrLetters(String str) {
		if (str == null) {
			return true;
		}
		for (int i = 0; i < str.length(); i++) {
			if (!Character.isLetterOrDigit(str.charAt(i))
					&& str.charAt(i) != '-') {
				return false;
			}
		}
		return true;

	}

	/**
	 * Opens the language-tag dialog on the attribute's tag-to-values table. On OK the dialog's
	 * table replaces the attribute's table, each new tag is added once to vecLangTag, and the
	 * drop-down is refreshed; any error is logged.
	 */
	private void callLanguageTagPanel(String strAttrName,
			String strAttrDescription) {

		try {
			LanguageTagPanel langTagPanel = new LanguageTagPanel();
			boolLanguageTagPanelLaunched = true;
			Hashtable hashTemp = new Hashtable();
			AttrDisplayInfo adiTemp = (AttrDisplayInfo) attrDispTable
					.get(strAttrName.toLowerCase());
			hashTemp = adiTemp.getHashLanguageTag();
			langTagPanel.setUserContext(ucEditAttrBean);
			langTagPanel.setStrAttributeName(strAttrName);
			langTagPanel.setStrAttributeDescription(strAttrDescription);
			langTagPanel.setParentUTM(utmEditAttrBean);
			langTagPanel.setOrigHash(hashTemp);
			langTagPanel.setIsMultiValued(adiTemp.isMultiValued());
			langTagPanel.init();
			boolLangTagValueOK = langTagPanel.getOKbuttonClick();
			Hashtable modHashtable = langTagPanel.getModHash();

			if (boolLangTagValueOK) {
				((AttrDisplayInfo) attrDispTable
						.get(strAttrName.toLowerCase()))
						.setHashLanguageTag(modHashtable);

				Enumeration hashEnum = modHashtable.keys();
				String strEachLangTag = null;

				while (hashEnum.hasMoreElements()) {
					strEachLangTag = (String) hashEnum.nextElement();
					if (!vecLangTag.contains(strEachLangTag)) {
						vecLangTag.add(strEachLangTag);

					}

				}
				utmEditAttrBean.refreshElement(strAuimlPrefix + "cmbLangTag");
			}

		} catch (Exception e) {

			IDSTrace.logError(new StringBuffer().append(
					"Error in EditAttrBean.callLanguageTagPanel() ").append(
					e.getMessage()).toString());
		}

	}

	/**
	 * Opens the binary language-tag dialog on the attribute's tag table. On OK the table is
	 * cleared and refilled from the dialog's result, so the display info keeps the same table
	 * object.
	 */
	private void callBinaryDataLanguageTagPanel(String strAttrName,
			String strAttrDescription) {

		try {
			LangTagBinaryDataPanel langTagBinPanel = new LangTagBinaryDataPanel();
			boolLanguageTagPanelLaunched = true;
			Hashtable hashTemp = new Hashtable();
			AttrDisplayInfo adiTemp = (AttrDisplayInfo) attrDispTable
					.get(strAttrName.toLowerCase());
			hashTemp = adiTemp.getHashLanguageTag();
			if (adiTemp.isMultiValued() == false)
				langTagBinPanel.setMultiple(new Boolean(false));
			else
				langTagBinPanel.setMultiple(new Boolean(true));
			langTagBinPanel.setUserContext(ucEditAttrBean);
			langTagBinPanel.setAttrName(strAttrName);
			langTagBinPanel.setAttrDesc(strAttrDescription);
			langTagBinPanel.setParentUTM(utmEditAttrBean);
			langTagBinPanel.setOrigHash(hashTemp);
			langTagBinPanel.init();
			boolLangTagValueOK = langTagBinPanel.getOKbuttonClick();
			Hashtable modHashtable = langTagBinPanel.getModHash();
			if (boolLangTagValueOK) {
				hashTemp.clear();
				hashTemp.putAll(modHashtable);
			}

		} catch (Exception e) {

			IDSTrace.logError(new StringBuffer().append(
					"Error in EditAttrBean.callBinaryDataLanguageTagPanel ")
					.append(e.getMessage()).toString());
		}
	}

	/**
	 * Opens MultipleValues for one attribute and applies the result. In the plain view the values
	 * come from modHashtable when the attribute was edited before, otherwise from the creator's
	 * vector at the attribute's index; in a tag view they come from the current tag's entry in the
	 * attribute's tag table.
	 */
	private void callMultipleValuesPanel(String strAttrName,
			String strAttrDescription) {
		int size = 0;
		Vector vecTemp = null;
		try {
			if (strCurrentView.equalsIgnoreCase(comLoader.format("NOTAGS"))
					|| strCurrentView.length() == 0) {
				if (boolHasNotChanged == false) {
					modHashtable.clear();
					boolHasNotChanged = true;
				}

				// The current tab's text fields are read into the values first so typing done
				// before opening the dialog is not lost on the rebuild.
				updateTextFieldValues(iCurrentTab);

				if (strPanelName.compareTo("RequiredAttributes") == 0) {
					iReplacePanel = REQUIRED_TAB;
					int i = vecMustAttrName.indexOf(strAttrName);
					if (modHashtable != null) {
						if (modHashtable.containsKey(strAttrName)) {
							vecSelectedAttrVal = (Vector) modHashtable
									.get(strAttrName);
						} else {
							vecSelectedAttrVal = (Vector) vecMustAttrVal
									.elementAt(i);
						}
					} else {
						vecSelectedAttrVal = (Vector) vecMustAttrVal
								.elementAt(i);
					}
				} else if (strPanelName.compareTo("OptionalAttributes") == 0) {
					iReplacePanel = OPTIONAL_TAB;
					int i = vecMayAttrName.indexOf(strAttrName);
					if (modHashtable != null) {
						if (modHashtable.containsKey(strAttrName)) {
							vecSelectedAttrVal = (Vector) modHashtable
									.get(strAttrName);
						}

						else {
							vecSelectedAttrVal = (Vector) vecMayAttrVal
									.elementAt(i);

						}
					} else {
						vecSelectedAttrVal = (Vector) vecMayAttrVal
								.elementAt(i);

					}
				}
			}
			// If the panel that is currently launched is for a Multivalued
			// attribute to display its attributes in another screen
			MultipleValues mp = new MultipleValues();
			boolMultipleValuesPanelLaunched = true;

			mp.setUserContext(ucEditAttrBean);
			mp.setAttrName(strAttrName);
			mp.setAttrDesc(strAttrDescription);
			mp.setParentUTM(utmEditAttrBean);
			// A tag with no values gets an empty vector inserted into the table, so the dialog
			// edits a vector the table already holds; the attribute name shown is attribute;tag,
			// for example description;lang-fr.
			if (!strCurrentView.equalsIgnoreCase(comLoader.format("NOTAGS"))
					&& strCurrentView.length() != 0) {
				AttrDisplayInfo adiTemp = (AttrDisplayInfo) attrDispTable
						.get(strAttrName.toLowerCase());
				Hashtable hashTemp = adiTemp.getHashLanguageTag();
				vecTemp = (Vector) hashTemp.get(this.strCurrentView);
				// if there are no values, initiale a vector and
				// put in hash
				if (vecTemp == null) {
					vecTemp = new Vector();
					hashTemp.put(this.strCurrentView, vecTemp);
				}
				mp.setSelectedAttrVal(vecTemp);
				mp.setAttrName(strAttrName + ";" + strCurrentView);

				if (vecTemp != null)
					size = vecTemp.size();
				// size is the value count before the dialog; a lone empty string counts as no
				// value.
				if (size == 1
						&& ((String) vecTemp.elementAt(0)).length() == 0) {
					size = 0;
				}
			}

			// Otherwise, default is
			else {
				mp.setSelectedAttrVal(vecSelectedAttrVal);
				size = vecSelectedAttrVal.size();
				if (size == 1
						&& ((String) vecSelectedAttrVal.elementAt(0)).length() == 0) {
					size = 0;
				}
			}

			mp.setStatusInfo(statman, strTaskName);
			mp.init();
			// Cleared once init returns, so actionPerformed handles events again.
			boolMultipleValuesPanelLaunched = false;
			// Collecting the modified contents
			vecModifiedAttrVals = new Vector();
			vecModifiedAttrVals = mp.getModAttrVal();
			boolMultipleValueOK = mp.getOKbuttonClick();
			
			// On OK in a tag view, the returned values replace the tag's vector without duplicates
			// and the panel is rebuilt. In the plain view the other fields are saved, the returned
			// values become the attribute's display values, updateAttr records the change, and the
			// panel is refreshed or rebuilt.
			if (boolMultipleValueOK == true) {
				utmEditAttrBean.storeElement(strAuimlPrefix
						+ "RelativeDN");
				utmEditAttrBean
						.storeElement(strAuimlPrefix + "ParentDN");
				if (!strCurrentView.equalsIgnoreCase(comLoader
						.format("NOTAGS"))
						&& strCurrentView.length() != 0) {
					vecTemp.clear();
					int iSize = vecModifiedAttrVals.size();
					for (int i = 0; i < iSize; i++) {
						if (!vecTemp.contains(vecModifiedAttrVals
								.elementAt(i))) {
							vecTemp.add(vecModifiedAttrVals.elementAt(i));
						}
					}
					replaceWholePanel();
				} else {

					updateModifiedSingleValues(singleValAttrsHash);
					updateModifiedSingleValues(multiValAttrsWithSingleValHash);
					updateModifiedBooleanValues();
					AttrDisplayInfo adiTemp = null;
					// The display info is looked up under the exact name and then under the
					// lowercase name.
					while (adiTemp == null) {
						adiTemp = (AttrDisplayInfo) super.attrDispTable
								.get(strAttrName);
						if (adiTemp == null) {
							adiTemp = (AttrDisplayInfo) super.attrDispTable
									.get(strAttrName.toLowerCase());
						}
					}
					int iSize = vecModifiedAttrVals.size();
					adiTemp.setValues(vecModifiedAttrVals);
					updateAttr(strAttrName, vecModifiedAttrVals);
					
					if (strAttrName.compareToIgnoreCase("member") == 0
							|| strAttrName.compareToIgnoreCase("memberurl") == 0
							|| strAttrName.compareToIgnoreCase("uniquemember") == 0
							|| strAttrName
									.compareToIgnoreCase("ibm-membergroup") == 0) {
						boolMemberAttribute = true;
					} else {
						boolMemberAttribute = false;
					}

					// A list can be updated in place when the count is unchanged or stays above 1;
					// a change to or from one value switches between text field and list, so the
					// panel is rebuilt. 1 to 3 values rebuilds, 2 to 5 or 3 to 3 refreshes, and a
					// membership attribute always rebuilds.
					if ((size == iSize || (size > 1 && iSize > 1))
							&& !boolMemberAttribute) {
						refreshPanel();
					} else
						replaceWholePanel();

				}
				boolMultipleValueOK = new Boolean("false");
			}
		} catch (Exception me) {
			IDSTrace.logError(new StringBuffer().append(
					"Error in EditAttrBean.callMultipleValuesBean ").append(
					me.getMessage()).toString());
		}
	}

	private void callBinaryDataPanel(String attrName, String attrDescription) {
		/*
		 * Update values into the control tree.
		 */
		updateTextFieldValues(iCurrentTab);
		
		BinaryData bd = null;
		if (strPanelName.compareTo("RequiredAttributes") == 0) {
			iReplacePanel = REQUIRED_TAB;
		} else if (strPanelName.compareTo("OptionalAttributes") == 0) {
			iReplacePanel = OPTIONAL_TAB;
		}
		bd = new BinaryData();
		bd.setStatusInfo(statman, strTaskName);
		bd.setUserContext(ucEditAttrBean);
		bd.setAttrName(attrName);
		bd.setAttrDesc(attrDescription);
		bd.setParentUTM(utmEditAttrBean);
		// The dialog edits the BinaryValue vector of the display info held in currentAttrs; if the
		// attribute is not there yet, its entry from attrDispTable is added first.
		AttrDisplayInfo tmpAttr = inAttrVector(attrName, currentAttrs);
		if (tmpAttr != null) {
			vecBinaryValues = tmpAttr.getBinaryValues();
		} else {
			AttrDisplayInfo tmpAttr2 = (AttrDisplayInfo) attrDispTable
					.get(attrName.toLowerCase());
			currentAttrs.addElement(tmpAttr2);
			tmpAttr = inAttrVector(attrName, currentAttrs);
			vecBinaryValues = tmpAttr.getBinaryValues();
		}
		if (tmpAttr.isMultiValued() == false)
			bd.setMultiple(new Boolean(false));
		else
			bd.setMultiple(new Boolean(true));
		bd.setVecBinaryValues(vecBinaryValues);
		// The references are backed up before the dialog and copied back unless OK is pressed, so
		// a cancelled dialog leaves the vector's contents as before.
		CopyVectorReferences(vecBinaryValues, vecActualBinaryValues);
		iPrevBinValues = vecBinaryValues.size();
		bd.init();
		if (!bd.getOKbuttonClick()) {
			CopyVectorReferences(vecActualBinaryValues, vecBinaryValues);
		}
		iFinalBinValues = vecBinaryValues.size();

		AttrDisplayInfo adiTemp = (AttrDisplayInfo) attrDispTable
				.get(attrName.toLowerCase());
		Vector tmpVector = new Vector();
		vecModifiedAttrVals = new Vector();
		// The display values become numbered labels, one per binary value: with three values they
		// are the BINARYVALUES label with 1, 2 and 3 formatted for the locale.
		for (int i = 0; i < vecBinaryValues.size(); i++) {

			String strBinVal = new StringBuffer().append(
					resourceLoader.format("BINARYVALUES")).append("  ")
					.toString();
			String strExact = NumberFormat.getInstance(locale).format(i + 1);
			tmpVector.addElement(new StringBuffer().append(strBinVal).append(
					strExact).toString());
			vecModifiedAttrVals.addElement(new StringBuffer()
					.append(strBinVal).append(strExact).toString());
		}

		adiTemp.getValues().removeAllElements();
		adiTemp.setValues(tmpVector);
		AttrDisplayInfo modTmp = inAttrVector(attrName, modAttrs);
		AttrDisplayInfo newTmp = inAttrVector(attrName, vecNewAttrs);
		// Records the attribute once, replacing an earlier record. In aux mode a non-empty
		// attribute goes to vecNewAttrs if newCheck lists it and to modAttrs otherwise; for a new
		// entry it goes to vecNewAttrs when non-empty and is removed from it when emptied; for an
		// ordinary edit it always goes to modAttrs.
		if (auxFlag) {
			if (vecBinaryValues.size() > 0) {
				if (newCheck.contains((attrName.toLowerCase()))
						|| newCheck.contains(attrName)) {
					if (newTmp == null) {
						vecNewAttrs.addElement(tmpAttr);
					} else {
						vecNewAttrs.remove(newTmp);
						vecNewAttrs.addElement(tmpAttr);
					}
				} else {
					if (modTmp == null) {
						modAttrs.addElement(tmpAttr);
					} else {
						modAttrs.remove(modTmp);
						modAttrs.addElement(tmpAttr);
					}
				}
			}
		} else if (newFlag) {
			if (vecBinaryValues.size() > 0) {
				if (newTmp == null) {
					vecNewAttrs.addElement(tmpAttr);
				} else {
					vecNewAttrs.remove(newTmp);
					vecNewAttrs.addElement(tmpAttr);
				}
			} else {
				if (newTmp != null) {
					vecNewAttrs.remove(newTmp);
				}
			}
		} else {
			if (modTmp == null) {
				modAttrs.addElement(tmpAttr);
			} else {
				modAttrs.remove(modTmp);
				modAttrs.addElement(tmpAttr);
			}
		}

		// Same refresh-or-rebuild rule as for multiple values, applied to the binary counts.
		if ((iPrevBinValues == iFinalBinValues || (iPrevBinValues > 1 && iFinalBinValues > 1))
				&& !boolMemberAttribute) {
			refreshPanel();
		} else
			replaceWholePanel();

	}

	/**
	 * Removes both generated groups and rebuilds them from attrDispTable, then fills and refreshes
	 * every control. iReplaceCount is increased first, so createPanels skips its first-build tag
	 * decision.
	 */
	public void replaceWholePanel() {
		iReplaceCount++;
		boolean boolIsElementInHashtable = false;
		utmEditAttrBean.removeGroup(strRequiredAttributesGroup);
		utmEditAttrBean.removeGroup(strOptionalAttributesGroup);
		if (boolVersion && boolIsGroup && !boolMembersTabOnAddRemoved
				&& !auxFlag) {
		}
		createPanels();
		addGroupsToUtm();
		setDisplayParams();
		utmEditAttrBean.refreshAllElements();
		// When the plain view is current or no earlier view was recorded, and the members update
		// is not active, the last dialog's values are stored in modHashtable under strElementName
		// if both are present; an existing entry is replaced.
		boolIsElementInHashtable = modHashtable.containsKey(strElementName);
		if ((strCurrentView.equalsIgnoreCase(comLoader.format("NOTAGS")) || strPreviousView
				.length() == 0)
				&& !boolMembersUpdateButtonClicked) {
			if (!boolIsElementInHashtable) {
				if (vecModifiedAttrVals != null && strElementName.length() > 0)
					modHashtable.put(strElementName, vecModifiedAttrVals);
			} else {
				if (vecModifiedAttrVals != null && strElementName.length() > 0) {
					modHashtable.remove(strElementName);
					modHashtable.put(strElementName, vecModifiedAttrVals);
				}
			}
		}

	}

	/**
	 * For each control name in the table, compares the baseline first value with the control's
	 * text, both passed through trimmedString, and stores changed text. Text ending in "..." is a
	 * shortened display and is not stored; an empty baseline vector is skipped.
	 */
	public void updateModifiedSingleValues(Hashtable tempHashtable) {
		String tempString = null;
		Vector vecTemp = new Vector();

		if (tempHashtable != null) {
			Enumeration enum1 = tempHashtable.keys();
			while (enum1.hasMoreElements()) {
				try {
					tempString = (String) enum1.nextElement();
					Vector subVector = (Vector) tempHashtable.get(tempString);
					if (subVector.size() == 0)
						continue;
					String oldValue = (String) subVector.elementAt(0);
					oldValue = trimmedString(oldValue);
					String newValue = utmEditAttrBean.getValue(tempString);
					newValue = trimmedString(newValue);
					// The attribute name is the part after the first dot, so RequiredAttrs.ou
					// gives ou.
					String attrName = tempString.substring(tempString.indexOf('.') + 1);
					// Membership attributes: in the plain view the baseline is replaced by the
					// text before comparing with the saved old value, and updateAttr runs only on
					// a change; in a tag view the text goes to the previous tag's entry instead.
					if (attrName.compareToIgnoreCase("member") == 0
							|| attrName.compareToIgnoreCase("memberurl") == 0
							|| attrName.compareToIgnoreCase("uniquemember") == 0
							|| attrName.compareToIgnoreCase("ibm-membergroup") == 0) {
						if (!newValue.endsWith("...")) {
							if (boolChangeView == false) {
								subVector.removeAllElements();
								subVector.addElement(newValue);
							} else {
								vecTemp.removeAllElements();
								vecTemp.addElement(newValue);
							}
							if (oldValue.compareTo(newValue) != 0) {

								if (boolChangeView == false)
									updateAttr(attrName, subVector);
								else
									updateLangTagHashtable(attrName, vecTemp,
											strPreviousView);

							}
						}
						continue;
					}
					// Other attributes are stored only when the text differs: for ou with baseline
					// sales and text marketing, the vector becomes [marketing] and updateAttr
					// records it. An empty text becomes an empty value only for an ordinary edit;
					// for new, aux or copy the vector is left empty.
					if ((oldValue.compareTo(newValue) != 0) && !newValue.endsWith("...")) {
						// While Change View is handled, edits belong to the previous tag if one
						// was shown, else to the plain values; otherwise they belong to the
						// current tag if one is selected, else to the plain values.
						if (boolChangeViewClicked) {
							if (!strPreviousView.equalsIgnoreCase(comLoader
									.format("NOTAGS"))
									&& strPreviousView.length() != 0) {

								vecTemp.removeAllElements();
								if (newValue.length() == 0) {

									if (!newFlag && !auxFlag && !copyFlag)
										vecTemp.addElement(newValue);
								} else {
									vecTemp.addElement(newValue);
								}
							} else {

								subVector.removeAllElements();
								if (newValue.length() == 0) {
									if (!newFlag && !auxFlag && !copyFlag)
										subVector.addElement(newValue);
								} else
									subVector.addElement(newValue);
							}

						} else {

							if (!strCurrentView.equalsIgnoreCase(comLoader
									.format("NOTAGS"))
									&& strCurrentView.length() != 0) {

								vecTemp.removeAllElements();
								if (newValue.length() == 0) {

									if (!newFlag && !auxFlag && !copyFlag)
										vecTemp.addElement(newValue);
								} else {
									vecTemp.addElement(newValue);
								}

							} else {

								subVector.removeAllElements();
								if (newValue.length() == 0) {
									if (!newFlag && !auxFlag && !copyFlag)
										subVector.addElement(newValue);
								} else
									subVector.addElement(newValue);
							}

						}
						// The store step follows the same choice: a tag's vector goes to
						// updateLangTagHashtable, the plain vector to updateAttr.
						if (boolChangeViewClicked) {
							if (!strPreviousView.equalsIgnoreCase(comLoader
									.format("NOTAGS"))
									&& strPreviousView.length() != 0) {

								updateLangTagHashtable(attrName, vecTemp,
										strPreviousView);
							} else {
								updateAttr(attrName, subVector);
							}

						} else {
							if (!strCurrentView.equalsIgnoreCase(comLoader
									.format("NOTAGS"))
									&& strCurrentView.length() != 0) {
								updateLangTagHashtable(attrName, vecTemp,
										strCurrentView);
							} else
								updateAttr(attrName, subVector);
						}
					}
				} catch (TaskDefinitionException tde) {
					IDSTrace.logError(new StringBuffer().append(
							"Error in EditAttrBean.updateModifiedSingleValues ")
							.append(tde.toString()).toString());
				}

			}
		}
	}

	/**
	 * Writes values for one attribute under a tag, always keyed in lowercase; a no-tags view name
	 * is replaced by the drop-down value.
	 */
	public void updateLangTagHashtable(String strTemp, Vector vecTemp,
			String current) {
		try {

			Hashtable hashTemp = null;

			hashTemp = ((AttrDisplayInfo) attrDispTable.get(strTemp
					.toLowerCase())).getHashLanguageTag();

			if (current.equalsIgnoreCase(comLoader.format("NOTAGS"))) {
				current = utmEditAttrBean.getValue(strAuimlPrefix
						+ "cmbLangTag");
			}
			// An existing tag vector is cleared and refilled in place, so holders of that vector
			// see the new values; a new tag is inserted only when the drop-down is not on the
			// no-tags entry.
			if (hashTemp.containsKey(current.toLowerCase())) {
				try {

					Vector vecTemp1 = (Vector) hashTemp.get(current
							.toLowerCase());
					if (vecTemp1 != null && !vecTemp1.isEmpty()) {
						if (vecTemp1.contains("")) {
							vecTemp1.remove("");
						}
					}
					vecTemp1.clear();
					for (int i1 = 0; i1 < vecTemp.size(); i1++)
						if (vecTemp1 != null) {
							vecTemp1.add(vecTemp.elementAt(i1));
						}
				} catch (Exception e) {
					IDSTrace.logError(new StringBuffer().append(
							"Error in EditAttrBean.updateLangHashtable ")
							.append(e.getMessage()).toString());
				}
			} else if (!utmEditAttrBean.getValue(
					strAuimlPrefix + "cmbLangTag").equalsIgnoreCase(
					comLoader.format("NOTAGS"))) {
				hashTemp.put(current.toLowerCase(), vecTemp);
			}
		} catch (Exception e) {
			IDSTrace.logError(new StringBuffer().append(
					"Error in EditAttrBean.updateLangTagHashtable ").append(
					e.getMessage()).toString());
		}
	}

	/**
	 * Reads the selected radio button of each boolean control, String2 giving true, String3 false
	 * and String1 an empty value, and stores it in the tag table or in the tracked value vector;
	 * with no button selected the value is null. It does not call updateAttr, which is left to
	 * updateModifiedBooleanValuesInVerify.
	 */
	public void updateModifiedBooleanValues() {
		String tempString;
		if (booleanValAttrsHash != null) {
			Enumeration enum1 = booleanValAttrsHash.keys();
			while (enum1.hasMoreElements()) {
				tempString = (String) enum1.nextElement();
				Vector subVector = (Vector) booleanValAttrsHash.get(tempString);
				String strValue = null;
				try {
					if (utmEditAttrBean.isSelected(tempString + "String2")) {
						strValue = "true";
					} else if (utmEditAttrBean.isSelected(tempString
							+ "String3")) {
						strValue = "false";
					} else if (utmEditAttrBean.isSelected(tempString
							+ "String1")) {
						strValue = "";
					}
					// Cutting 14 characters removes RequiredAttrs. or OptionalAttrs., leaving the
					// attribute name.
					String attrName = tempString.substring(14);

					if (boolChangeViewClicked) {
						if (!strPreviousView.equalsIgnoreCase(comLoader
								.format("NOTAGS"))
								&& strPreviousView.length() != 0) {
							Vector vecTemp = new Vector();
							vecTemp.addElement(strValue);
							updateLangTagHashtable(attrName, vecTemp,
									strPreviousView);

						} else {
							Vector vecTemp = new Vector();
							vecTemp.addElement(strValue);
							subVector.removeAllElements();
							subVector.addElement(strValue);
						}
					} else {
						if (!strCurrentView.equalsIgnoreCase(comLoader
								.format("NOTAGS"))
								&& strCurrentView.length() != 0) {
							Vector vecTemp = new Vector();
							vecTemp.addElement(strValue);
							updateLangTagHashtable(attrName, vecTemp,
									strCurrentView);

						} else {
							Vector vecTemp = new Vector();
							vecTemp.addElement(strValue);
							subVector.removeAllElements();
							subVector.addElement(strValue);
						}
					}
				} catch (TaskDefinitionException tde) {
					IDSTrace.logError(new StringBuffer().append(
							"Error in EditAttrBean.updateModifiedBooleanValues() ").append(
							tde.getMessage()).toString());
				} catch (Exception tme) {
					IDSTrace.logError(new StringBuffer().append(
							"Error in EditAttrBean.updateModifiedBooleanValues() ").append(
							tme.getMessage()).toString());
				}
			}
		}
	}

	/**
	 * Same reading as updateModifiedBooleanValues, used by verifyChanges, which also records each
	 * plain value with updateAttr. An empty value is recorded only for an ordinary edit, not in
	 * new or aux mode; in a tag view the vector passed to updateAttr is empty because the value
	 * went to the tag table.
	 */
	public void updateModifiedBooleanValuesInVerify() {
		String tempString;
		if (booleanValAttrsHash != null) {
			Enumeration enum1 = booleanValAttrsHash.keys();
			while (enum1.hasMoreElements()) {
				tempString = (String) enum1.nextElement();
				Vector subVector = (Vector) booleanValAttrsHash.get(tempString);
				String strValue = null;

				if (utmEditAttrBean.isSelected(tempString + "String2")) {
					strValue = "true";
				} else if (utmEditAttrBean.isSelected(tempString + "String3")) {
					strValue = "false";
				} else if (utmEditAttrBean.isSelected(tempString + "String1")) {
					strValue = "";
				}
				String attrName = tempString.substring(14);
				Vector vecTemp1 = new Vector();

				if (boolChangeViewClicked) {
					if (!strPreviousView.equalsIgnoreCase(comLoader
							.format("NOTAGS"))
							&& strPreviousView.length() != 0) {
						Vector vecTemp = new Vector();
						vecTemp.addElement(strValue);
						updateLangTagHashtable(attrName, vecTemp,
								strPreviousView);

					} else {

						vecTemp1.addElement(strValue);
						subVector.removeAllElements();
						subVector.addElement(strValue);
					}

				} else {
					if (!strCurrentView.equalsIgnoreCase(comLoader
							.format("NOTAGS"))
							&& strCurrentView.length() != 0) {
						Vector vecTemp = new Vector();
						vecTemp.addElement(strValue);
						updateLangTagHashtable(attrName, vecTemp,
								strCurrentView);

					} else {
						vecTemp1.addElement(strValue);
						subVector.removeAllElements();
						subVector.addElement(strValue);
					}

				}

				if (strValue.compareToIgnoreCase("") == 0) {
					if (!auxFlag && !newFlag) {
						updateAttr(attrName, vecTemp1);
					}
				} else {
					updateAttr(attrName, vecTemp1);
				}
			}
		}
	}

	/**
	 * Updates the controls of the attribute named by strElementName in place instead of
	 * rebuilding. Old list items are removed by the ids the display methods gave them, attribute
	 * name plus VD plus value, and the new values are added with the same 60-character shortening;
	 * an attribute that showed one value gets its text set to the first new value.
	 */
	public void refreshPanel() {
		Vector vecTemp = null;
		int i = 0;
		// strPanelName from the last action chooses the vector and the control prefix; the old
		// values come from modHashtable when the attribute was edited before.
		if (strPanelName.compareTo("RequiredAttributes") == 0) {
			i = vecMustAttrName.indexOf(strElementName);
			vecTemp = (Vector) vecMustAttrVal.elementAt(i);
			strPrefixString = "RequiredAttrs.";
		} else if (strPanelName.compareTo("OptionalAttributes") == 0) {
			i = vecMayAttrName.indexOf(strElementName);
			vecTemp = (Vector) vecMayAttrVal.elementAt(i);
			strPrefixString = "OptionalAttrs.";
		}

		if (!boolMembersUpdateButtonClicked) {
			if (modHashtable != null) {
				if (modHashtable.containsKey(strElementName)) {
					vecTemp = (Vector) modHashtable.get(strElementName);
				}
			}
			if (vecTemp.size() != 1) {
				for (int j = 0; j < vecTemp.size(); j++) {
					String temp = new StringBuffer().append(strElementName)
							.append("VD").append(vecTemp.elementAt(j)
									.toString()).toString();
					utmEditAttrBean.removeValidValue(temp);
				}

				for (int j = 0; j < vecModifiedAttrVals.size(); j++) {
					String vecValues = (String) vecModifiedAttrVals
							.elementAt(j);
					String attributeVal = new String(vecValues);
					int strLen = attributeVal.length();
					if (strLen > 60)
						attributeVal = attributeVal.substring(0, 59).concat(
								"...");
					ValueDescriptor vd = new ValueDescriptor(new StringBuffer()
							.append(strElementName).append("VD").append(
									vecValues).toString(), attributeVal);
					utmEditAttrBean.addValidValue(new StringBuffer().append(
							strPrefixString).append(strElementName).toString(),
							null, vd);
				}

			} else if (!vecModifiedAttrVals.isEmpty()) {
				String vecValues = (String) vecModifiedAttrVals.elementAt(0);

				utmEditAttrBean.setValue(new StringBuffer().append(
						strPrefixString).append(strElementName).toString(),
						vecValues);
			}

			// The new values are recorded in modHashtable so the next dialog for this attribute
			// starts from them.
			if (!modHashtable.containsKey(strElementName)) {
				modHashtable.put(strElementName, vecModifiedAttrVals);
			} else {
				modHashtable.remove(strElementName);
				modHashtable.put(strElementName, vecModifiedAttrVals);
			}
		}
		utmEditAttrBean.refreshAllElements();
	}

	/**
	 * Builds attributes from the language-tag tables of every attribute except objectclass,
	 * through the superclass's addLangTagAttribute with one shared BasicAttributes. The value
	 * returned is the last call's result, or the given argument when no attribute has a tag table.
	 */
	public Attributes addUpdatedLangValues(Attributes atr) {
		BasicAttributes modifiedAttribs = new BasicAttributes();
		Enumeration attrEnum = attrDispTable.keys();
		while (attrEnum.hasMoreElements()) {
			AttrDisplayInfo adi = (AttrDisplayInfo) attrDispTable
					.get(((String) attrEnum.nextElement()).toLowerCase());
			String thisAttrName = adi.getName();
			String thisAttrSyntax = adi.getSyntax();
			// if it adi is objectclass or selected objectclass,
			// dont change anything
			if (thisAttrName.equalsIgnoreCase("objectclass")) {
				continue;
			}
			// check if it contains null
			Hashtable hashLangTag = adi.getHashLanguageTag();

			if (hashLangTag != null) {
				atr = addLangTagAttribute(modifiedAttribs, hashLangTag,
						thisAttrSyntax, thisAttrName);
			}

		}
		return atr;
	}

	/**
	 * Turns the recorded changes into directory operations: a copy creates a new entry, an
	 * ordinary or aux edit replaces modified attributes, a new entry is created from vecNewAttrs,
	 * and otherwise added attributes are written with ADD_ATTRIBUTE. Any nonzero result from
	 * LDAPServer throws IllegalUserDataException.
	 */
	public void convertAndUpdateModifiedObject() {
		int iModrc = 0;
		ObjectNode childNode = objectNode;
		Attributes modifiedObjectAttrs = null;
		Attributes newObjectAttrs = null;
		Name tempDN = null;
		Name tmpDN = null;

		checkUserDNs(childNode);
		// When no modified attributes were recorded, the language-tag values are used instead.
		modifiedObjectAttrs = convertAttrDisplayInfoToAttributes(vecModifiedVector);
		if (modifiedObjectAttrs == null) {
			modifiedObjectAttrs = addUpdatedLangValues(modifiedObjectAttrs);
		}
		// A copy starts from the source entry's attributes read from the directory; an edited
		// attribute with no values is removed and any other replaces the source's attribute. The
		// new DN is the parent field plus presentRDN, so verifyChanges must have set presentRDN.
		if (copyFlag) {
			Attributes attrs = objectNode.getObjectAttributes(1); // get the
																	// same
																	// attributes
																	// from the
																	// directory.
			if (modifiedObjectAttrs != null) {

				NamingEnumeration objs = modifiedObjectAttrs.getAll();
				while (objs.hasMoreElements()) {
					boolean boolGroupFilled = false;
					Attribute attrTemp = (Attribute) objs.nextElement();
					try {
						// check if the attribute values are null for given
						// attribute name
						NamingEnumeration enumValues = attrTemp.getAll();
						while (enumValues.hasMoreElements()) {
							Object o = enumValues.nextElement();
							boolGroupFilled = true;
						}
						if (boolGroupFilled == false) {
							// an attribute without values is dropped from the
							// copy
							attrs.remove(attrTemp.getID());
						} else {
							attrs.put(attrTemp);
						}
					} catch (NamingException objAttrFound) {
					}
				}
			}
			try {
				origParent = (ldapParser.parse(utmEditAttrBean
						.getValue(strAuimlPrefix + "ParentDN")));
				tempDN = origParent.addAll(presentRDN);
			} catch (NamingException ne) {
				IDSTrace.logError(new StringBuffer().append(
						"Error in EditAttrBean.convertAndUpdateModifiedObject ")
						.append(ne).toString());
				throw new IllegalUserDataException(ne.toString());
			} catch (TaskDefinitionException nfe) {
				IDSTrace.logError(new StringBuffer().append(
						"Error in EditAttrBean.convertAndUpdateModifiedObject ")
						.append(nfe).toString());
				throw new IllegalUserDataException(nfe.toString());
			}
			iModrc = ldapServer.createNode(tempDN, attrs, utmEditAttrBean);
			if (iModrc != 0) {
				IDSTrace
						.logError("Error in EditAttrBean.convertAndUpdateModifiedObject check is not 0");
				throw new IllegalUserDataException();
			}
		}
		if (vecModifiedVector == null && !copyFlag && !newFlag) {

		}
		// New and aux entries get an objectclass attribute, multi-valued and required, holding
		// each class in newObjClasses.
		if (newFlag || auxFlag) {
			AttrDisplayInfo adi = new AttrDisplayInfo("objectclass");
			adi.setSyntax("128");
			adi.setSyntax(StaticVariables.caseInsensitiveString);
			adi.setMultiValued(true);
			adi.setMustValue(true);
			for (int i = 0; i < newObjClasses.size(); i++) {
				adi.addValue((String) newObjClasses.elementAt(i));
			}
			vecNewAttrs.addElement(adi);
		}
		newObjectAttrs = convertAttrDisplayInfoToAttributes(vecNewAttrs);
		// Modified attributes of an existing entry replace the stored ones. The logged-in user's
		// own entry is written without the required-attribute check and then updates the stored
		// password; other entries are written only after checkForRequiredAttrsNotFilled, which
		// throws when a required attribute is empty.
		if (!newFlag && !copyFlag && modifiedObjectAttrs != null) {
			if (boolSameUser == true) {

				vecPasswordNewValues = new Vector();
				passwordAttribute = modifiedObjectAttrs.get("userPassword");
				iModrc = ldapServer.modify(modifiedObjectAttrs, DirContext.REPLACE_ATTRIBUTE, objectNode
						.getName(), utmEditAttrBean);
				if (iModrc != 0) {
					IDSTrace
							.logError("Error in EditAttrBean.verifyChanges 1 iModrc is not 0");
					throw new IllegalUserDataException();
				}
				updateIDSUserPassword();
			} else {
				/*
				 * check if there are any required attributes which are not
				 * filled/null before saving the modifications.
				 */
				if (!checkForRequiredAttrsNotFilled(modifiedObjectAttrs,
						objectNode.getName().toString())) {
					iModrc = ldapServer.modify(modifiedObjectAttrs, DirContext.REPLACE_ATTRIBUTE,
							objectNode.getName(), utmEditAttrBean);
					if (iModrc != 0) {
						IDSTrace
								.logError("Error in EditAttrBean.verifyChanges 2 iModrc is not 0");
						throw new IllegalUserDataException();
					}
				}
			}
		}

		// A new entry is created at the parent field plus the RDN field only when it has
		// attributes; in other modes new attributes are added to the existing entry unless
		// boolOver is set.
		if (newObjectAttrs != null) {
			if (newFlag) {
				if (newObjectAttrs.size() != 0) {
					String RDN = null;
					String ParentDN = null;
					Name name_RDN = null;
					Name name_ParentDN = null;
					RDN = utmEditAttrBean.getValue(strAuimlPrefix
							+ "RelativeDN");
					ParentDN = utmEditAttrBean.getValue(strAuimlPrefix
							+ "ParentDN");
					try {
						name_RDN = ldapParser.parse(RDN);
						name_ParentDN = ldapParser.parse(utmEditAttrBean
								.getValue(strAuimlPrefix + "ParentDN"));
						tmpDN = name_ParentDN.addAll(name_RDN);
					} catch (NamingException ne) {
						IDSTrace
								.logError(new StringBuffer()
										.append(
												"Error in EditAttrBean.convertAndUpdateModifiedObject ")
										.append(ne).toString());
						throw new IllegalUserDataException(ne.toString());
					}
					iModrc = ldapServer.createNode(tmpDN, newObjectAttrs,
							utmEditAttrBean);
					if (iModrc != 0) {
						IDSTrace
								.logError("Error in EditAttrBean.verifyChanges 3 iModrc is not 0");
						throw new IllegalUserDataException();
					}

				}
			} else if (newObjectAttrs.size() != 0) { // we have modified objects
														// and we need to save
														// object
				if (!boolOver) {
					if (!checkForRequiredAttrsNotFilled(newObjectAttrs,
							objectNode.getName().toString())) {
						iModrc = ldapServer.modify(newObjectAttrs, DirContext.ADD_ATTRIBUTE,
								objectNode.getName(), utmEditAttrBean);
						if (iModrc != 0) {
							IDSTrace
									.logError("Error in EditAttrBean.verifyChanges iModrc is not 0");
							throw new IllegalUserDataException();
						}
					}
				}
			}
		}
	}

	/**
	 * Removes from the given vector, in place, the changelog, password-policy and configuration
	 * subtrees and the extra DN supplied by the server node, comparing by Name equality.
	 */
	public void removeSuffixes(Vector vecSearchContexts) {
		Name changelogSubtree = null;
		Name pwdpolicySubtree = null;
		Name configurationSubtree = null;
		Name os400Subtree = serverNode.getOS400DnName();
		try {
			changelogSubtree = ldapParser.parse("cn=changelog");
			pwdpolicySubtree = ldapParser.parse("cn=pwdpolicy");
			configurationSubtree = ldapParser.parse("cn=configuration");
		} catch (NamingException ne) {
			IDSTrace
					.logError(new StringBuffer()
							.append(
									"Error in EditAttrBean.createLists / EditAttrBean.getMembershipList ")
							.append(ne).toString());
		}

		if (vecSearchContexts.contains(os400Subtree)) {
			vecSearchContexts.remove(os400Subtree);
		}

		if (vecSearchContexts.contains(changelogSubtree)) {
			vecSearchContexts.remove(changelogSubtree);
		}

		if (vecSearchContexts.contains(configurationSubtree)) {
			vecSearchContexts.remove(configurationSubtree);

		}

		if (vecSearchContexts.contains(pwdpolicySubtree)) {
			vecSearchContexts.remove(pwdpolicySubtree);
		}
	}

	public void createLists(Vector vecSearchContexts) {
		// Lists groups the entry could join: searches every suffix except the special subtrees,
		// keeps the DNs of matching groups, and drops those named in vecSearchContexts.
		String serverName = serverNode.toString();
		Name tgtDN = null;
		if (objectNode != null)
			tgtDN = objectNode.getName();
		else
			tgtDN = addDn;
		// build search expression; filter characters in the DN are escaped (RFC 4515)
		String dnValue = String.valueOf(tgtDN).replace("\\", "\\5c").replace("*", "\\2a")
				.replace("(", "\\28").replace(")", "\\29").replace("\0", "\\00");
		// The filter is an OR of two parts: entries listing the DN as member or uniquemember, and
		// entries of any of five group object classes. With the escaping above, a DN containing
		// cn=a(b) becomes cn=a\28b\29 inside the filter.
		String filter = new String(new StringBuffer().append(
				"(|(|(member=").append(dnValue).append(")(uniquemember=")
				.append(dnValue).append("))").append("(|(|(|(|(").append(
						"objectclass=accessGroup)(objectclass=accessRole))").append(
						"(objectclass=GroupofNames))(objectclass=GroupofUniqueNames))(objectclass=ibm-staticGroup)))")
				.toString());
		SearchControls constrains = new SearchControls();
		constrains.setSearchScope(SearchControls.SUBTREE_SCOPE);
		Vector vecSearchESDs = serverNode.getSuffixes();
		removeSuffixes(vecSearchESDs);
		DirectorySearchResultsPanel searchPanel = new DirectorySearchResultsPanel(
				filter, ldapServer, vecSearchESDs, constrains, false,
				utmEditAttrBean);
		// Results are sorted, then each DN is lowercased with the user's locale and parsed into a
		// Name.
		Vector vecSearchResults = searchPanel.getSearchDNs();
		Collections.sort(vecSearchResults);
		Enumeration enumSearchResults = vecSearchResults.elements();
		Name nameMul = null;
		vecAvailGroups.removeAllElements();
		while (enumSearchResults.hasMoreElements()) {
			DirectorySearchResults entry = (DirectorySearchResults) enumSearchResults
					.nextElement();
			try {
				nameMul = ldapParser.parse(entry.getDn().toLowerCase(
						ucEditAttrBean.getLocale()));
			} catch (NamingException n) {
				IDSTrace.logError(new StringBuffer().append(
						"Error in EditAttrBean.createLists ").append(n)
						.toString());
			}
			vecAvailGroups.addElement(nameMul);
		}
		searchPanel.finalize();

		// remove the groups that are already given
		Object obj = null;
		Name tempMul = null;

		// Groups named in vecSearchContexts are parsed and removed from the available list.
		Enumeration enumCurrents = vecSearchContexts.elements();
		while (enumCurrents.hasMoreElements()) {
			obj = enumCurrents.nextElement();
			try {
				tempMul = ldapParser.parse(obj.toString());
			} catch (NamingException n) {
			}
			vecAvailGroups.remove(tempMul);
		}

	}

	// adds the current entry to, or removes it from, the member values of the
	// given group. bAdd is true to add it.
	private boolean updateGroup(Name nameOfGroup, boolean bAdd) {
		// Reads the group entry from the directory and changes its membership attribute: the
		// entry's DN is matched against the values ignoring case and is added when missing or
		// removed using the stored spelling. The group is written back whole with
		// REPLACE_ATTRIBUTE, skipped when the group is the edited entry itself, and the loop stops
		// after the first membership attribute written. Returns true only when a write succeeds.
		boolean isMemberAttrFound = false;
		Name nameMul = null;
		if (objectNode != null)
			nameMul = objectNode.getName();
		else
			nameMul = addDn;
		String serverName = serverNode.toString();
		ObjectNode tmpNode = new ObjectNode(nameOfGroup, ldapServer);
		boolean entryChanged = false;
		Attributes m_oldAttrs = tmpNode.getObjectAttributes(1);
		if (m_oldAttrs == null) {
			return entryChanged;
		}

		/*
		 * Enumerate through all of the attributes of this entry.
		 */
		NamingEnumeration attrEnum = m_oldAttrs.getAll();
		String strAttrName = null;
		Attribute c = null;
		try {
			while (attrEnum.hasMore()) {
				c = (Attribute) attrEnum.next();
				strAttrName = c.getID();

				// The schema's spelling of the attribute name is used when the schema knows it.
				AttributeDefNode attrDefNode = schemaNode
						.getAttributeDefNode(strAttrName);
				if (attrDefNode != null) {
					// use the attribute name as the schema spells it
					if (!attrDefNode.name.equals(strAttrName))
						strAttrName = attrDefNode.name;
				}

				if (strAttrName.equalsIgnoreCase("member")
						|| (strAttrName.equalsIgnoreCase("uniquemember"))) {
					isMemberAttrFound = true;

					boolean isNodeInAttributeVals = false;
					NamingEnumeration allAttrVals = c.getAll();
					String sOldGroupValue = null;
					while (allAttrVals.hasMoreElements()) {
						String strAttributeVal = (String) allAttrVals
								.nextElement();
						if (nameMul.toString().compareToIgnoreCase(
								strAttributeVal) == 0) {
							sOldGroupValue = new String(strAttributeVal);
							isNodeInAttributeVals = true;
						}
					}

					if (bAdd) {
						if (!isNodeInAttributeVals) {
							// add it
							if (!c.add(nameMul.toString())) {
								msgConsole.writeMsg(msgConsole.msgString(
										"ERRADDMEMBER", nameOfGroup.toString()),
										MsgConsole.ERROR, utmEditAttrBean);
								break;
							}
						}
					} else {
						// remove it
						if (isNodeInAttributeVals) {
							if (!c.remove(sOldGroupValue)) {
								msgConsole.writeMsg(msgConsole.msgString(
										"ERRDELMEMBER", nameOfGroup.toString()),
										MsgConsole.ERROR, utmEditAttrBean);
								break;
							}
						}
					}

					if (objectNode.getName().toString().compareToIgnoreCase(
							nameOfGroup.toString()) != 0) {
						if (!checkForRequiredAttrsNotFilled(m_oldAttrs,
								nameOfGroup.toString())) {
							if (ldapServer.modify(m_oldAttrs, DirContext.REPLACE_ATTRIBUTE, nameOfGroup,
									utmEditAttrBean) == 0) {
								entryChanged = true;
								utmEditAttrBean.refreshAllElements();
							} else
								IDSTrace.logError("Update failed");
							break;
						}
					}

				}
			}

		} catch (Exception ex) {
			IDSTrace.logError(new StringBuffer().append(
					"Error in EditAttrBean.updateGroup ").append(ex)
					.toString());
		}

		// A group without any membership attribute gets a member attribute holding only the
		// entry's DN.
		if (bAdd && !isMemberAttrFound) { // need to add member attribute and
											// member value
		BasicAttributes addAttrs = new BasicAttributes("member", nameMul
				.toString());

		if (!(objectNode.getName().toString().compareToIgnoreCase(
				nameOfGroup.toString()) == 0)) {
			if (ldapServer.modify(addAttrs, DirContext.REPLACE_ATTRIBUTE, nameOfGroup, utmEditAttrBean) == 0) {
				entryChanged = true;
				utmEditAttrBean.refreshAllElements();
			} else
				IDSTrace.logError("Update failed");
		}
		}
		return entryChanged;
	}

	// logic for changing entries having memberurl values.
	private boolean updateDynamicMembers() {
		// Reads the edited entry's memberurl values from the directory and makes them the display
		// values of the memberurl attribute, looked up under the schema's spelling. The result is
		// false in every path.
		String strAttrName;
		String serverName = serverNode.toString();
		boolean entryChanged = false;
		Attributes m_oldAttrs = objectNode.getObjectAttributes(1);
		if (m_oldAttrs == null) {
			return entryChanged;
		}

		/*
		 * Enumerate through all of the attributes of this entry.
		 */
		NamingEnumeration attrEnum = m_oldAttrs.getAll();
		Attribute c = null;
		try {
			while (attrEnum.hasMore()) {
				c = (Attribute) attrEnum.next();
				strAttrName = c.getID();

				AttributeDefNode attrDefNode = schemaNode
						.getAttributeDefNode(strAttrName);
				if (attrDefNode != null) {
					// use the attribute name as the schema spells it
					if (!attrDefNode.name.equals(strAttrName))
						strAttrName = attrDefNode.name;
				}

				// just make sure we come here only if the attr is memberurl.
				if (strAttrName.equalsIgnoreCase("memberurl")) {
					NamingEnumeration allAttrVals = c.getAll();
					vecNewMemberURLValues = new Vector();
					while (allAttrVals.hasMore()) {
						String strAttributeVal = allAttrVals.next().toString();
						vecNewMemberURLValues.addElement(strAttributeVal);
					}

					AttrDisplayInfo adi = (AttrDisplayInfo) attrDispTable
							.get(strAttrName);
					adi.removeAllValues();
					adi.setValues(vecNewMemberURLValues);

				}
			}
		} catch (Exception ex) {
			IDSTrace.logError(new StringBuffer().append(
					"Error in EditAttrBean.updateDynamicMembers ").append(ex)
					.toString());
		}

		return entryChanged;
	}

	/**
	 * Hides OK, Cancel and Help.
	 */
	public void hideOKCANCEL() {
		utmEditAttrBean.setShown(strAuimlPrefix + "OK", false);
		utmEditAttrBean.setShown(strAuimlPrefix + "Cancel", false);
		utmEditAttrBean.setShown(strAuimlPrefix + "Help", false);
	}

	private void CopyVectorReferences(Vector sourceLocation,
			Vector destinationLocation) {
		// Clears the destination and adds the source's elements, the same BinaryValue objects
		// rather than copies; an element of another type throws ClassCastException.
		if (!destinationLocation.isEmpty())
			destinationLocation.removeAllElements();
		for (int n = 0; n < sourceLocation.size(); n++)
			destinationLocation.addElement((BinaryValue) sourceLocation
					.elementAt(n));
	}

	// Connects to the server of the current user; returns 0 on success.
	private int serverLogon() {
		// Builds an LDAPServer for the logged-in user's server from the user-management objects
		// and, when its directory context exists, a ServerNode passed to setServerNode; returns 1
		// otherwise.
		int result = 1;
		IDSUserManagement tmpMgr = (IDSUserManagement) ucEditAttrBean
				.getUserObject();
		userInfo = (IDSUser) tmpMgr.getObject("IDSUser");
		isZ390Server = userInfo.isZ390Server();

		IDSServersInfo allServers = (IDSServersInfo) tmpMgr
				.getObject("IDSServersInfo");
		IDSSchemaDataManager tmpSchmDataMgr = (IDSSchemaDataManager) tmpMgr
				.getObject("IDSSchemaDataManager");

		IDSServerInfo tmpServer = allServers.getServer(userInfo.getServerName());
		ldapServer = new LDAPServer(userInfo, tmpServer, ucEditAttrBean
				.getLocale());

		if (ldapServer.getDirCtx() != null) {
			setServerNode(new ServerNode(ldapServer, tmpServer, tmpSchmDataMgr));
			result = 0;
		} else {
			IDSTrace.logError(
					"Error: cannot connect to LDAP Server in EditAttrBean.serverLogon");
		}

		return result;

	}

	/**
	 * tab is a tab index: REQUIRED_TAB reads required fields, OPTIONAL_TAB optional ones. Empty
	 * fields and truncated text ending in "..." are ignored.
	 */
	public void updateTextFieldValues(int tab) {
		// Only attributes holding at most one value are read, because only they are shown in text
		// fields. After a tag view, the text goes to that tag's vector when it holds exactly one
		// value; otherwise it replaces the display value, so ou showing sales with text hr becomes
		// [hr]. An empty field is skipped here, so clearing a field is handled by
		// updateModifiedSingleValues instead.
		try {
			if (tab == REQUIRED_TAB) {
				Enumeration enum1 = mustAttrHash.keys();
				String attr = null;
				while (enum1.hasMoreElements()) {
					attr = (String) enum1.nextElement();
					Vector subVector = ((AttrDisplayInfo) mustAttrHash
							.get(attr)).getValues();
					Vector vecTemp = new Vector();
					if (!strPreviousView.equalsIgnoreCase(comLoader
							.format("NOTAGS"))
							&& strPreviousView.length() != 0) {
						// check if hashlanguagetag has any values

						Hashtable hashTemp = ((AttrDisplayInfo) attrDispTable
								.get(attr.toLowerCase()))
								.getHashLanguageTag();
						if (hashTemp.containsKey(strPreviousView
								.toLowerCase())) {
							try {
								vecTemp = (Vector) hashTemp.get(strPreviousView
										.toLowerCase());
								if (!vecTemp.isEmpty() && vecTemp.size() <= 1) {
									String text = new StringBuffer().append(
											strRequiredAttributesGroup).append(".")
											.append(attr).toString();
									String newValue = utmEditAttrBean
											.getValue(text);
									if (newValue != null
											&& !newValue.equalsIgnoreCase("")) {
										if (subVector.size() != 0) {
											if (((String) subVector.elementAt(0))
													.compareTo(newValue) != 0
													&& !newValue.endsWith("...")) {
												vecTemp.removeAllElements();
												vecTemp.add(newValue);
											}
										} else if (!newValue.endsWith("..."))
											subVector.addElement(newValue);
									}
								}

							} catch (Exception e) {
								IDSTrace
										.logError(new StringBuffer()
												.append(
														"Error in EditAttrBean.updateTextFieldValues ")
												.append(e.getMessage())
												.toString());
							}
						}
					} else if (subVector.size() <= 1) {
						String text = new StringBuffer().append(
								strRequiredAttributesGroup).append(".").append(
								attr).toString();
						String newValue = utmEditAttrBean.getValue(text);
						if (newValue != null
								&& !newValue.equalsIgnoreCase("")) {
							if (subVector.size() != 0) {
								if (((String) subVector.elementAt(0))
										.compareTo(newValue) != 0
										&& !newValue.endsWith("...")) {
									subVector.removeAllElements();
									subVector.addElement(newValue);
								}
							} else if (!newValue.endsWith("..."))
								subVector.addElement(newValue);
						}
					}
				}
			}
			if (tab == OPTIONAL_TAB) {
				Enumeration enum1 = mayAttrHash.keys();
				String attr = null;
				while (enum1.hasMoreElements()) {
					attr = (String) enum1.nextElement();
					Vector subVector = ((AttrDisplayInfo) mayAttrHash.get(attr))
							.getValues();
					if (!strPreviousView.equalsIgnoreCase(comLoader
							.format("NOTAGS"))
							&& strPreviousView.length() != 0) {
						// check if hashlanguagetag has any values

						Hashtable hashTemp = ((AttrDisplayInfo) attrDispTable
								.get(attr.toLowerCase()))
								.getHashLanguageTag();

						if (hashTemp.containsKey(strPreviousView
								.toLowerCase())) {
							try {
								Vector vecTemp = (Vector) hashTemp
										.get(strPreviousView.toLowerCase());
								if (!vecTemp.isEmpty() && vecTemp.size() <= 1) {
									String newValue = utmEditAttrBean
											.getValue(new StringBuffer().append(
													strOptionalAttributesGroup)
													.append(".").append(attr)
													.toString());
									if (newValue != null
											&& !newValue.equalsIgnoreCase("")) {
										if (subVector.size() != 0) {
											if (((String) vecTemp.elementAt(0))
													.compareTo(newValue) != 0
													&& !newValue.endsWith("...")) {
												vecTemp.removeAllElements();
												vecTemp.add(newValue);
											}
										} else if (!newValue.endsWith("..."))
											subVector.addElement(newValue);
									}
								}
							} catch (Exception e) {
								IDSTrace.logError(new StringBuffer().append(
										"Error in EditAttrBean.updateLangHashtable ").append(e.getMessage())
										.toString());
							}
						}
					} else if (subVector.size() <= 1) {

						String newValue = utmEditAttrBean
								.getValue(new StringBuffer().append(
										strOptionalAttributesGroup).append(".")
										.append(attr).toString());
						if (newValue != null
								&& !newValue.equalsIgnoreCase("")) {
							if (subVector.size() != 0) {
								if (((String) subVector.elementAt(0))
										.compareTo(newValue) != 0
										&& !newValue.endsWith("...")) {
									subVector.removeAllElements();
									subVector.addElement(newValue);
								}
							} else if (!newValue.endsWith("..."))
								subVector.addElement(newValue);
						}

					}
				}

			}
		} catch (TaskDefinitionException x) {
			IDSTrace.logError(new StringBuffer().append(
					"Error in EditAttrBean.updateLangHashtable ").append(
					x.getMessage()).toString());
		}
	}

	public void tabSelectionAction() {
		if (iCurrentTab == REQUIRED_TAB) {
			iCurrentTab = REQUIRED_TAB;
		}
		// Handle Optional tab
		else if (iCurrentTab == OPTIONAL_TAB) {
			iCurrentTab = OPTIONAL_TAB;
		}

	}

	// sets boolSameUser when the given entry is the logged-in user.
	public void checkUserDNs(ObjectNode currentNode) {
		// Parses the logged-in user's name and compares it with the node's DN; a match sets
		// boolSameUser. A null node, a missing userMgmt or an unparsable name leaves the flag as
		// it was.
		if (currentNode != null) {
			Name currentObjectDN = null;
			try {
				if (userMgmt != null) {
					String user_str = ((IDSUser) userMgmt
							.getObject("IDSUser")).getUserName();
					if (user_str != null) {
						try {
							currentObjectDN = ldapParser.parse(user_str);
							// Compare current object to the one in IDSUser
							Name userDN = currentNode.getName();
							if (currentObjectDN.equals(userDN)) {
								boolSameUser = true;
							}
						} catch (Exception ex11) {

						}
					}
				}

			} catch (Exception ex1) {
				IDSTrace
						.logError(new StringBuffer()
								.append("Exception in checkUserDNs : ").append(
										ex1).toString());
			}

		}
	}

	// updates the stored password of the logged-in user when the
	// userPassword values were changed.
	public void updateIDSUserPassword() {
		// Collects the written userPassword values, sorts both lists, and when they differ stores
		// the first new value as the logged-in user's password: old [a] and new [b] store b.
		if (passwordAttribute != null) {
			vecPasswordNewValues.removeAllElements();
			try {
				NamingEnumeration objs = passwordAttribute.getAll();
				while (objs.hasMoreElements()) {
					String newValue = (String) objs.nextElement();
					vecPasswordNewValues.addElement(newValue);

				}
			} catch (NamingException ne) {
				IDSTrace
						.logError("Error in getting new userPassword values from the Password Attribute ");
			}
			vecPasswordOldValues = LDAPUtilities
					.alphabetizeVector(vecPasswordOldValues);
			vecPasswordNewValues = LDAPUtilities
					.alphabetizeVector(vecPasswordNewValues);
			if (!vecPasswordOldValues.equals(vecPasswordNewValues)) {
				IDSUser tmpUser = (IDSUser) userMgmt.getObject("IDSUser");
				if (tmpUser != null) {
					try {
						tmpUser.setUserPasswd((String) vecPasswordNewValues
								.elementAt(0));
					}

					catch (Exception e) {
						IDSTrace.logError(
								"Error in setting IDSUser password");
					}
				}
			}
		}
	}

	// this function verifies that the must attributes are not empty.
	// if a required attribute has no values, a message is shown and
	// an IllegalUserDataException is thrown.
	public boolean checkForRequiredAttrsNotFilled(Attributes newAttrs,
			String objName) {
		// Only attributes named in mustAttrHash are checked, compared in lowercase. A required
		// attribute without values shows a message and throws IllegalUserDataException, so a
		// normal return always yields false and callers write only when no exception occurs.
		boolean errorFound = false;
		NamingEnumeration objs = newAttrs.getAll();
		// need to get the list of required attributes.
		Enumeration mustAttrsEnum = mustAttrHash.keys();
		Vector attrsRequired = new Vector();
		Attribute attr_temp = null;
		// make a vector containing the attr names of the attributes which need
		// to be checked.
		while (mustAttrsEnum.hasMoreElements()) {
			String temp = (String) mustAttrsEnum.nextElement();
			attrsRequired.addElement(temp.toLowerCase());
		}
		while (objs.hasMoreElements()) {
			attr_temp = (Attribute) objs.nextElement();
			// check whether the attr in modified attrs exists in the
			// attrsRequired list. if it does, check for values.
			if (attrsRequired.contains(attr_temp.getID().toLowerCase())) {
				try {
					errorFound = !(attr_temp.getAll().hasMoreElements());
					if (errorFound) {

						// add error msg indicating that mustattr is not filled
						// yet.
						TaskMessage tmsg = new TaskMessage(utmEditAttrBean,
								msgConsole.msgString("MISSINGMANDATORY", "",
										objName), 1);
						tmsg.invoke();
						throw (new IllegalUserDataException());
					}
				} catch (NamingException ne) {
					IDSTrace.logError(new StringBuffer().append(
							"Error in checkForRequiredAttrsNotFilled :")
							.append(ne).toString());
				}
			}
		}
		return errorFound;
	}

	/**
	 * isModifyDNEnabled - Checks the capabilities
	 * 
	 * @return boolean false if the server lists its enabled capabilities
	 *         without the modify DN capability, or cannot be queried
	 */
	public boolean isModifyDNEnabled(LdapContext tempCtx) {
		// Reads the enabled-capabilities attribute of the server's root entry. A missing attribute
		// counts as enabled, a present one must contain the fixed OID value, and a null context or
		// a failed read gives false.
		Attribute c = null;
		String[] attr = { "ibm-enabledcapabilities" };
		if (tempCtx == null) {
			return false;
		}
		Attributes ldapAttrs;
		try {
			ldapAttrs = tempCtx.getAttributes("", attr);
		} catch (OperationNotSupportedException one) {
			return false;
		} catch (Exception ex) {
			ex.printStackTrace();
			return false;
		}
		c = ldapAttrs.get("ibm-enabledcapabilities");
		if (c != null && !c.contains("1.3.18.0.2.32.35"))
			return false;
		return true;
	}

	private void callReferralPanel(String strAttrName, String strAttrDescription) {

		// Opens the referral dialog for one attribute. Its values are chosen like those of the
		// multiple-values dialog: from modHashtable first, then from the creator's vector of the
		// optional or required panel.
		int index = -1;
		updateTextFieldValues(iCurrentTab);
		if (strPanelName.compareTo("OptionalAttributes") == 0) {
			iReplacePanel = OPTIONAL_TAB;
			index = vecMayAttrName.indexOf(strAttrName);
		} else {
			iReplacePanel = REQUIRED_TAB;
			index = vecMustAttrName.indexOf(strAttrName);
		}
		if (modHashtable != null) {
			if (modHashtable.containsKey(strAttrName)) {
				vecSelectedAttrVal = (Vector) modHashtable.get(strAttrName);
			} else {
				if (strPanelName.compareTo("OptionalAttributes") == 0) {
					vecSelectedAttrVal = (Vector) vecMayAttrVal
							.elementAt(index);
				} else {
					vecSelectedAttrVal = (Vector) vecMustAttrVal
							.elementAt(index);
				}
			}
		} else {
			if (strPanelName.compareTo("OptionalAttributes") == 0) {
				vecSelectedAttrVal = (Vector) vecMayAttrVal.elementAt(index);
			} else {
				vecSelectedAttrVal = (Vector) vecMustAttrVal.elementAt(index);
			}
		}
		// The dialog edits vecSelectedAttrVal through ManageReferralBean, with the current
		// directory context and application parameters.
		ManageReferralBean mrb = new ManageReferralBean(vecSelectedAttrVal);
		ldapCtx = serverNode.getLDAPServer().getDirCtx();
		mrb.setLdapCtx(ldapCtx);
		mrb.setApplicationParms(myHashtable);
		mrb.setUserContext(ucEditAttrBean);
		String ldapStr=utmEditAttrBean.getValue(strAuimlPrefix
				+ "RelativeDN");
		String parentStr=utmEditAttrBean.getValue(strAuimlPrefix
				+ "ParentDN");
		// The referral DN is "rdn,parent", or the one non-empty part alone, otherwise empty.
		if((ldapStr!=null && ldapStr.length()>0)&&(parentStr!=null && parentStr.length()>0))
		mrb.setReferralDN(ldapStr+","+parentStr);
		else if(ldapStr!=null && ldapStr.length()>0)
			mrb.setReferralDN(ldapStr);
		else if(parentStr!=null && parentStr.length()>0)
			mrb.setReferralDN(parentStr);
		else
			mrb.setReferralDN("");
		ManageReferralPanel msp = new ManageReferralPanel(mrb);
		// Set before init so actionPerformed ignores events while the dialog runs; cleared when
		// init returns.
		boolMultipleValuesPanelLaunched = true;

		msp.setUserContext(ucEditAttrBean);
		msp.setParentUTM(utmEditAttrBean);

		// A lone empty string counts as no value.
		int size = vecSelectedAttrVal.size();
		if (size == 1 && ((String) vecSelectedAttrVal.elementAt(0)).length() == 0) {
			size = 0;
		}
		try {

			msp.init();
			boolMultipleValuesPanelLaunched = false;
			// Collecting the modified contents
			vecModifiedAttrVals = new Vector();
			vecModifiedAttrVals = mrb.getModifiedValues();
			// On OK the other fields are saved and the returned values replace the attribute's
			// display values; boolMemberAttribute is cleared, so the count rule alone chooses
			// between refresh and rebuild.
			if (mrb.isOkButtonClicked()) {
				utmEditAttrBean.storeElement(strAuimlPrefix + "RelativeDN");
				utmEditAttrBean.storeElement(strAuimlPrefix + "ParentDN");
				updateModifiedSingleValues(singleValAttrsHash);
				updateModifiedSingleValues(multiValAttrsWithSingleValHash);
				AttrDisplayInfo adiTemp = null;
				while (adiTemp == null) {
					adiTemp = (AttrDisplayInfo) super.attrDispTable
							.get(strAttrName);
					if (adiTemp == null) {
						adiTemp = (AttrDisplayInfo) super.attrDispTable
								.get(strAttrName.toLowerCase());
					}
				}
				int iSize = vecModifiedAttrVals.size();
				adiTemp.setValues(vecModifiedAttrVals);
				updateAttr(strAttrName, vecModifiedAttrVals);
				boolMemberAttribute = false;
				if ((size == iSize || (size > 1 && iSize > 1))
						&& !boolMemberAttribute) {
					refreshPanel();
				} else
					replaceWholePanel();

			}
		} catch (Exception me) {
			IDSTrace.logError(new StringBuffer().append(
					"Error in EditAttrBean.callMultipleValuesBean ").append(
					me.getMessage()).toString());
		}

	}

}
