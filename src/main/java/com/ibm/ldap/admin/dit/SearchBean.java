package com.ibm.ldap.admin.dit;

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
import com.ibm.ldap.admin.dirEntry.SchemaNode;
import com.ibm.ldap.admin.dirEntry.ServerNode;
import com.ibm.ldap.admin.utils.LDAPServer;
import com.ibm.ldap.admin.utils.LDAPUtilities;
import com.ibm.ldap.admin.utils.StaticVariables;
import com.ibm.ldap.utils.IDSTrace;
import com.ibm.ui.framework.Capabilities;
import com.ibm.ui.framework.ColumnDescriptor;
import com.ibm.ui.framework.DataBean;
import com.ibm.ui.framework.IllegalUserDataException;
import com.ibm.ui.framework.ItemDescriptor;
import com.ibm.ui.framework.TaskActionEvent;
import com.ibm.ui.framework.TaskActionListener;
import com.ibm.ui.framework.TaskMessage;
import com.ibm.ui.framework.TaskSelectionEvent;
import com.ibm.ui.framework.TaskSelectionListener;
import com.ibm.ui.framework.UserTaskManager;
import com.ibm.ui.framework.ValueDescriptor;
import com.ibm.ui.util.UtResourceLoader;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.naming.Name;
import javax.naming.NameParser;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.SearchControls;
import javax.naming.ldap.LdapContext;

/**
 * Data bean for the search panel. It builds an LDAP filter from the Simple, Advanced or Manual
 * option and either runs the search through DITMain or, in filter-only mode, only stores the
 * filter for getFilter.
 */
public class SearchBean implements DataBean, TaskActionListener, TaskSelectionListener {


    private UserTaskManager search_utm; // manager for search panel
    private UserTaskManager dit_utm; // manager for the panel that launched search
    private UserContext search_uc; //userContext for search panel
    private LDAPServer ldapServer;
    private ServerNode serverNode;
    private SchemaDnNode schemaDnNode;
    private ObjectNode objectNode; //object that was selected on browse tree
    private IDSStatusManager statman;
    private IDSUserManagement userMgmt;
    private UtResourceLoader resLoader;

    // These variables will be used to load Comboboxes, ListBoxes and Textboxes on Search Panel
    private UtResourceLoader msgLoader;
    private UtResourceLoader searchLoader;
    private String strObjClass;
    private String strAdvAttr;
    private String strScope;
    private String strDerefAlias;
    private ValueDescriptor[] vdDerefAlias;
    private ValueDescriptor[] vdScope;
    private ValueDescriptor[] vdObjClass;
    private ValueDescriptor[] vdAdvAttr;
    private String[] strAndOrNot;
    private String strAttr;
    private ValueDescriptor[] vdAttr;
    private String[] strBaseDn;
    private String strDn;
    private String srcBaseDN;
    private ValueDescriptor[] vdDn;
    private String[] strSizeLimit;
    private String[] strTimeLimit;
    private ItemDescriptor idAdvCond[];
    private ColumnDescriptor cdAdvCondStructure[];
    private int iAdvCond[];
    private String strTaskName;
    private boolean dispFlag = false; //set once conditions are displayed in the Advanced table
    private SearchControls constraints = new SearchControls();
    /**
     * Stored conditions and their boolean operator words, matched by index. Both vectors are
     * handed to SearchFilterPanel, and addToAdv reads their size afterwards as the new condition
     * count.
     */
    private Vector vecAdvCond = new Vector();
    private Vector vecAdvOp = new Vector();
    private Vector vecLoadCond = new Vector(); //vector for saving condition values
    private Vector vecLoadOp = new Vector(); //vector for saving operation values
    /**
     * Entry i holds the filter combining conditions 0 through i.
     */
    private Vector vecCond = new Vector(); // vector to help create filtered conditions
    private Vector vecSuffix;
    private Vector vecResults;
    private LdapContext ldapCtx;
    private String strSelNode = null; //save selected node if there is one
    private String strDispBase = "";
    private String strDispCond = "";
    private String deref = "";
    private String strSaveVal;
    private int iRowCount = 0;
    private int iAdvCount = 0;
    private String chase = "";
    private boolean simpleFlag = false;
    private String saveCheck;
    private int iSelPane = 0;
    private String val;
    private String strManCond;
    private String strSearchOption[];
    private String strOptionsSelection[];
    private NameParser ldapParser;
    private Hashtable myHashtable; //application parameters passed in
    // these variables are used for the Advanced panel
    private String strOP;
    private String strBoolOp;
    private String strAdvAttrValue;
    private String strLangTagAdv;
    private ValueDescriptor[] vdOP;
    private ValueDescriptor[] vdBoolOp;
    private ValueDescriptor[] vdAdvAttrValue;
    private ValueDescriptor[] vdLangTagAdv;
    private static String ISEQUAL;
    private static String ISNOTEQUAL;
    private static String ISLTEQUAL;
    private static String ISGTEQUAL;
    private static String ISAEQUAL;
    // the vectors below are used to save the displayed strings of the comparison
    //words and their concrete forms for saving into the AdvCondition Table
    // the comparison symbols are kept in the same position in its vector as the words
    // with the same meaning
    private Vector vecOpWord = new Vector();
    private Vector vecOpSym = new Vector();
    // if search is called from dit
    private boolean browseFlag = false;
    //store the selected object name only(no suffix) if search was called from dit
    private Name selName;
    /* filterFlag is true when only a search filter is being created instead of running a search.
         */
    private boolean filterFlag = false;
    /**
     * Set by getSimpleCond and checked by verifyChanges.
     */
    private boolean invalidLangTag = false;
    private boolean isLangTagSupported = false;
    private String strFilter;
    /**
     * Element names of the normal search panel start with "Search."; setFilterFlag clears this.
     */
    private String strAuimlPrefix = "Search.";

    // ++++++++++++++
    // METHODS
    // ++++++++++++++

    /**
     * Returns the UTM for this bean
     */
    public UserTaskManager getUTM() {
        return search_utm;
    }

    /**
     * Sets this bean's UTM
     */
    public void setUTM(UserTaskManager search_utm) {
        this.search_utm = search_utm;
    }

    /**
     * Sets the UTM of the panel that launched this search
     */
    public void setParentUTM(UserTaskManager dit_utm) {
        this.dit_utm = dit_utm;
    }

    /**
     * Returns the UserContext
     */
    public UserContext getUC() {
        return search_uc;
    }

    /**
     * Sets this bean's UserContext
     */
    public void setUC(UserContext search_uc) {
        this.search_uc = search_uc;
    }

    /**
     * Sets this bean's task name
     */
    public void setTaskName(String strTaskName) {
        this.strTaskName = strTaskName;
    }

    /**
     *Passes in application parameters
     */
    public void setApplicationParms(Hashtable myHashtable) {
        this.myHashtable = myHashtable;
    }

    /**
     * Set the ServerNode variable. ServerNode instance
     */
    public void setServerNode(ServerNode serverNode) {
        this.serverNode = serverNode;
    }

    /**
     * Pass in the node that the user has selected in the DIT tree.
     * Search will display results under this node.
     */
    public void setObjectNode(ObjectNode objectNode) {
        this.objectNode = objectNode;
        if (this.objectNode != null) {
            // The selected node's name is saved as a string and becomes srcBaseDN in load.
            strSelNode = objectNode.getName().toString();
        }
    }

    /**
     * Returns selected radio button on Options panel
     */
    public String[] getOptionsSelection() {
        return strOptionsSelection;
    }

    /**
     * Invoked when the user changes selection of one of the Options radio buttons on Options panel
     *
     */
    public void setOptionsSelection(String strOptionsSelection[]) throws IllegalUserDataException {
        this.strOptionsSelection = strOptionsSelection;
    }

    /**
     * Populate Advanced panel with the stored conditions
     * @param iRowCount The number of rows to add
     */
    public void populateCond(int iRowCount) {
        String strAttrValue = null;
        String strOpWord = null;
        String strBoolOpCond = null;
        String strAttr = null;
        String strLanguageTagCond = null;
        // One five-element array is reused for every row. Names join the row and column numbers,
        // so row 1, column 2 gives "name12".
        idAdvCond = new ItemDescriptor[5];
        for (int iCount = 0; iCount < iRowCount; iCount++) {
            idAdvCond[0] = new ItemDescriptor("name" + iCount + 0, "");
            idAdvCond[1] = new ItemDescriptor("name" + iCount + 1, "");
            idAdvCond[2] = new ItemDescriptor("name" + iCount + 2, "");
            idAdvCond[3] = new ItemDescriptor("name" + iCount + 3, "");
            idAdvCond[4] = new ItemDescriptor("name" + iCount + 4, "");
            // Makes buildCond write each token into its displayed field.
            dispFlag = true; //to indicate this is a string with concrete form
            // Each stored condition has the form "attr:langTag:opSymbol:value", for example "cn:
            // :=:Smith". A missing tag is stored as a single space because StringTokenizer skips
            // empty tokens between adjacent delimiters, and four nextToken calls need four tokens.
            // The value is the rest of the string after the third colon, so it may hold colons.
            StringTokenizer stCond = new StringTokenizer(vecAdvCond.get(iCount).toString(), ":"); //parse stored value
            strAttr = stCond.nextToken(); // attrName
            strLanguageTagCond = stCond.nextToken(); // language tag value
            String strOp = stCond.nextToken(); // operation symbol
            strAttrValue = stCond.nextToken("").substring(1); // attribute value
            // vecOpSym and vecOpWord are parallel: the symbol's index selects the localized word
            // shown in the table. An unknown symbol gives index -1, and elementAt then throws.
            int iIndex = vecOpSym.indexOf(strOp);
            strOpWord = (String) vecOpWord.elementAt(iIndex);
            strBoolOpCond = vecAdvOp.get(iCount).toString();
            idAdvCond[0].setTitle(strAttr); //set fields with value
            idAdvCond[1].setTitle(strLanguageTagCond);
            idAdvCond[2].setTitle(strOpWord);
            idAdvCond[3].setTitle(strAttrValue);
            idAdvCond[4].setTitle(strBoolOpCond);
            search_utm.addRow(strAuimlPrefix + "Adv", iCount, idAdvCond);
            // Must run in row order, because buildCond nests the filter already built for the
            // previous row.
            buildCond(iCount); //build search filter from each row in Advanced panel
        }
    }

    /**
     * Returns the structure of a single row in the advanced search table
     */
    public ItemDescriptor[] getAdvCondRowAt(int index) {
        return idAdvCond;
    }

    // Methods for getting or setting the criteria for search on Options Panel
    // ++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
    /* The following "build" method saves each line of search filter in advanced search panel
     * and stores them in the vecCond vector. It also parses stored value and displays them
     * in corresponding field upon return to the search panel.
     * This method is called for each row when the Advanced table is rebuilt
     * @param index row of the condition
     */
    public void buildCond(int index) {
        String strOPBool = (String) vecAdvOp.elementAt(index); //boolean operator as displayed to the user
        String strCond = (String) vecAdvCond.elementAt(index);
        StringTokenizer stCond = new StringTokenizer(strCond, ":"); // tokenizer to parse string
        String strOpSym = "";
        String strAttr = "";
        String strAttrValue = "";
        String strLanguageTagCond = "";
        String strSymbol = null;
        String str = null;
        int iCount = 0;
        //display concrete form of each condition in corresponding field
        while (stCond.hasMoreTokens()) {
            // The value, the fourth field, is the rest of the string, colons included.
            str = (iCount == 3) ? stCond.nextToken("").substring(1) : stCond.nextToken();
            // In display mode each token goes to the column with the same position, and an
            // operator symbol is shown as its localized word.
            if (dispFlag == true) {
                if (vecOpSym.contains(str)) {
                    int iIndex = vecOpSym.indexOf(str);
                    // Keeps the symbol, because str now holds the displayed word and the filter
                    // needs the symbol.
                    strSymbol = str;
                    str = (String) vecOpWord.elementAt(iIndex);
                }
                search_utm.setValue(idAdvCond[iCount].getName(), str);
            }
            if (iCount == 0) {
                strAttr = str; // attribute
            } else if (iCount == 1) {
                strLanguageTagCond = str; // language tag
            } else if (iCount == 2) {
                strOpSym = strSymbol;
            } else {
                strAttrValue = str; // attribute value
            }
            iCount++;
        }
        search_utm.setValue(idAdvCond[4].getName(), strOPBool); // display operation as presented by user
        // A single space means "no language tag" both in stored conditions and in the checks
        // below.
        if (strLanguageTagCond.equals("") || strLanguageTagCond == null) { // no lang tag. using blank space in filter saves trouble in retrieving value
            strLanguageTagCond = " ";
        }
        // check language tag validity
        if (!strLanguageTagCond.equals(" ") && !validLangTag(strLanguageTagCond)) {
            new TaskMessage(search_utm, msgLoader.format("STR_LANG"), 2).invoke();
            throw new IllegalUserDataException();
        }
        StringBuffer sb = new StringBuffer(); // create search filter
        if (!strLanguageTagCond.equals(" ") && strLanguageTagCond != null) {
            strAttr = strAttr + ";" + strLanguageTagCond; // add language tag to attribute
        }
        // LDAP filters have no "!=" operator, so not-equal is written as a negated equality: cn
        // and x give "(!(cn=x))".
        if (strOpSym.equals("!=")) {
            // check for not equals
            sb.append("(!(" + strAttr + "=" + strAttrValue + "))");
        } else {
            // everything else
            sb.append("(" + strAttr + strOpSym + strAttrValue + ")");
        }
        // Joins this row with the cumulative filter of the row above, using the boolean operator
        // stored on that previous row. For example, row 0 "(cn=a)" with AND and row 1 "(sn=b)"
        // give "(&(cn=a)(sn=b))". An OR on row 1 plus row 2 "(uid=c)" then gives
        // "(|(&(cn=a)(sn=b))(uid=c))". Any word other than the localized AND or OR is NOT, which
        // takes one operand, so it joins as "and not": "(&(cn=a)(!(sn=b)))".
        if (index > 0) {
            // build a filter with previous advCond is not the first one
            String strPrevBoolOp = (String) vecAdvOp.elementAt(index - 1);
            String strJoinOp;
            if (strPrevBoolOp.equalsIgnoreCase(msgLoader.format("STR_AND"))) {
                strJoinOp = "&";
            }
            else if (strPrevBoolOp.equalsIgnoreCase(msgLoader.format("STR_OR"))) {
                strJoinOp = "|";
            }
            else {
                strJoinOp = "&";
                sb.insert(0, "(!");
                sb.append(")");
            }
            sb.insert(0, ("(" + strJoinOp + vecCond.elementAt(index - 1)));
            sb.append(")");
        }
        // add inserts rather than replaces, so each rebuild puts the fresh entries at 0..index and
        // shifts older entries behind them. verifyChanges reads entry iAdvCount - 1 as the
        // complete filter.
        vecCond.add(index, sb.toString());
    }

    /**
     * Returns the structure of the advanced search table
     */
    public ColumnDescriptor[] getAdvCondRowStructure() {
        return cdAdvCondStructure;
    }

    /**
     * Returns the status of the advanced search table
     */
    public int getAdvCondRowStatus() {
        return 3;
    }

    /**
     * Returns the number of rows in the advanced search table
     */
    public int getAdvCondRowCount() {
        return 0;
    }

    /**
     * Stores an edited row of the advanced search table
     */
    public void setAdvCondRowAt(int index, ItemDescriptor[] adv) throws IllegalUserDataException {
        // Translates the displayed comparison word back to its symbol. The title must be one of
        // the vecOpWord entries, otherwise elementAt(-1) throws ArrayIndexOutOfBoundsException.
        String strConcreteForm = adv[2].getTitle(); //get displayed comparison string
        int iIndex = vecOpWord.indexOf(strConcreteForm);
        strConcreteForm = (String) vecOpSym.elementAt(iIndex); //retrieve concrete form
        String strWriteBuff = null;
        // An empty tag is written as a single space so the stored string always tokenizes into
        // four parts.
        if (adv[1].getTitle().equals("") || adv[1].getTitle() == null) {
            // write blank for language tag if none exists
            strWriteBuff = adv[0].getTitle() + ":" + " " + ":" + strConcreteForm + ":" + adv[3].getTitle();
        } else {
            strWriteBuff = adv[0].getTitle() + ":" + adv[1].getTitle() + ":" + strConcreteForm + ":" + adv[3].getTitle();
        }
        String strTempOp = adv[4].getTitle();
        vecAdvCond.setElementAt(strWriteBuff, index);
        vecAdvOp.setElementAt(strTempOp, index);
        // The load vectors are clones, so later edits of vecAdvCond and vecAdvOp do not change
        // them.
        vecLoadCond = (Vector) vecAdvCond.clone();
        vecLoadOp = (Vector) vecAdvOp.clone();
        // iAdvCount must equal the number of stored conditions, because verifyChanges uses it to
        // pick the final cumulative filter.
        iAdvCount = vecAdvCond.size();
        idAdvCond = adv;
    }

    /**
     * Returns indices of rows selected in the advanced search table
     */
    public int[] getAdvCondSelection() {
        return iAdvCond;
    }

    /**
     * Invoked when the user changes rows in advanced search table
     */
    public void setAdvCondSelection(int[] iAdvCond) throws IllegalUserDataException {
        this.iAdvCond = iAdvCond;
    }

    /**
     * Returns selected attribute type on Options panel
     */
    public String getAttr() {
        return strAttr;
    }

    /**
     * Invoked when the user changes selection in attribute choice option on Options panel
     *
     */
    public void setAttr(String strAttr) throws IllegalUserDataException {
        this.strAttr = strAttr;
    }

    /**
     * Returns available attributes in schema for selection on Option panel
     */
    public ValueDescriptor[] getAttrList() {
        SchemaNode sNode;
        String strAttr = "";
        LDAPUtilities.init();
        // Builds both vdAttr and vdAdvAttr, so getAdvAttrList returns null until this method has
        // run.
        Vector vec = LDAPUtilities.alphabetizeHashtable(schemaDnNode.getAttributeHashtable());
        Enumeration enu = vec.elements();
        vdAttr = new ValueDescriptor[vec.size()];
        vdAdvAttr = new ValueDescriptor[vec.size()];
        int iCount = 0;
        while (enu.hasMoreElements()) {
            sNode = (SchemaNode) enu.nextElement();
            strAttr = sNode.stripQuotes(sNode.getAttributeHashtable().get("NAME").toString());
            // Keeps only the text before the first remaining apostrophe, so a NAME listing several
            // quoted names yields the first.
            int i = strAttr.indexOf("'");
            if (i != -1) {
                strAttr = strAttr.substring(0, i);
            }
            strAttr.trim();
            if (strAttr != null) {
                // The suffixes keep descriptor names of the simple and advanced lists distinct
                // while their titles are the same attribute name.
                vdAttr[iCount] = new ValueDescriptor(strAttr + "xxxx", strAttr);
                vdAdvAttr[iCount] = new ValueDescriptor(strAttr + "yyyy", strAttr);
                iCount++;
            }
        }
        return vdAttr;
    }

    /**
     * Returns selected attribute on Advanced panel
     */
    public String getAdvAttr() {
        return strAdvAttr;
    }

    /**
     * Invoked when the user changes selection in attribute choice option on Advanced panel
     *
     */
    public void setAdvAttr(String strAdvAttr) throws IllegalUserDataException {
        this.strAdvAttr = strAdvAttr;
    }

    /**
     * Returns available attributes for selection on Advanced panel
     */
    public ValueDescriptor[] getAdvAttrList() {
        return vdAdvAttr;
    }

    /**
     * Returns selected attribute value on Advanced panel
     */
    public String getAdvAttrValue() {
        return strAdvAttrValue;
    }

    /**
     * Update data object values once the user enters new selected value on Advanced panel
     */
    public void setAdvAttrValue(String advAttrValue) throws IllegalUserDataException {
        strAdvAttrValue = advAttrValue;
    }

    /**
     * Returns selected language tag value
     */
    public String getLangTagAdv() {
        return strLangTagAdv;
    }

    /**
     * Update data object values once the user enters new selected value on Advanced Options panel
     */
    public void setLangTagAdv(String strLangTagAdv) throws IllegalUserDataException {
        this.strLangTagAdv = strLangTagAdv;
    }

    /**
     * Returns values of selected attribute on Advanced panel
     */
    public ValueDescriptor[] getAdvAttrValueList() {
        return vdAdvAttrValue;
    }

    /**
     * Returns languages tags allowed on this directory server for selection
     */
    public ValueDescriptor[] getLangTagAdvList() {
        return vdLangTagAdv;
    }

    /**
     * Returns comparison operator selected on Advanced panel
     */
    public String getOP() {
        return strOP;
    }

    /**
     * Invoked when the user changes selection in comparison operator option on Advanced panel
     *
     */
    public void setOP(String strOP) throws IllegalUserDataException {
        this.strOP = strOP;
    }

    /**
     * Returns comparison operators for selection on Advanced panel
     */
    public ValueDescriptor[] getOPList() {
        return vdOP;
    }

    /**
     * Returns boolean operator selected on Advanced panel
     */
    public String getBoolOp() {
        return strBoolOp;
    }

    /**
     * Invoked when the user changes selection in boolean operator selection on Advanced panel
     *
     */
    public void setBoolOp(String strBoolOp) throws IllegalUserDataException {
        this.strBoolOp = strBoolOp;
    }

    /**
     * Returns boolean operators for selection on Advanced panel
     */
    public ValueDescriptor[] getBoolOpList() {
        return vdBoolOp;
    }

    // Methods for setting up the filter after user has selected an option

    /**
     * Returns selected criteria to perform search
     */
    public String getManCond() {
        return strManCond;
    }

    /**
     * Invoked when the user enters a filter for search
     *
     */
    public void setManCond(String strManCond) {
        this.strManCond = strManCond;
    }

    /**
     * Returns selected radio button (search option) on Search Window
     */
    public String[] getSearchOptionSelection() {
        return strSearchOption;
    }

    /**
     * Invoked when the user changes selection of Search Option radio buttons on Search Window
     *
     */
    public void setSearchOptionSelection(String strSearchOption[]) throws IllegalUserDataException {
        this.strSearchOption = strSearchOption;
    }

    //
    // ++++++++++++++++++++++
    // METHODS FOR GETTING DATA TO BUILD COMBO BOXES
    // ++++++++++++++++++++++
    //

    /* Object Class value on "Drop Down" List */
    public String getObjClass() {
        return strObjClass;
    }

    /**
     * Invoked when the user selects an object class on Options panel
     *
     */
    public void setObjClass(String strObjClass) throws IllegalUserDataException {
        this.strObjClass = strObjClass;
    }

    /**
     * Returns Available object classes on Options panel
     */
    public ValueDescriptor[] getObjClassList() {
        SchemaNode sNode;
        String strObj = "";
        LDAPUtilities.init();
        Vector vec = LDAPUtilities.alphabetizeHashtable(schemaDnNode.getObjectClassHashtable());
        Enumeration enu = vec.elements();
        vdObjClass = new ValueDescriptor[vec.size()];
        int iCount = 0;
        while (enu.hasMoreElements()) {
            sNode = (SchemaNode) enu.nextElement();
            strObj = sNode.stripQuotes(sNode.getAttributeHashtable().get("NAME").toString());
            int i = strObj.indexOf("'");
            if (i != -1) {
                strObj = strObj.substring(0, i);
            }
            strObj.trim();
            if (strObj != null) {
                vdObjClass[iCount] = new ValueDescriptor(strObj + "tttt", strObj);
                iCount++;
            }
        }
        return vdObjClass;
    }

    /* Selected Suffix (Base DN) on "Free Form" */
    public String[] getBaseDnSelection() {
        return strBaseDn;
    }

    /**
     * Invoked when the user changes search base on Options panel
     *
     */
    public void setBaseDnSelection(String strBaseDn[]) throws IllegalUserDataException {
        this.strBaseDn = strBaseDn;
    }

    /* Selected Base Dn text on "Free Form" */
    public String getDn() {
        return strDn;
    }

    /**
     * Invoked when the user enters new search base for free form search
     *
     */
    public void setDn(String strDn) throws IllegalUserDataException {
        this.strDn = strDn;
    }

    /* Search Base on "Selected Node" */
    public String getsrcBaseDN() {
        return srcBaseDN;
    }

    /**
     * Invoked when the user enters new search base for search that starts on selected node in DIT tree
     *
     */
    public void setsrcBaseDN(String srcBaseDN) throws IllegalUserDataException {
        this.srcBaseDN = srcBaseDN;
    }

    /* Available suffixes on the server to choose from */
    public ValueDescriptor[] getDnList() {
        Name suffixName = null;
        String strName;
        // vecSuffix is filled in initBean, which must run before this list is requested.
        int iSize = vecSuffix.size();
        vdDn = new ValueDescriptor[iSize];
        for (int iCount = 0; iCount < iSize; iCount++) {
            suffixName = (Name) vecSuffix.elementAt(iCount);
            strName = suffixName.toString();
            vdDn[iCount] = new ValueDescriptor(strName + "SUFFIX", strName);
        }
        return vdDn;
    }

    /**
     * Returns Limitation on # of entries to search.
     * Limitation is set up on Constraints Panel
     */
    public String[] getSizeLimitSelection() {
        return strSizeLimit;
    }

    /**
     * Invoked when the user selects size limit option on Constraints Panel
     *
     */
    public void setSizeLimitSelection(String strSizeLimit[]) throws IllegalUserDataException {
        this.strSizeLimit = strSizeLimit;
    }

    /**
     * Returns Limitation on how long to search.
     * Limitation is set up on Constraints Panel
     */
    public String[] getTimeLimitSelection() {
        return strTimeLimit;
    }

    /**
     * Invoked when the user selects time limit option on Constraints  Panel
     *
     */
    public void setTimeLimitSelection(String strTimeLimit[]) throws IllegalUserDataException {
        this.strTimeLimit = strTimeLimit;
    }

    //
    // +++++++++++++++++++++++++++
    // GENERIC METHODS
    // +++++++++++++++++++++++++++

    public Capabilities getCapabilities() {
        return null;
    }

    /**
     * A real search always ends by throwing IllegalUserDataException so the framework keeps the
     * search panel open. Only filter-only mode returns normally, leaving the result in strFilter.
     */
    public void verifyChanges() throws IllegalUserDataException {
        // Stores all panel values first so the getValue calls below read the user's current
        // entries.
        search_utm.storeAllElements();
        if (filterFlag == false) { //a real search, not only creation of a filter
            deref = search_utm.getValue("Constraints.DerefAlias");
            chase = search_utm.getValue("Constraints.ChaseReferrals");
            // constraints and the context environment must be set before launchSearch, which
            // passes this field to DITMain.
            constraints = getConstraints();
            setEnviron(); //set up environment: how to dereference aliases, whether or not follow the referral
        }
        // The radio button names carry strAuimlPrefix. In filter-only mode the prefix is empty, so
        // the "Manual" value set in load matches here.
        if (getOptionsSelection()[0].equalsIgnoreCase(strAuimlPrefix + "Simple")) {
            String strFilter = getSimpleCond();
            // getSimpleCond only records an invalid tag, so the rejection happens here, after the
            // filter string has been built.
            if (invalidLangTag) {
                new TaskMessage(search_utm, msgLoader.format("STR_LANG"), 2).invoke();
                throw new IllegalUserDataException();
            }
            if (filterFlag == false) {
                launchSearch(strFilter);
            } else {
                this.strFilter = strFilter;
            }
        } else if (getOptionsSelection()[0].equalsIgnoreCase(strAuimlPrefix + "Advanced")) {
            if (iAdvCount == 0) {
                new TaskMessage(search_utm, msgLoader.format("STR_MSG"), 2).invoke();
                throw new IllegalUserDataException();
            } else {
                // The last vecCond entry holds all conditions combined.
                String strFilter = (String) vecCond.elementAt(iAdvCount - 1);
                if (filterFlag == false) {
                    launchSearch(strFilter);
                } else {
                    this.strFilter = strFilter;
                }
            }
        } else if (getOptionsSelection()[0].equalsIgnoreCase(strAuimlPrefix + "Manual")) {
            String strFilter = getManCond().trim();
            if (strFilter.length() == 0) {
                new TaskMessage(search_utm, msgLoader.format("STR_MSG"), 2).invoke();
                throw new IllegalUserDataException();
            } else {
                if (filterFlag == false) {
                    launchSearch(strFilter);
                } else {
                    this.strFilter = strFilter;
                }
            }
        }
        if (filterFlag == false) {
            throw new IllegalUserDataException();
        } // avoid closing search panel
    }

    public void save() {}

    public void load() {
        // The operator words below are localized, which is why stored conditions keep symbols and
        // only the table shows words.
        msgLoader = new UtResourceLoader("com.ibm.ldap.admin.dit.message", search_uc.getLocale());
        searchLoader = new UtResourceLoader("com.ibm.ldap.admin.dit.search", search_uc.getLocale());
        strOptionsSelection = new String[1];
        strBaseDn = new String[1];
        strSizeLimit = new String[1];
        strTimeLimit = new String[1];
        if (strManCond == null) {
            strManCond = "";
        }
        // following are words for comparison operators
        ISEQUAL = msgLoader.format("STR_EQ");
        ISNOTEQUAL = msgLoader.format("STR_NE");
        ISLTEQUAL = msgLoader.format("STR_LE");
        ISGTEQUAL = msgLoader.format("STR_GE");
        ISAEQUAL = msgLoader.format("STR_AE");
        strOP = ISEQUAL;
        strAdvAttr = "objectClass";
        strAdvAttrValue = "*";
        strLangTagAdv = "";
        strBoolOp = msgLoader.format("STR_AND");
        strOptionsSelection[0] = strAuimlPrefix + "Simple";
        strBaseDn[0] = "Constraints.AS";
        strSizeLimit[0] = "Constraints.VSize";
        strTimeLimit[0] = "Constraints.VTime";
        // The order of words must match the order of symbols below, since both vectors are looked
        // up by the same index.
        vecOpWord.addElement(ISEQUAL);
        vecOpWord.addElement(ISNOTEQUAL);
        vecOpWord.addElement(ISLTEQUAL);
        vecOpWord.addElement(ISGTEQUAL);
        vecOpWord.addElement(ISAEQUAL);
        vecOpSym.addElement("=");
        vecOpSym.addElement("!=");
        vecOpSym.addElement("<=");
        vecOpSym.addElement(">=");
        vecOpSym.addElement("~=");
        //if filter is to be created only, set up panel accordingly
        if (filterFlag == true) {
            //when only creating a filter, only manual creation of the filter is used
            String[] strSearch = {"Manual"};
            search_utm.setShown("OKGroup", true);
            setOptionsSelection(strSearch);
        }
        // A node selected in the DIT tree becomes the default search base.
        if (objectNode != null) {
            srcBaseDN = strSelNode;
            strBaseDn[0] = "Constraints.srcBaseDN";
        }
    }

    /**
     * Logs on only when no ServerNode was supplied; a failed logon ends initialization with
     * DMTException.
     */
    public void initBean() throws DMTException {
        resLoader = new UtResourceLoader("com.ibm.ldap.admin.utils.StatusMessage", search_uc.getLocale());
        userMgmt = (IDSUserManagement) search_uc.getUserObject();
        statman = (IDSStatusManager) userMgmt.getObject("IDSStatusManager");
        statman.putReady(strTaskName, "");
        try {
            if (serverNode == null) {
                if (serverLogon() != 0) {
                    throw new DMTException();
                }
            }
            vecSuffix = serverNode.getSuffixes();
            strObjClass = "top";
            strAttr = "objectClass";
            if (objectNode != null) {
                strDn = objectNode.toString();
            } else {
                // Without a selected node the first server suffix is the default DN, so the server
                // must report at least one suffix.
                strDn = ((Name) vecSuffix.elementAt(0)).toString();
            }
            strAdvAttr = "objectClass";
            strScope = searchLoader.format("Constraints.Value4.VALUE");
            strDerefAlias = searchLoader.format("Constraints.Value6.VALUE");
            // assign blank values for descriptors to avoid errors
            vdDn = new ValueDescriptor[0];
            idAdvCond = new ItemDescriptor[0];
            cdAdvCondStructure = new ColumnDescriptor[0];
            iAdvCond = new int[0];
            iAdvCount = vecAdvCond.size();
            isLangTagSupported = isLanguageTagSupported();
            // if no condition exists, disable edit and delete in popup menu
            if (iAdvCount == 0) {
                search_utm.setShown(strAuimlPrefix + "ContextMenu1.EditItem", false);
                search_utm.setShown(strAuimlPrefix + "ContextMenu1.RemoveItem", false);
                search_utm.setShown(strAuimlPrefix + "ContextMenu1.RemoveAllItem", false);
            }
            // setSizeTimeLimit and isLanguageTagSupported each re-read ldapCtx from the server
            // node before it is assigned again below.
            setSizeTimeLimit();
            if (!isLangTagSupported) {
                search_utm.setShown(strAuimlPrefix + "strLangTagSimple", false);
                search_utm.setShown(strAuimlPrefix + "LangTag", false);
            }
            ldapCtx = serverNode.getLDAPServer().getDirCtx();
            try {
                ldapParser = ldapCtx.getNameParser("");
            } catch (NamingException nex) {
            }
            schemaDnNode = serverNode.getSchemaNode();
            // Polls without pause until the server node returns its schema node; initBean does not
            // continue until it does.
            while (schemaDnNode == null) {
                schemaDnNode = serverNode.getSchemaNode();
                if (schemaDnNode != null) {
                    break;
                }
            }
            // A filter-only panel has no scope field to preset.
            if (filterFlag == false) {
                search_utm.setValue("Constraints.Scope", searchLoader.format("Constraints.Value4.VALUE"));
            }
            // The load copies start empty for each new bean.
            vecLoadCond = null;
            vecLoadOp = null;
        } catch (DMTException dex) {
            IDSTrace.logError("Error in SearchBean.initBean " + dex);
            throw new DMTException();
        }
    }

    public void selectionChanged(TaskSelectionEvent tse) {
        // Keeps the first selected row index of the "TP" element.
        iSelPane = (search_utm.getSelectedRows("TP"))[0];
    }

    public void actionPerformed(TaskActionEvent ae) {
        String command = ae.getActionCommand();
        if (command.equalsIgnoreCase(strAuimlPrefix + "ContextMenu1.AddItem")) {
            search_utm.storeAllElements();
            addToAdv();
        } else if (command.equalsIgnoreCase(strAuimlPrefix + "ContextMenu1.EditItem")) {
            search_utm.storeAllElements();
            editAdv();
        } else if (command.compareTo(strAuimlPrefix + "ContextMenu1.RemoveItem") == 0) {
            deleteAdv();
        } else if (command.compareTo(strAuimlPrefix + "ContextMenu1.RemoveAllItem") == 0) {
            reset();
        }
    }

    /**
     * Returns the chosen search base
     */
    public String getSearchBase() {
        String strRetVal = "";
        // The default "Constraints.AS" selection yields an empty base. getVecBase then returns all
        // server suffixes instead.
        if ((getBaseDnSelection()[0]).equalsIgnoreCase("Constraints.DnGroup")) {
            strRetVal = getDn();
        } else if ((getBaseDnSelection()[0]).equalsIgnoreCase("Constraints.srcBaseDN")) {
            strRetVal = getsrcBaseDN();
        }
        return strRetVal;
    }

    /**
     * Returns search base as a vector
     */
    public Vector getVecBase() {
        Vector vecReturn = new Vector();
        if ((getBaseDnSelection()[0]).equalsIgnoreCase("Constraints.DnGroup")) {
            Name baseName = null;
            try {
                // A DN that fails to parse leaves a null element in the returned vector.
                baseName = ldapParser.parse(getDn());
            } catch (NamingException nex) {
            }
            vecReturn.addElement(baseName);
            return vecReturn;
        } else if ((getBaseDnSelection()[0]).equalsIgnoreCase("Constraints.srcBaseDN")) {
            Name baseName = null;
            try {
                baseName = ldapParser.parse(getsrcBaseDN());
            } catch (NamingException nex) {
            }
            vecReturn.addElement(baseName);
            return vecReturn;
        } else {
            return vecSuffix;
        }
    }

    /**
     * Returns constraints as set up by user
     */
    public SearchControls getConstraints() {
        SearchControls constraints = new SearchControls();
        // Only the "rdn" attribute is requested, and no objects are returned, to keep result
        // entries small.
        String[] strReq = {"rdn"}; //return only attribute list
        String scope = search_utm.getValue("Constraints.Scope");
        // Non-numeric text in the size or time fields throws NumberFormatException. The time field
        // holds seconds and setTimeLimit takes milliseconds; for example, 5 becomes 5000.
        long lSize = Long.parseLong(search_utm.getValue("Constraints.VSize").trim());
        int iTime = Integer.parseInt(search_utm.getValue("Constraints.VTime").trim());
        iTime = iTime * 1000;
        // Scope names are localized strings from the search resources. If none matches,
        // SearchControls keeps its default, ONELEVEL_SCOPE.
        if (scope.equalsIgnoreCase(searchLoader.format("Constraints.Value2.VALUE"))) {
            constraints.setSearchScope(SearchControls.OBJECT_SCOPE);
        } else if (scope.equalsIgnoreCase(searchLoader.format("Constraints.Value3.VALUE"))) {
            constraints.setSearchScope(SearchControls.ONELEVEL_SCOPE);
        } else if (scope.equalsIgnoreCase(searchLoader.format("Constraints.Value4.VALUE"))) {
            constraints.setSearchScope(SearchControls.SUBTREE_SCOPE);
        }
        // A limit of 0 means no limit to JNDI SearchControls.
        if ((search_utm.isSelected("Constraints.US"))) {
            lSize = 0;
        }
        if ((search_utm.isSelected("Constraints.UT"))) {
            iTime = 0;
        }
        constraints.setCountLimit(lSize);
        constraints.setTimeLimit(iTime);
        constraints.setDerefLinkFlag(false);
        constraints.setReturningObjFlag(false);
        constraints.setReturningAttributes(strReq);
        return constraints;
    }

    /**
     * Sets up environment, how to dereference aliases, whether to follow the referral
     */
    public void setEnviron() {
        // These properties stay on the shared ldapCtx for every later operation on it. Referral
        // chasing is switched to "follow", or back to the context's default when unchecked.
        try {
            if (deref.equals(searchLoader.format("Constraints.Value6.VALUE"))) {
                ldapCtx.addToEnvironment("java.naming.ldap.derefAliases", "never");
            } else if (deref.equals(searchLoader.format("Constraints.Value7.VALUE"))) {
                ldapCtx.addToEnvironment("java.naming.ldap.derefAliases", "finding");
            } else if (deref.equals(searchLoader.format("Constraints.Value8.VALUE"))) {
                ldapCtx.addToEnvironment("java.naming.ldap.derefAliases", "searching");
            } else if (deref.equals(searchLoader.format("Constraints.Value9.VALUE"))) {
                ldapCtx.addToEnvironment("java.naming.ldap.derefAliases", "always");
            }
            if (chase.equalsIgnoreCase("true")) {
                ldapCtx.addToEnvironment("java.naming.referral", "follow");
            } else {
                ldapCtx.removeFromEnvironment("java.naming.referral");
            }
        } catch (NamingException nex) {
            IDSTrace.logError("Error in SearchBean.setEnviron " + nex);
        }
    }

    /**
     * Builds the search filter from the values input in Simple panel
     *
     * @return String filter Search filter created
     */
    public String getSimpleCond() { //construct search filter
        // Builds, for example, objectclass person, attr cn, value Smith, tag lang-en into
        // "(&(objectclass=person)(cn;lang-en=Smith))". Without a tag this becomes
        // "(&(objectclass=person)(cn=Smith))". Without a value it is just "(objectclass=person)",
        // and any tag is ignored.
        String strFilter = "";
        String strObjClass = getObjClass(); //object class
        String strVal = search_utm.getValue(strAuimlPrefix + "AttrValue");
        String strAttr = search_utm.getValue(strAuimlPrefix + "Attr");
        String strLangTag = search_utm.getValue(strAuimlPrefix + "strLangTagSimple");
        // Reset on every call so an earlier invalid tag does not block a later search.
        invalidLangTag = false;
        strLangTag = strLangTag.trim();
        if (!strLangTag.equals("")) {
            //check language tag
            if (!validLangTag(strLangTag)) {
                invalidLangTag = true;
            }
        }
        // build filter in right format
        if (strObjClass == null || strObjClass.equals("")) {
            strFilter = "(objectclass=*)";
        } else {
            strFilter = "(objectclass=" + strObjClass + ")";
        }
        if ((strVal.equals("") || strVal == null) || (strLangTag.equals("") || strLangTag == null)) { // attribute value or language tag missing
            if (!strVal.equals("") && strVal != null) { //with attr value, no lang tag
                strFilter = "(&" + strFilter + "(" + strAttr + "=" + strVal + "))";
            }
        } else {
            strFilter = "(&" + strFilter + "(" + strAttr + ";" + strLangTag + "=" + strVal + "))"; //with attr value and language tag
        }
        return strFilter;
    }

    /**
     * Edit the selected advanced condition.
     */
    public void editAdv() { //edit an existing condition
        int rowResults[] = null;
        try {
            rowResults = search_utm.getSelectedRows(strAuimlPrefix + "Adv");
            if (rowResults.length == 0) {
                new TaskMessage(search_utm, msgLoader.format("SELECT_ENTRY"), 2).invoke();
            }
        } catch (ArrayIndexOutOfBoundsException aiooe) {
            IDSTrace.logError("Error in SearchBean.editAdv " + aiooe);
        } catch (NullPointerException nsee) {
            IDSTrace.logError("Error in SearchBean.editAdv " + nsee);
        }
        if (rowResults.length != 0) {
            SearchFilterPanel filterPanel = new SearchFilterPanel(vecAdvCond, vecAdvOp, rowResults[0]);
            filterPanel.setServerNode(serverNode);
            filterPanel.setApplicationParms(myHashtable);
            filterPanel.setUserContext(search_uc);
            filterPanel.setParentUTM(search_utm);
            // pass it to filter panel so specific functions can be performed
            filterPanel.setIsEdit(true);
            filterPanel.init();
            //remove all rows and rebuild the panel
            for (int iCount = 0; iCount < iAdvCount; iCount++) {
                search_utm.removeRow(strAuimlPrefix + "Adv", 0);
            }
            populateCond(vecAdvCond.size());
        }
    }

    /**
     * Pull up the SearchFilterPanel for user to add a new condition
     */
    public void addToAdv() { //add a new condition
        SearchFilterPanel filterPanel = new SearchFilterPanel(vecAdvCond, vecAdvOp);
        filterPanel.setServerNode(serverNode);
        filterPanel.setApplicationParms(myHashtable);
        filterPanel.setUserContext(search_uc);
        filterPanel.setParentUTM(search_utm);
        filterPanel.init();
        // The table is rebuilt only when the filter panel was confirmed with its OK button.
        if (filterPanel.isBoolOKClicked()) {
            iAdvCount = vecAdvCond.size();
            // The new condition has no table row yet, so only the old rows (size - 1) are removed
            // before all rows are rebuilt. For example, 3 rows before and 4 conditions after: 3
            // rows are removed and 4 are added.
            for (int iCount = 0; iCount < (iAdvCount - 1); iCount++) {
                search_utm.removeRow(strAuimlPrefix + "Adv", 0);
            }
            populateCond(iAdvCount);
            search_utm.setShown(strAuimlPrefix + "ContextMenu1.EditItem", true);
            search_utm.setShown(strAuimlPrefix + "ContextMenu1.RemoveItem", true);
            search_utm.setShown(strAuimlPrefix + "ContextMenu1.RemoveAllItem", true);
        }
    }

    /**
     * Delete a single or multiple condition(s) from Advanced table
     */
    public void deleteAdv() { //method to delete from advanced table
        search_utm.storeElement(strAuimlPrefix + "Adv");
        int iNullPointer = 0;
        int rowResults[] = null;
        int iSelRows = 0;
        try {
            rowResults = search_utm.getSelectedRows(strAuimlPrefix + "Adv");
            iSelRows = rowResults.length;
            if (iSelRows == 0) {
                new TaskMessage(search_utm, msgLoader.format("SELECT_ENTRY"), 2).invoke();
            }
        } catch (ArrayIndexOutOfBoundsException aiooe) {
            iNullPointer = 1;
            IDSTrace.logError("Error in SearchBean.deleteAdv " + aiooe);
        } catch (NullPointerException nsee) {
            iNullPointer = 1;
            IDSTrace.logError("Error in SearchBean.deleteAdv " + nsee);
        }
        // Rows are removed only when reading the selection did not throw.
        if (iNullPointer == 0) {
            int iCountRow = 0;
            // Assumes the selected indices ascend. Each removal moves later rows up by one, so the
            // count already removed is subtracted. For example, selecting rows 1 and 3 removes row
            // 1, then row 3 - 1 = 2.
            for (int counter = 0; counter < iSelRows; counter++) {
                search_utm.removeRow(strAuimlPrefix + "Adv", rowResults[counter] - iCountRow);
                vecAdvCond.removeElementAt(rowResults[counter] - iCountRow);
                vecAdvOp.removeElementAt(rowResults[counter] - iCountRow);
                iCountRow++;
            }
            // keep iAdvCount in step with the removed rows, and rebuild the combined filters
            iAdvCount = iAdvCount - iCountRow;
            for (int iCount = 0; iCount < iAdvCount; iCount++) {
                search_utm.removeRow(strAuimlPrefix + "Adv", 0);
            }
            populateCond(iAdvCount);
            search_utm.storeElement(strAuimlPrefix + "Adv");
        } //end of if iNullPointer==0
        if (vecAdvCond.size() < 1) {
            search_utm.setShown(strAuimlPrefix + "ContextMenu1.EditItem", false);
            search_utm.setShown(strAuimlPrefix + "ContextMenu1.RemoveItem", false);
            search_utm.setShown(strAuimlPrefix + "ContextMenu1.RemoveAllItem", false);
        }
    }

    /**
     * Remove all advanced conditions
     */
    public void reset() { //clear the saved conditions
        vecAdvCond = new Vector();
        vecAdvOp = new Vector();
        vecLoadCond = new Vector();
        vecLoadOp = new Vector();
        iAdvCount = 0;
        search_utm.setShown(strAuimlPrefix + "ContextMenu1.EditItem", false);
        search_utm.setShown(strAuimlPrefix + "ContextMenu1.RemoveItem", false);
        search_utm.setShown(strAuimlPrefix + "ContextMenu1.RemoveAllItem", false);
        search_utm.refreshElement(strAuimlPrefix + "Adv");
    }

    /**
     * Set the flag that indicates whether this search was launched from dit or not.
     */
    public void setBrowseFlag(boolean browseFlag) {
        this.browseFlag = browseFlag;
    }

    /**
     * Returns object selected from search
     */
    public Name getSelected() {
        return selName;
    }

    /**
     * Launches search for filter obtained from one of the three options:
     * simple, advanced or manual
     */
    public void launchSearch(String strFilter) {
        // Uses the constraints field prepared by verifyChanges, not a fresh getConstraints call.
        String strBase = getSearchBase();
        DITMain dit = new DITMain();
        dit.forSearch(search_utm, search_uc, serverNode, browseFlag, ldapCtx);
        dit.setSearchInfo(constraints, strBase, strFilter, myHashtable);
        dit.setFromSearchPanel(true);
        dit.init();
        // When launched from the DIT, the entry chosen in the results is kept for getSelected and
        // the search panel is closed.
        if (browseFlag) {
            selName = dit.getSelected();
            search_utm.dispose();
        }
    }

    /**
     * Server logon to obtain the serverNode
     *
     */
    private int serverLogon() {
        // Returns 0 when a directory context was obtained and serverNode was created, otherwise 1.
        int retVal = 1;
        //retrieve needed information from the user context
        IDSUserManagement userMgmt = (IDSUserManagement) search_uc.getUserObject();
        IDSUser userInfo = (IDSUser) userMgmt.getObject("IDSUser");
        IDSServersInfo serversInfoObj = (IDSServersInfo) userMgmt.getObject("IDSServersInfo");
        IDSSchemaDataManager schemaDataManagerObj = (IDSSchemaDataManager) userMgmt.getObject("IDSSchemaDataManager");
        IDSServerInfo serverInfo = serversInfoObj.getServer(userInfo.getServerName());
        ldapServer = new LDAPServer(userInfo, serverInfo, search_uc.getLocale());
        if (ldapServer.getDirCtx() != null) {
            //started logon
            serverNode = new ServerNode(ldapServer, serverInfo, schemaDataManagerObj);
            retVal = 0;
        } else {
            IDSTrace.logError("Error: cannot connect to LDAP Server in SearchBean.serverLogon");
        }
        return retVal;
    }

    /**
     * Set filterflag to true and search is for creating search filter only.
     */
    public void setFilterFlag() {
        this.filterFlag = true;
        // The filter-only panel uses element names without the "Search." prefix. Call this before
        // load so load and verifyChanges use the empty prefix.
        strAuimlPrefix = "";
    }

    /**
     * Get filter if created in filter only panel.
     */
    public String getFilter() {
        return strFilter;
    }

    /**
     * Close the opened connection
     */
    public void destroyContext() {
        // ldapServer is assigned only in serverLogon, so this closes only a connection this bean
        // opened itself.
        ldapServer.close();
    }

    /**
     * Check if the language tag entered by user is valid
     * Language tag should begin with the string "lang-"
     * @param tag
     * @return true or false(true=valid false=invalid)
     */
    public boolean validLangTag(String tag) {
        String lang = null;
        String region = null;
        // Lower-casing with Locale.ENGLISH keeps the "lang-" prefix check independent of the
        // user's locale case rules.
        String strLang = tag.toLowerCase(Locale.ENGLISH);
        if ((strLang.startsWith("lang-")) == false) {
            // language tag part hasn't been matched
            return false;
        }
        // Index 5 is the length of "lang-". For example, "lang-en-US" gives lang "en" and region
        // "US"; "lang-fr" gives lang "fr" and a null region.
        if (tag.indexOf("-", 5) != -1) {
            // language tag is valid till here
            int index = tag.indexOf("-", 5); // find the 2nd hyphen
            lang = tag.substring(5, index);
            region = tag.substring(index + 1);
        } else {
            lang = tag.substring(5);
        }
        // The language part must be non-empty and letters only; the region may hold letters,
        // digits and hyphens. The whole tag is limited to 240 characters, so "lang-" and "lang-e1"
        // are rejected.
        if ((!lang.equalsIgnoreCase("")) && (containsLetters(lang)) && (containsDigitsOrLetters(region)) && tag.length() <= 240) {
            //tag is valid
            return true;
        }
        return false;
    }

    /**
     *
     * Check if s contains all letters
     *@param s
     * @return s contains all letters or not.
     */
    public boolean containsLetters(String s) {
        // Returns true for an empty string; validLangTag checks emptiness separately.
        for (int i = 0; i < s.length(); i++) {
            if (!Character.isLetter(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     *
     * Check if s contains only digits, letters and hyphens
     *@param s
     * @return true if s is null or contains only digits, letters and hyphens.
     */
    public boolean containsDigitsOrLetters(String s) {
        // A null region means the tag had no region part, which is valid.
        if (s == null) {
            return true;
        }
        for (int i = 0; i < s.length(); i++) {
            if (!Character.isLetterOrDigit(s.charAt(i)) && s.charAt(i) != '-') {
                return false;
            }
        }
        return true;
    }

    /**
     *
     * Check if language tag is supported
     *
     * @return boolean
     */
    public boolean isLanguageTagSupported() {
        // Language tags count as supported only when both root DSE attributes list the same OID.
        // Any lookup failure yields false, which hides the language tag fields in initBean. This
        // method also replaces ldapCtx and ldapParser.
        boolean foundSupportOID = false;
        boolean foundEnableOID = false;
        String[] retAttrsSupport = new String[1];
        String[] retAttrsEnable = new String[1];
        retAttrsSupport[0] = StaticVariables.LANGTAGSUPPORT;
        retAttrsEnable[0] = StaticVariables.LANGTAGENABLE;
        boolean retVal = false;
        Attributes enableAttrs = null;
        Attributes supportAttrs = null;
        ldapCtx = serverNode.getLDAPServer().getDirCtx();
        if (ldapCtx != null) {
            try {
                ldapParser = ldapCtx.getNameParser("");
                // The empty name addresses the root DSE.
                Name objectName = ldapParser.parse("");
                supportAttrs = ldapCtx.getAttributes(objectName, retAttrsSupport);
                enableAttrs = ldapCtx.getAttributes(objectName, retAttrsEnable);
                Attribute supportAttr = supportAttrs.get(StaticVariables.LANGTAGSUPPORT);
                Attribute enableAttr = enableAttrs.get(StaticVariables.LANGTAGENABLE);
                if (supportAttr != null) {
                    if (supportAttr.contains("1.3.6.1.4.1.4203.1.5.4")) {
                        foundSupportOID = true;
                    }
                }
                if (enableAttr != null) {
                    if (enableAttr.contains("1.3.6.1.4.1.4203.1.5.4")) {
                        foundEnableOID = true;
                    }
                }
            } catch (NamingException namEx) {
                IDSTrace.logError("Error in SearchBean.isLanguageTagSupported " + namEx);
            } catch (Exception e) {
                IDSTrace.logError("Error in SearchBean.isLanguageTagSupported " + e);
            }
        }
        if (foundSupportOID == true && foundEnableOID == true) {
            retVal = true;
        }
        return retVal;
    }

    /**
     *
     * Set the default values for size and time from the server's root DSE.
     */
    public void setSizeTimeLimit() {
        // Copies the server's size and time limits from the root DSE into the Constraints fields
        // as defaults. When an attribute has several values, the last one read is used. A field is
        // left unchanged when its attribute is absent.
        ldapCtx = serverNode.getLDAPServer().getDirCtx();
        NamingEnumeration rootDSEenum = null;
        Attributes rootDSEattributes = null;
        String rootAttrId = null;
        String value = null;
        if (ldapCtx != null) {
            try {
                rootDSEattributes = ldapCtx.getAttributes("");
                rootDSEenum = rootDSEattributes.getAll();
                while (rootDSEenum.hasMore()) {
                    Attribute thisAttr = (Attribute) rootDSEenum.next();
                    // Attribute names are compared ignoring case because LDAP attribute names are
                    // case-insensitive.
                    rootAttrId = thisAttr.getID().trim();
                    if (rootAttrId.equalsIgnoreCase("ibm-slapdSizeLimit")) {
                        try {
                            NamingEnumeration ae = thisAttr.getAll();
                            while (ae.hasMore()) {
                                value = (String) ae.next();
                            }
                        } catch (Exception e) {
                            IDSTrace.logError(e);
                        }
                        search_utm.setValue("Constraints.VSize", value);
                    }
                    if (rootAttrId.equalsIgnoreCase("ibm-slapdTimeLimit")) {
                        try {
                            NamingEnumeration ae = thisAttr.getAll();
                            while (ae.hasMore()) {
                                value = (String) ae.next();
                            }
                        } catch (Exception e) {
                            IDSTrace.logError(e);
                        }
                        search_utm.setValue("Constraints.VTime", value);
                    }
                }
            } catch (Exception e) {
                IDSTrace.logError(e);
            }
        }
    }
}
