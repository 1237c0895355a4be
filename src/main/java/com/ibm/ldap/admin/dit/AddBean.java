/*
 * Drives a multi-step wizard that adds an entry to an LDAP directory, built on AuxBean and its
 * attribute-editing logic. Callers set the task managers, user context, task name and optionally a
 * server node, then call initBean. initBean connects to the server when no node was given, reads
 * the schema and groups structural object classes under the ALL, GROUPS and USERS filters. Step 0
 * picks a structural class from the filtered list and step 1 picks auxiliary classes, after which
 * getNextGroup gathers their required and optional attributes and builds the attribute editing
 * page. verifyChanges accepts the entry only once the wizard has reached step 2.
 */
package com.ibm.ldap.admin.dit;

import com.ibm.aui.UserContext;
import com.ibm.ldap.IDSConfiguration.IDSServerInfo;
import com.ibm.ldap.IDSConfiguration.IDSServersInfo;
import com.ibm.ldap.IDSSchemaSettings.IDSSchemaSetting;
import com.ibm.ldap.IDSTaskStatus.IDSStatusManager;
import com.ibm.ldap.IDSUserManagement.IDSUser;
import com.ibm.ldap.IDSUserManagement.IDSUserManagement;
import com.ibm.ldap.admin.debug.DMTException;
import com.ibm.ldap.admin.dirEntry.AttributeDefNode;
import com.ibm.ldap.admin.dirEntry.IDSSchemaDataManager;
import com.ibm.ldap.admin.dirEntry.ObjectClassNode;
import com.ibm.ldap.admin.dirEntry.ObjectNode;
import com.ibm.ldap.admin.dirEntry.ObjectclassesContainerNode;
import com.ibm.ldap.admin.dirEntry.SchemaDnNode;
import com.ibm.ldap.admin.dirEntry.ServerNode;
import com.ibm.ldap.admin.utils.LDAPServer;
import com.ibm.ldap.admin.utils.LDAPUtilities;
import com.ibm.ldap.admin.utils.StaticVariables;
import com.ibm.ldap.utils.IDSTrace;
import com.ibm.ui.framework.Capabilities;
import com.ibm.ui.framework.DataBean;
import com.ibm.ui.framework.IllegalUserDataException;
import com.ibm.ui.framework.ItemDescriptor;
import com.ibm.ui.framework.StateMachine;
import com.ibm.ui.framework.TaskActionEvent;
import com.ibm.ui.framework.TaskActionListener;
import com.ibm.ui.framework.TaskDefinitionException;
import com.ibm.ui.framework.TaskManagerException;
import com.ibm.ui.framework.TaskMessage;
import com.ibm.ui.framework.UserTaskManager;
import com.ibm.ui.framework.ValueDescriptor;
import com.ibm.ui.util.UtResourceLoader;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

/**
 * Acts as the data bean, action listener and step controller of one task, so the position field is
 * what actionPerformed, getNextGroup and verifyChanges all read and write.
 */
public class AddBean extends AuxBean implements DataBean, TaskActionListener,
        StateMachine {

    private IDSStatusManager statman;

    private IDSUserManagement userMgmt;

    private UtResourceLoader resLoader;

    private UtResourceLoader msgLoader;

    /**
     * Number of object classes in the schema, set by prepareData.
     */
    private int size;

    /**
     * Fallback for getParentDN, used only while no editing task manager has been set.
     */
    private String strParentDN;

    private String strRDN;

    private String strTaskName;

    private LDAPServer ldapServer;

    private Hashtable myHashtable;

    UserTaskManager parent_utm;

    UserTaskManager add_utm;

    UserContext add_uc;

    ServerNode serverNode;

    String strSel;

    Vector vecSuffix;

    private String strObjClass; // Store the select objClass from "ObjClass" element

    private ValueDescriptor[] vdObjClass;

    SchemaDnNode sdn = null;

    ObjectNode objectNode = null;

    /**
     * False until the first pass through step 1 finishes; while false, getNextGroup treats the
     * selection as changed and invokeEdit does not swap the editing group.
     */
    boolean firstFlag = false;

    // Alphabetized object classes
    private ObjectclassesContainerNode objContNode;

    /**
     * Every object class node of the schema in the order given by
     * LDAPUtilities.alphabetizeHashtable; prepareData scans it once.
     */
    private Vector alphaOclassNodes = null;

    /**
     * Structural class chosen in the latest pass through step 1; compared with strPrevObjClass to
     * decide whether the attribute page must be rebuilt.
     */
    String strCurrentObjClass = null;

    String strPrevObjClass = null;

    /**
     * Copy of the auxiliary class selection from the previous pass through step 1.
     */
    Vector vecPrevSel = new Vector();

    Vector vecAvailableStructs = new Vector(); //structural classes currently offered in the object class list

    /**
     * Set when initBean has to log on by itself because no server node was supplied.
     */
    private boolean boollaunch = false;

    //collections of structural object classes for different filter options
    private Hashtable hashStructObjClasses = new Hashtable();

    private  final String USERS = "USERS";
    private  final String ALL = "ALL";
    private  final String GROUPS = "GROUPS";
    /**
     * Value of getObjectClassType that marks a class as structural.
     */
    private final int STRUCTURAL_CLASS  = 0;

    /**
     * Language-tagged attribute names whose parent attribute was not yet in the table when first
     * met; they are handled at the end of getNewObjectMustMayAttrDisplayInfo.
     */
    Vector vecTempLangTags = new Vector();

    private String m_sAddFilterObjClass;        // Store the select AddFilterObjClass from "AddFilterObjClass" element

    /**
     * Localised filter labels offered in the filter list, rebuilt on each call to
     * getAddFilterObjClassList.
     */
    private ValueDescriptor[] m_vdAddFilterObjClass;

    /**
     * Constructs a AddBean object.
     */
    public AddBean() {
        //do nothing
    }//AddBean:

    //need to set the UserTaskManager and Usercontext before preparing data
    public void setParentUTM(UserTaskManager parent_utm) {
        this.parent_utm = parent_utm;
    }//setParentUTM:

    public void setUTM(UserTaskManager add_utm) {

        // The same manager also serves as the auxiliary-class and attribute-editing manager in
        // AuxBean. It must therefore be set before initBean, which binds elements on it, and
        // before getParentDN reads from it.
        this.add_utm = add_utm;
        aux_utm = add_utm;
        utmEditAttrBean = add_utm;
    }//setUTM:

    public UserTaskManager getUTM() {
        return add_utm;
    }//getUTM:

    public void setUC(UserContext add_uc) {
        // initBean reads the locale and the user object from this context, so it must be set
        // first.
        super.setUC(add_uc);
        this.add_uc = add_uc;
    }//setUC:

    public void setShow(boolean showFlag) {

        this.showFlag = showFlag;
    }//setShow

    public void setTaskName(String strTaskName) {

        this.strTaskName = strTaskName;
        super.setTaskName(this.strTaskName);

    }//setTaskName

    public void setApplicationParams(Hashtable myHashtable) {
        this.myHashtable = myHashtable;
        super.setApplicationParms(this.myHashtable);
    }//setApplicationParams

    public String getParentDN() {
        // Once a task manager is set, the parent DN is read from the form element named with
        // strAuimlPrefix, which initBean sets to editAttributes. A value given through setParentDN
        // is then not returned.
        if (utmEditAttrBean != null)
            return utmEditAttrBean
                    .getValue(strAuimlPrefix + "ParentDN");
        else
            return strParentDN;
    }//getParentDN

    public void setParentDN(String strParentDN) throws IllegalUserDataException {

        this.strParentDN = strParentDN;

    }//setParentDN

    public String getRDN() {

        return strRDN;

    }//getRDN

    public void setRDN(String strRDN) throws IllegalUserDataException {

        this.strRDN = strRDN;
    }//setRDN


    public ValueDescriptor[] getAddFilterObjClassList() {

        int index = 0;
        // Only filters that prepareData stored appear. GROUPS and USERS are absent when no
        // matching classes were found, and before prepareData runs the result is null.
        if (hashStructObjClasses !=null && !hashStructObjClasses.isEmpty())
        {
            m_vdAddFilterObjClass = new ValueDescriptor[(hashStructObjClasses.size())];
            Enumeration elems = hashStructObjClasses.keys();
            while (elems.hasMoreElements())
            {
                // Keys come out in Hashtable order, which is unspecified, so the first label,
                // which also becomes the default selection, may be any filter. Each internal key
                // is replaced by its localised label, and actionPerformed later matches against
                // that label.
                String s=(String)elems.nextElement();
                if (s.equalsIgnoreCase("ALL"))
                    s = msgLoader.format("ALL");
                else if (s.equalsIgnoreCase("GROUPS"))
                    s = msgLoader.format("GROUPS");
                else if (s.equalsIgnoreCase("USERS"))
                    s= msgLoader.format("USERS");
                // Ids run st0, st1 and so on in enumeration order.
                m_vdAddFilterObjClass[index] = new ValueDescriptor("st"+ index, s);
                if (index == 0)
                    m_sAddFilterObjClass = s;

                index++;

            }
            return m_vdAddFilterObjClass;
        }
        else
            return null;
    }//getAddFilterObjClassList

    public void setAddFilterObjClass(String addfilterobjclass) throws IllegalUserDataException{

        m_sAddFilterObjClass = addfilterobjclass;
    }

    public String getAddFilterObjClass (){

        return m_sAddFilterObjClass;
    }


    public String getObjClass() {

        return strObjClass;

    }//getObjClass

    public void setObjClass(String strObjClass) throws IllegalUserDataException {
        this.strObjClass = strObjClass;
    }//setObjClass


    public ValueDescriptor[] getObjClassList() {

        // Lists whichever structural classes the current filter left in vecAvailableStructs. The
        // first one becomes the selected class, so getNextGroup has a value even if the user never
        // touches the list; an empty vector gives an empty list and leaves strObjClass as it was.
        vdObjClass = new ValueDescriptor[vecAvailableStructs.size()]; //put the available structural classes into the listbox
        for (int i = 0; i < vecAvailableStructs.size(); i++) {
            String strTemp = (String) vecAvailableStructs.elementAt(i);
            vdObjClass[i] = new ValueDescriptor(strTemp + "tttt" + 1, strTemp);
            if (i == 0)
                strObjClass = strTemp;//to populate the first selected element of list select Objects
        }//forloop
        return vdObjClass;

    }

    public Capabilities getCapabilities() {


        return null;
    }

    public void verifyChanges() throws IllegalUserDataException {

        // Saving is allowed only from the attribute page, step 2; any earlier step shows a message
        // and rejects the save with an exception. The success status is written only if the
        // AuxBean check returns without throwing.
        if (position != 2) {
            new TaskMessage(add_utm, msgLoader.format("PRESS_NEXT"),
                    2).invoke();

            throw new IllegalUserDataException();
        }//if

        super.verifyChanges();

        statman.putSuccessCompletion(strTaskName, statusLoader.format("STATUS_MSG_SUCCESS"));
    }//verifyChanges

    public void save() {

        //nothing to save here

    }//save

    public int getNextGroup(int position) {
        boolean hasNotChanged = false;
        newFlag = true;
        // At step 0 the chosen structural class is copied from the form into strObjClass before
        // the null check in the final else branch.
        if (position == 0) //store the selected structural object class
 {
            add_utm.storeElement("ObjectClass.ObjClass");
        }

        if (position == 1) {
            // Step 1 copies the auxiliary selection from the form and calls clearObjDefLists
            // before the class and attribute lists are rebuilt below.
            add_utm.storeElement("AuxObjClass.AvailAux");
            clearObjDefLists();

            strPrevObjClass = strCurrentObjClass;
            strCurrentObjClass = getObjClass();
            // A comparison is only possible once a previous pass has set strPrevObjClass and vecPrevSel.
            if (firstFlag) {
                // For example, with the same structural class and a previous selection {a, b}, a
                // current {b, a} keeps hasNotChanged true. A current {a} or {a, b, c} sets it
                // false through the size check, and {a, c} sets it false when b is not found; the
                // comparison ignores case.
                if (strCurrentObjClass.equalsIgnoreCase(strPrevObjClass)) {
                    hasNotChanged = true;
                    if (vecSel.size() != vecPrevSel.size()) {
                        hasNotChanged = false;
                    }
                    for (int i = 0; i < vecPrevSel.size(); i++) {
                        String temp = (String) vecPrevSel.elementAt(i);
                        // Each earlier class must still be among the current ones.
                        boolean found = false;
                        for (int k = 0; k < vecSel.size(); k++) {
                            if (temp.equalsIgnoreCase((String) vecSel
                                    .elementAt(k))) {
                                found = true;
                                break;
                            }
                        }
                        if (found == false)
                            hasNotChanged = false;
                        if (hasNotChanged == false)
                            break;
                    }//for
                } else
                    //we have new classes
                    hasNotChanged = false;
            }//if
            //get the selected structural objectclass
            changeStructuralObjectClass(getObjClass());
            Vector supVec = null;
            //get the selected aux object classes and add each to currentObjs
            if (!vecSel.isEmpty()) {
                for (int i = 0; i < vecSel.size(); i++) {
                    SelAux = (String) vecSel.elementAt(i);

                    AuxOCN = schemaDnNode.getObjectClassNode(SelAux);

                    // Each auxiliary class contributes its own attributes and those of its
                    // superclasses: its name is appended to the vector getSupVec returns, and
                    // every class in that vector goes through addMustMayAttributes. When getSupVec
                    // returns null the class adds no attributes.
                    supVec = AuxOCN.getSupVec(objContNode);
                    if (supVec != null) {
                        supVec.add(SelAux);
                        for (int j = 0; j < supVec.size(); j++) {
                            String strTemp = (String) supVec.elementAt(j);
                            addMustMayAttributes(schemaDnNode
                                    .getObjectClassNode(strTemp));
                        }//for
                    }//if
                }//for
            }//if


            // Cloned so that later changes to vecSel do not alter the selection kept for the next
            // comparison.
            vecPrevSel = (Vector) vecSel.clone();
            //set the member vectors
            newObjClasses = (Vector) displayObj.clone();

            // newCheck holds every required attribute followed by every optional one; a name in
            // both lists appears twice.
            newCheck = (Vector) currentMustAttrs.clone();
            for (int i = 0; i < currentMayAttrs.size(); i++) {

                newCheck.add(currentMayAttrs.elementAt(i));

            }//for

            boolHasNotChanged = hasNotChanged;

            // The attribute page is rebuilt only when the selection changed. On the first pass
            // firstFlag is still false, so hasNotChanged stays false and the page is always built.
            if (!boolHasNotChanged) {
                //re-populate the attrDisptable hashtable; so that editAttributes page will reflect the new values

                attrDispTable = new Hashtable();
                attrDispTable = getNewObjectMustMayAttrDisplayInfo();

                invokeEdit();

            }//if
            // Set after invokeEdit, so the first build skips removing and re-adding the
            // editAttributes group and each later rebuild does it.
            firstFlag = true;
            position++;
        } else {
            // At step 0, or any position other than 1, the wizard moves on only when a structural
            // class is known; otherwise a SELECT message is shown and the position stays the same.
            if (getObjClass() != null) {
                position++;
            } else {
                new TaskMessage(add_utm, msgLoader
                        .format("SELECT"), 2).invoke();
            }//else
        }//else
        // The stored position is what verifyChanges reads.
        this.position = position;
        return position;
    }//getNextGroup

    public int getGroupPosition(int groupIndex) {

        return groupIndex;

    }//getGroupPosition

    public void setServerNode(ServerNode serverNode) {

        this.serverNode = serverNode;
        super.setServerNode(this.serverNode);
        // Gives AuxBean the schema node of the server for its attribute lookups.
        schemaDnNode = serverNode.getSchemaNode();

    }//setServerNode

    public void setObjectNode(ObjectNode objectNode)
    {
        this.objectNode = objectNode;
        super.setObjectNode(this.objectNode);
    }

    //load() to satisfy the interface, we have already prepared the data
    public void load() {

        //nothing

    }//load

    public void prepareData() {

        // Requires sdn, which initBean sets from the server node.
        objContNode = sdn.getObjectClassNode();
        LDAPUtilities.init();
        alphaOclassNodes = LDAPUtilities.alphabetizeHashtable(objContNode
                        .getObjectClassHashtable());
        size = alphaOclassNodes.size();

        //initialize vectors

        Vector vecAllStructs = new Vector();

        Vector vecAllObjLowerCaseStructs = new Vector();  // All object class names in lower case, used to filter the user object classes from IDSSchemaSetting

        for (int i = 0; i < size; i++) {
            ObjectClassNode ocn = (ObjectClassNode) alphaOclassNodes
                    .elementAt(i);

            if (ocn.getObjectClassType() == STRUCTURAL_CLASS) {

                vecAllStructs.add(ocn.toString());
            }
            // Every class name, not only structural ones, is kept in lower case so the configured
            // user classes can be checked without regard to case.
            vecAllObjLowerCaseStructs.add(ocn.toString().toLowerCase(Locale.ENGLISH));
        }

        //add all the structural object classes
        hashStructObjClasses.put("ALL", vecAllStructs);
        // The full structural list is offered until the user applies a filter.
        vecAvailableStructs = (Vector) vecAllStructs.clone();

        Vector vecGroupObjCls = getGroupObjClasses(STRUCTURAL_CLASS);
        if (vecGroupObjCls != null && !vecGroupObjCls.isEmpty())
            hashStructObjClasses.put("GROUPS", (Vector) vecGroupObjCls.clone());

        Vector vUserclass = ((IDSSchemaSetting) userMgmt.getObject("IDSSchemaSetting")).getUserObjectclasses();

        if (vUserclass !=null && !vUserclass.isEmpty())
             {
                for (int i = 0; i < vUserclass.size(); i++)
                {
                     // The vector from getUserObjectclasses is edited in place: any name the
                     // schema does not know is removed, and i steps back so the element that moves
                     // into slot i is checked too. For example, with {person, unknownX,
                     // inetOrgPerson} and only unknownX missing, the second element is removed and
                     // inetOrgPerson, now at index 1, is checked next.
                     if( !vecAllObjLowerCaseStructs.contains( ((String)vUserclass.elementAt(i)).toLowerCase(Locale.ENGLISH)))
                     {
                        vUserclass.remove(i);
                        i--;
                     }
                }

                // USERS is stored only when at least one configured class remains.
                if (!vUserclass.isEmpty())
                     hashStructObjClasses.put("USERS", (Vector) vUserclass.clone());
             }
    }//prepareData

    public void initBean() throws DMTException {

        this.resLoader = new UtResourceLoader(
                "com.ibm.ldap.admin.utils.StatusMessage", add_uc.getLocale());
        this.msgLoader = new UtResourceLoader(
                "com.ibm.ldap.admin.dit.message", add_uc.getLocale());
        userMgmt = (IDSUserManagement) add_uc.getUserObject();
        statman = (IDSStatusManager) userMgmt
                .getObject("IDSStatusManager");
        add_utm.setBinding( "AuxObjClass", "com.ibm.ldap.admin.dit.AddBean");
        super.statman = statman;
        // Marks the task as ready before the connection attempt, so a failure below replaces this
        // status with an error.
        statman.putReady(strTaskName, "");
        try {
            // Without a server node the bean opens its own connection; a non-zero return from
            // serverLogon leads into the error path below.
            if (serverNode == null) //an alternative way to launch Add
            {
                boollaunch = true;
                if (serverLogon() != 0)
                    throw new DMTException();
            }//if
            //AddBean piggybacks on EditAttribute
            strAuimlPrefix = "editAttributes.";
            //set the flag in auxBean
            boolAux = true;
        } catch (DMTException e) {
            // A failure to connect records an error status and a log entry before a new
            // DMTException is thrown, so initialization stops before the schema is read.
            statman.putErrorCompletion(strTaskName, resLoader.format("STR_SERVER_CONNECT_ERROR"));
            IDSTrace
                    .logError("Error in AddBean.initBean " + e);
            throw new DMTException();
        }

        super.setAddFlag(true);

        // From here on a server node exists, either supplied by the caller or created by
        // serverLogon.
        sdn = serverNode.getSchemaNode();
        serverNode = serverNode;

        //call to add in the AuxObjClasses, so that it will do the binding
        super.load();

        // prepareData fills the filter lists from the schema held in sdn, so it must come after
        // the assignment of sdn.
        prepareData();
    }//initBean

    //we need to use this method since we piggyback on AuxBean
    public void actionPerformed(TaskActionEvent actionEvent) {

        String strCommand = actionEvent.getActionCommand();
        // Activating a page resets position to that page's step, so the next getNextGroup call
        // starts from the page the user is on.
        if ((actionEvent.getElementName()).equalsIgnoreCase("ObjectClass")
                && strCommand.equalsIgnoreCase("ACTIVATED")) {
            position = 0;
        } else if ((actionEvent.getElementName()).equalsIgnoreCase("AuxObjClass") && strCommand.equalsIgnoreCase("ACTIVATED")) {
            position = 1;
        } else if (strCommand.equalsIgnoreCase("ObjectClass.Add_Refresh"))
        {
            //store back previous selection if any
            add_utm.storeElement("ObjectClass.AddFilter");

            // The filter element holds a localised label, so it is matched against the labels
            // getAddFilterObjClassList produced; a label that matches none leaves the list
            // unchanged. The chosen vector is cloned, so vecAvailableStructs never shares the
            // stored collection.
            if (m_sAddFilterObjClass.equals(msgLoader.format("ALL")))
                vecAvailableStructs = (Vector) ((Vector) hashStructObjClasses.get("ALL")).clone();
            else if (m_sAddFilterObjClass.equals(msgLoader.format("GROUPS")))
                vecAvailableStructs = (Vector) ((Vector) hashStructObjClasses.get("GROUPS")).clone();
            else if (m_sAddFilterObjClass.equals(msgLoader.format("USERS")))
                vecAvailableStructs = (Vector) ((Vector) hashStructObjClasses.get("USERS")).clone();

            //refresh the object class list
            add_utm.refreshElement("ObjectClass.ObjClass");

        } else
            super.actionPerformed(actionEvent);

    }//actionPerformed

    public Hashtable getNewObjectMustMayAttrDisplayInfo() {

        Hashtable attrInfoTable = new Hashtable();
        // Tags deferred by an earlier build of the table are not carried over.
        vecTempLangTags.removeAllElements();
        // Optional attributes are entered first and required ones second, so a name in both ends
        // up with the required entry, because put replaces the earlier value. Keys are lower-cased
        // attribute names.
        Enumeration attrsScan = currentMayAttrs.elements();
        while (attrsScan.hasMoreElements()) {
            AttributeDefNode nd = sdn.getAttributeDefNode((String) attrsScan
                    .nextElement());
            if (nd != null) {

                // A name containing -lang- is a language-tagged form of another attribute. It is
                // attached to its parent when the parent is already in the table, otherwise it is
                // deferred to vecTempLangTags for processLangTags.
                if (!isLangTag(nd.getName())) {
                    AttrDisplayInfo adi;
                    // With language tags disabled the two-argument createAttrDisplayInfo is used;
                    // otherwise the third argument says whether the attribute is in
                    // vecLangCapableAttrs.
                    if (!isLanguageTagEnabled() ) {
                        adi = createAttrDisplayInfo(nd, false);
                    }
                    else  if (vecLangCapableAttrs.contains(nd.name))
                            adi = createAttrDisplayInfo(nd, false, true );
                    else
                            adi = createAttrDisplayInfo(nd, false, false );

                    attrInfoTable.put(nd.toString().toLowerCase(Locale.ENGLISH), adi);
                } else {
                    if (isLangTagParent(nd.getGUIName(), attrInfoTable)) {
                        //we have already added the parent, need to update the ValueTable of the parent;
                        setLangTagHashtable(nd.getName(), (schemaDnNode.getAttributeDefNode(nd.getName())));
                    } else
                        vecTempLangTags.add(nd.getGUIName());
                }//else
            }//if
        }//while


        attrsScan = currentMustAttrs.elements();
        while (attrsScan.hasMoreElements()) {
            AttributeDefNode nd = sdn.getAttributeDefNode((String) attrsScan.nextElement());
            if (nd != null) {
                if (!isLangTag(nd.getName())) {
                    AttrDisplayInfo adi = null;
                    if (!isLanguageTagEnabled() ) {
                        adi = createAttrDisplayInfo(nd, true);
                    }                else  if (vecLangCapableAttrs.contains(nd.name))
                            adi = createAttrDisplayInfo(nd, true, true );
                    else
                            adi = createAttrDisplayInfo(nd, true, false);

                    attrInfoTable.put(nd.toString().toLowerCase(Locale.ENGLISH), adi);
                } else {
                    if (isLangTagParent(nd.getGUIName(), attrInfoTable)) {
                        //we have already added the parent, need to update the ValueTable of the parent;
                        setLangTagHashtable(nd.getGUIName(), (schemaDnNode
                                .getAttributeDefNode(nd.getName())));
                    } else
                        vecTempLangTags.add(nd.getGUIName());
                }//else
            }//if
        }//while
        // The objectclass entry is reused if an attribute list already produced it, otherwise it
        // is created as a required, multi-valued entry. In both cases the names of the current
        // structural and abstract classes are added as its values.
        AttrDisplayInfo adiMay = (AttrDisplayInfo) attrInfoTable.get("objectclass");
        if (adiMay == null) {
            adiMay = new AttrDisplayInfo("objectclass");
            adiMay.setSyntax("128");
            adiMay.setSyntax(StaticVariables.caseInsensitiveString);
            adiMay.setMultiValued(true);
            adiMay.setMustValue(true);
        }
        ObjectClassNode ocnTemp = null;
        Enumeration enumObjClass = currentStructuralClasses.elements();
        while (enumObjClass.hasMoreElements()) {
            ocnTemp = (ObjectClassNode) enumObjClass.nextElement();
            adiMay.addValue(ocnTemp.toString());
        }//while

        enumObjClass = currentAbstractClasses.elements();
        while (enumObjClass.hasMoreElements()) {
            ocnTemp = (ObjectClassNode) enumObjClass.nextElement();
            adiMay.addValue(ocnTemp.toString());
        }//while

        attrInfoTable.put("objectclass", adiMay);
        // Deferred tags are handled last, once every parent attribute has had its chance to enter
        // the table.
        processLangTags(vecTempLangTags, attrInfoTable);
        return attrInfoTable;
    }

    public void processLangTags(Vector vec, Hashtable attrInfoTable)
    {
        //we have taken care of the parent Attribute; so iterate and add the values in the hashtable
        for (int i = 0; i < vec.size(); i++)
        {
            String val = (String) vec.elementAt(i);
            // An exception for one name is logged and the loop goes on with the next name.
            try
            {
                    Hashtable valTable;
                    // For a name such as cn-lang-fr the parent key is cn and the tag is the text
                    // after the first hyphen, lang-fr. The tag is recorded once in vecLangTag; if
                    // the parent already has that tag, the value from hashTempLanguageTags is
                    // appended, otherwise an empty vector is created for it.
                    if (isLangTagParent(val, attrInfoTable)) {
                        valTable = ((AttrDisplayInfo) attrInfoTable.get(val.substring(0, val.indexOf("-lang-")))).getHashLanguageTag();
                        String tag = val.substring(val.indexOf("-") + 1, val.length());
                        if (!vecLangTag.contains(tag))
                            vecLangTag.add(tag);
                        if (valTable.containsKey(tag)) {
                            ((Vector) (valTable.get(tag))).add(hashTempLanguageTags.get(val));
                        } else
                            valTable.put(tag, new Vector());
                    }//if
            }//try
            catch (Exception e)
            {
                IDSTrace.logError("Error in AddBean.processLAngTags " + e.getMessage());
            }//catch
        }//for(i < vec.size()
    }//processLangTags:


    public void invokeEdit() {
        // An editing group is already showing only after the first pass, so only then is it
        // removed and the editAttributes group added again.
        if (firstFlag) {
            //remove any group already showing
            removeGroupsFromUtm();
            try {
                utmEditAttrBean
                        .addGroup(
                                "com.ibm.ldap.admin.dit.dirEntry",
                                "editAttributes",
                                "editAttributes",
                                null,
                                "AddEntry",
                                null);
            } catch (TaskManagerException tme) {
                IDSTrace
                        .logError("Error in AddBean.invokeEdit " + tme);
            } catch (TaskDefinitionException tde) {
                IDSTrace
                        .logError("Error in AddBean.invokeEdit " + tde);
            }

        }//if
        //remove all elements of mods attrs
        if (modAttrs != null)
            modAttrs.removeAllElements();
        if (newAttrs != null)
            newAttrs.removeAllElements();

        //enable disable lang tag attrs
        enableDisableLangTagControls();

        setAttrDispTable(attrDispTable);
        // origAttrs refers to the same Hashtable as the display table, not to a copy.
        origAttrs = attrDispTable;

        processAttrs();
        super.hideOKCANCEL();
        createPanels();
        super.call();
        //after the displayinfo is initialized, add the edit attrs back to
        //display
        addGroupsToUtm();
        setDisplayParams();
    }//invokeEdit():

    public boolean isLangTagParent(String name, Hashtable AttrInfoTable) {
        boolean isParent = false;
        // Precondition: name must contain -lang-, otherwise indexOf gives -1 and substring throws.
        // The text before -lang- is looked up as an exact key.
        if (AttrInfoTable.containsKey(name.substring(0, name.indexOf("-lang-")))) {

            isParent = true;
        }
        return isParent;
    }

    public boolean isLangTag(String name) {
        boolean isTag = false;
        if (name.indexOf("-lang-") == -1) {
            isTag = false;
        } else
            isTag = true;

        return isTag;
    }

    private int serverLogon() {
        // Returns 0 when a directory context was obtained and 1 otherwise. The server used is the
        // one named by the logged-on user, looked up among the configured servers.
        int rc = 1;
        IDSUserManagement usermgr = (IDSUserManagement) add_uc.getUserObject();

        IDSUser user = (IDSUser) usermgr.getObject("IDSUser");

        IDSServersInfo serversInfo = (IDSServersInfo) usermgr.getObject("IDSServersInfo");

        IDSSchemaDataManager schemaCache = (IDSSchemaDataManager) usermgr.getObject("IDSSchemaDataManager");

        IDSServerInfo serverInfo = serversInfo.getServer(user.getServerName());

        ldapServer = new LDAPServer(user, serverInfo, add_uc.getLocale());

        if (ldapServer.getDirCtx() != null)
        {
            // Passed through setServerNode so that AuxBean and schemaDnNode are set just as for a
            // node supplied by the caller.
            serverNode = new ServerNode(ldapServer, serverInfo, schemaCache);
            this.setServerNode(serverNode);
            rc = 0;
        }//if
        else
        {
            IDSTrace.logError("Error: cannot connect to LDAP Server in AddBean.serverLogon");
        }
        return rc;
    }

    public void destroyContext() {
        try {
            // ldapServer is set only by serverLogon, so a connection is closed only when the bean
            // opened its own. Errors while closing are logged, not thrown.
            if (ldapServer != null)
                ldapServer.close();
        } catch (Exception e) {
            IDSTrace.logError("Error: cannot close the context");
        }
    }//destroyContext:

}//AddBean
