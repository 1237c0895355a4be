/*
 * Backs a group-membership editing task in a directory administration UI. It decides whether the
 * selected directory entry is a group by checking which membership attributes its object classes
 * allow, then shows only the matching panes and lets the user edit static members, unique members,
 * dynamic filter URLs and nested groups. The UI framework reads each table through paired getters
 * that build rows from the MemberDetailsObject lists, and actionPerformed handles button and menu
 * events by editing those lists while recording pending additions, pending removals and a Remove
 * All flag per attribute. setUTM, setUC, setTaskName and setSelected must run before initBean,
 * which connects, inspects the schema and reads the dynamic and nested values. verifyChanges then
 * checks mandatory attributes and turns the pending changes into one modifyAttributes request per
 * attribute, clearing them once the server accepts each request.
 */
package com.ibm.ldap.admin.dit;

import com.ibm.aui.UserContext;
import com.ibm.ldap.IDSConfiguration.IDSServerInfo;
import com.ibm.ldap.IDSConfiguration.IDSServersInfo;
import com.ibm.ldap.IDSTaskStatus.IDSStatusManager;
import com.ibm.ldap.IDSUserManagement.IDSUser;
import com.ibm.ldap.IDSUserManagement.IDSUserManagement;
import com.ibm.ldap.admin.debug.DMTException;
import com.ibm.ldap.admin.dirEntry.AttributeContainerNode;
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
import javax.naming.NameParser;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.AttributeInUseException;
import javax.naming.directory.Attributes;
import javax.naming.directory.BasicAttribute;
import javax.naming.directory.DirContext;
import javax.naming.directory.ModificationItem;
import javax.naming.ldap.LdapContext;

/**
 * This task bean contains getter & setter methods for the tree table 
 * used on the Member task to display Member & UniqueMember. 
 * It also contains code that performs the List Add/Remove/Remove All
 * commands.
 */

public class MembersBean implements DataBean, TaskActionListener {
   
    /**
     * Set only by isGroupEntry, when any non-abstract object class of the entry lists member,
     * uniquemember, memberurl or ibm-membergroup as MUST or MAY. They decide which panes initBean
     * shows and which attributes verifyChanges validates and commits. EffecMembersExist becomes
     * true as soon as any of the four is allowed, and it is the value isGroupEntry returns.
     */
    private boolean doesMemberAttrExist = false;
    private boolean doesUniqMemberAttrExist = false;
    private boolean doesMemberURLAttrExist = false;
    private boolean doesMemberGroupExist = false;
    private boolean EffecMembersExist = false;
    
    /**
     * Become true when the user runs the Load item for the member or uniquemember list. Until
     * then, Add shows the warning panel and Remove All asks for the REMOVEALL_WITHOUT_LOAD
     * confirmation instead of the usual DELETEALL one.
     */
    private boolean membersLoaded = false;    
    private boolean uniqMembersLoaded = false;
    
    /**
     * Set by the Apply handler just before it calls verifyChanges, so that method posts a status
     * message and reads the dynamic and nested lists back; verifyChanges resets it after the
     * commit step succeeds.
     */
    private boolean isApplyRequest = false;
    /**
     * Hold the user's answer from the warning panel about adding before loading; once true,
     * displayWarningMsgPanel is no longer shown for that list.
     */
    private boolean bool_disableMembersMsg = false;
    private boolean bool_disableUniqMembersMsg = false;
    /**
     * Pending-change flags, one per attribute. verifyChanges runs a commit method only when its
     * flag is set, and the commit method clears the flag only after the server has accepted the
     * request.
     */
    private boolean bool_MembersChanged = false;
    private boolean bool_UniqMembersChanged = false;
    private boolean bool_MemberURLsChanged = false;
    private boolean bool_MemberGroupsChanged = false;
    /**
     * Set by Remove All. The commit method then removes the whole attribute on the server,
     * followed by an ADD of any values entered afterwards, instead of removing values one by one.
     */
    private boolean bool_MemberRemoveAll =  false;
    private boolean bool_UniqMemberRemoveAll = false;
    private boolean bool_MemberURLRemoveAll = false;
    private boolean bool_MemberGrpRemoveAll =  false;
    
    /**
     * True when any of the entry's object classes lists the attribute as MUST; verifyChanges then
     * refuses to save a changed list that has become empty or missing.
     */
    private boolean isMemberAttrMUST = false;
    private boolean isUniqMemberAttrMUST = false;
    private boolean isMemberURLAttrMUST = false;
    private boolean isMemberGroupAttrMUST = false;
    
    /**
     * Start as true and are overwritten from the schema by findMultiValuedAttrs. For a
     * single-valued attribute the row-count getters disable Add once a value is present, and the
     * commit writes it with REPLACE instead of ADD and REMOVE.
     */
    private boolean isMemberMultiValued = true;
    private boolean isUniqMemberMultiValued = true;
    private boolean isMemberURLMultiValued = true;
    private boolean isMemberGroupMultiValued = true;
    
    /**
     * Object class nodes gathered by isGroupEntry, one vector per membership attribute they allow;
     * a class that allows several attributes is added to each matching vector.
     */
    private Vector vecNestedGrpObjClasses = new Vector();
    private Vector vecDynamicGrpObjClasses = new Vector();
    private Vector vecMembersGrpObjClasses = new Vector();
    private Vector vecUniqMembersGrpObjClasses = new Vector();
    
    /**
     * The entry chosen in the main tree; its name is the DN that every read and write in this bean
     * targets.
     */
    private ObjectNode objNode = null;
    /**
     * Application parameters handed on to the DN browser and to the URL add/edit panel.
     */
    private Hashtable myHashtable = null;
    
    private UtResourceLoader resLoaderMembers = null;
    private UtResourceLoader resLoaderStatus = null;
    private UtResourceLoader resLoaderMessage = null; 
    private UserTaskManager members_utm = null;
    private ServerNode serverNode = null;
    /**
     * Directory context of the server node, assigned in initBean; every getAttributes and
     * modifyAttributes call in this bean goes through it.
     */
    private LdapContext ldapCtx = null;
    /**
     * Name parser from the same context, used only by isValidDN; it stays null when getNameParser
     * throws in initBean.
     */
    private NameParser ldapParser = null;
    private UserContext members_uc = null;
         
    private IDSUserManagement userMgmt = null;
    private IDSStatusManager statusManager = null; 
    private String strTaskName;
    private IDSUser userInfo = null;
    private SchemaDnNode schemaDnNode = null;
    private ObjectclassesContainerNode objContNode = null; 
    /**
     * Holds, for each membership attribute, the list last read from the server (Orig) and the list
     * the user is editing (Updated). The table getters and event handlers read it, and initBean
     * creates it only when the entry is a group.
     */
    private MemberDetailsObject memDetailsObject;
    /**
     * Every non-abstract object class of the entry that allows at least one membership attribute;
     * isNestedGroupDN compares a candidate DN's object classes with these.
     */
    private Vector vecGroupObjClasses = new Vector();
    
    /**
     * DN of the selected entry, assigned in isGroupEntry; the commit methods modify this entry and
     * initBean appends it to the sheet caption.
     */
    private Name nameEntryDN;  
    /**
     * True until effective members have been loaded once; the first load switches the menu caption
     * and heading to the REFRESH wording and clears it.
     */
    private boolean isFirstTime = true; 
    
    // Global Constants
    private final int ABSTRACT_CLASS = 2;
    /**
     * Attribute ids in lower case, used both as JNDI attribute names and as keys looked up in the
     * schema's MUST and MAY tables.
     */
    private final String MEMBER_ATTR = "member";
    private final String UNIQMEMBER_ATTR = "uniquemember";
    private final String MEMBERURL_ATTR = "memberurl";
    private final String MEMBERGROUP_ATTR = "ibm-membergroup";
    private final String EFFECMEMBER_ATTR = "ibm-allmembers";
    private final String OBJECTCLASS_ATTR = "objectclass";
    /**
     * Command codes for launchAddEditURLPanel; EDIT is also passed on to the panel as its
     * operation.
     */
    private final int ADD = 0;
    private final int EDIT = 1;
    /**
     * Pending deltas since the last successful commit, one added/removed pair per attribute. The
     * add, remove and edit handlers move a value between the two sides, so a value is never in
     * both: re-adding a value pending removal only drops it from the removed set, and removing a
     * value pending addition only drops it from the added set.
     */
    private BasicAttribute attrMemberAdded = new BasicAttribute(MEMBER_ATTR);
    private BasicAttribute attrMemberRemoved = new BasicAttribute(MEMBER_ATTR);
    private BasicAttribute attrUniqMemberAdded = new BasicAttribute(UNIQMEMBER_ATTR);
    private BasicAttribute attrUniqMemberRemoved = new BasicAttribute(UNIQMEMBER_ATTR);
    private BasicAttribute attrMemberURLAdded = new BasicAttribute(MEMBERURL_ATTR);
    private BasicAttribute attrMemberURLRemoved = new BasicAttribute(MEMBERURL_ATTR);
    private BasicAttribute attrMemberGrpAdded = new BasicAttribute(MEMBERGROUP_ATTR);
    private BasicAttribute attrMemberGrpRemoved = new BasicAttribute(MEMBERGROUP_ATTR);
    
    /**
     * Text of the nested group DN field, exchanged with the UI through getNestedGroupDN and
     * setNestedGroupDN and cleared after each successful add.
     */
    private String m_sNestedGroupDN;
    /**
     * load() allocates these tables with no rows and the structures with no columns; the rows the
     * framework shows come from the row getters, which read memDetailsObject instead.
     */
    private ItemDescriptor[][] m_idNestedGroupTable;
    private ColumnDescriptor[] m_cdNestedGroupTableStructure;    
    /**
     * load() gives each selection array one slot, so the remove and edit handlers can read index 0
     * before anything is selected; only the first selected row is ever acted on.
     */
    private int[] m_iNestedGroupTableSelection;
    
    private ItemDescriptor[][] m_idDynamicFiltersTable;
    private ColumnDescriptor[] m_cdDynamicFiltersTableStructure;    
    private int[] m_iDynamicFiltersTableSelection;
    
    /**
     * Dynamic filter fields exchanged with the UI through their getters and setters; load() resets
     * them to empty values.
     */
    private String m_sDynamicFilterBaseDN; 
    private String m_sDynamicFilterScope; 
    private ValueDescriptor[] m_vdDynamicFilterScope; 
    private String m_sDynamicGroupFilter; 
    
    /**
     * Text of the member DN field; Browse fills it, Add reads it, and Add, Remove and Load clear
     * it.
     */
    private String m_smemberDN;     
    private ItemDescriptor[][] m_idmembersTable;
    private ColumnDescriptor[] m_cdmembersTableStructure;    
    private int[] m_imembersTableSelection;
    
    /**
     * Text of the unique member DN field, handled the same way as the member field.
     */
    private String m_suniqueMemberDN;     
    private ItemDescriptor[][] m_iduniqueMembersTable;
    private ColumnDescriptor[] m_cduniqueMembersTableStructure;    
    private int[] m_iuniqueMembersTableSelection;
    
    /**
     * State of the effective members table, whose rows come from the effective-members list last
     * read from the server.
     */
    private ItemDescriptor[][] m_idEffectiveMembersTable;
    private ColumnDescriptor[] m_cdEffectiveMembersTableStructure;
    private int[] m_iEffectiveMembersTableSelection;
    
    /**
     * Creates a new instance of the <code>MembersBean</code> class.
     * @param serverNode The server node.
     */
    public MembersBean(ServerNode serverNode) 
    {
        // The node may be null; initBean then logs on with the current user's server and builds
        // one.
        this.serverNode = serverNode;
    }
   
    /**
     * Set the selected DN that was passed in from the main tree.
     * @param selObj This nodes ObjectNode. 
     */
    public void setSelected(ObjectNode selObj) {
        // Must be called before initBean, which reads the entry's name from this node for every
        // later directory call.
        objNode=selObj;
    }
   
    /**
     * Set nested group DN.
     * @param sNestedGroupDN Nested group DN.
     */
    public void setNestedGroupDN(String sNestedGroupDN)
        throws IllegalUserDataException
    {
       m_sNestedGroupDN = sNestedGroupDN;
    }
   
    /**
     * Get nested group DN.
     */   
    public String getNestedGroupDN() 
    {
        return m_sNestedGroupDN;
    }
   
    /**
     * Set the selected row in the nested group table.
     * @param iNestedGroupTableSelection Selected rows. 
     */
    public void setNestedGroupTableSelection(int[] iNestedGroupTableSelection)
        throws IllegalUserDataException
    {
        m_iNestedGroupTableSelection = iNestedGroupTableSelection;
    }
   
     /**
     * Get the row selected in the nested group table.
     */  
    public int[] getNestedGroupTableSelection() 
    {
        // Resets the first selected index to 0 before returning it, so each read of the selection
        // reports the first row; the array has one slot because load() creates it that way.
        m_iNestedGroupTableSelection[0] = 0;
        return m_iNestedGroupTableSelection;
    }
    
    /**
     * Set the row in the nested group table.
     */       
    public void setNestedGroupTableRowAt(int i,ItemDescriptor[] 
        nestedGroupTableRow) throws IllegalUserDataException
    {
        // Not used
    }
    
    /**
     * Get the nested group table.
     */     
    public ItemDescriptor[] getNestedGroupTableRowAt( int i )
    {
        // Builds a one-column row from the edited nested-group list: the item id is "ng-" plus the
        // row index, so row 3 gives "ng-3", and its value is the DN at that index.
        ItemDescriptor[] nestedGroupTable = new ItemDescriptor[1];
        Vector vecTempVector;
        
        try
      {  
        vecTempVector = memDetailsObject.getUpdatedMemberGroups();
        nestedGroupTable[0] = new ItemDescriptor("ng-" + i, (String)vecTempVector.get(i));
        return nestedGroupTable;
      }
      catch (Exception e)
      {
        // An index past the end of the list, or a missing list, throws here; the error is logged
        // and null is returned for that row.
        IDSTrace.logError("Error in MembersBean.getNestedGroupTableRowAt "+ e);
        return null;
      }      
    }
    
    /**
     * Get the nested group table count.
     */       
    public int getNestedGroupTableRowCount()
    {
        Vector vecTempVector;
        int iVectorCount = 0;
        
        // The row count also keeps the nested groups controls in step with the table: Remove and
        // Remove All are enabled only while rows exist, and Add is disabled once a single-valued
        // ibm-membergroup already holds a value.
        if(memDetailsObject.getUpdatedMemberGroups() != null)
        {
          vecTempVector = memDetailsObject.getUpdatedMemberGroups();
          iVectorCount = vecTempVector.size();
          // With no rows Add is enabled again, which lifts the single-valued lock after its one
          // value is removed.
          if(iVectorCount < 1)
          {
            members_utm.setEnabled("Nested_groups.ContextMenu1.RemoveItem",false);
            members_utm.setEnabled("Nested_groups.ContextMenu1.RemoveAllItem",false);        
            members_utm.setEnabled("Nested_groups.NG_Add_Button",true);
          }
          else
          {
            members_utm.setEnabled("Nested_groups.ContextMenu1.RemoveItem",true);
            members_utm.setEnabled("Nested_groups.ContextMenu1.RemoveAllItem",true);
            if (!isMemberGroupMultiValued)
              members_utm.setEnabled("Nested_groups.NG_Add_Button",false);
          }          
          return iVectorCount; 
        } 
        else
        {
          // Without any list there is nothing to remove; the Add button keeps its current state.
          members_utm.setEnabled("Nested_groups.ContextMenu1.RemoveItem",false);
          members_utm.setEnabled("Nested_groups.ContextMenu1.RemoveAllItem",false);          
          return 0;
        } 
    }
    
    /**
     * Get the nested group table row status.
     */       
    public int getNestedGroupTableRowStatus()
    {
        return 3;
    }
    
    /**
     * Get the nested group table row structure.
     */   
    public ColumnDescriptor[] getNestedGroupTableRowStructure()
    {
        return m_cdNestedGroupTableStructure;
    }
    
    /**
     * Set dynamic filters table selection.
     * @param iDynamicFiltersTableSelection Selected rows. 
     */
    public void setDynamicFiltersTableSelection(int[] iDynamicFiltersTableSelection)
        throws IllegalUserDataException 
    {
        m_iDynamicFiltersTableSelection = iDynamicFiltersTableSelection;
    }
    
    /**
     * Get dynamic filters table selection.
     */      
    public int[] getDynamicFiltersTableSelection() {
        return m_iDynamicFiltersTableSelection;
    }
    
    /**
     * Set the dynamic filters table row.
     * @param i Row.
     * @param dynamicFiltersTableRow Row attributes. 
     */                  
    public void setDynamicFiltersTableRowAt(int i, ItemDescriptor[]  
        dynamicFiltersTableRow ) throws IllegalUserDataException{
        // Not used
    }
    
    /**
     * Get the dynamic filters table row.
     * @param i Row.
     */                  
    public ItemDescriptor[] getDynamicFiltersTableRowAt( int i )
    {
        ItemDescriptor[] dynamicFiltersTable = new ItemDescriptor[1];
        Vector vecTemp;
        
        try
        {
          vecTemp = memDetailsObject.getUpdatedMemberURLs();
          // Rows of the dynamic filter table are the edited memberurl values, with item ids "dg-"
          // plus the row index; a failed lookup is logged and yields null.
          dynamicFiltersTable[0] =  new ItemDescriptor("dg-" + i, (String)vecTemp.get(i));
          return dynamicFiltersTable;
        }
        catch (Exception e)
        {
          IDSTrace.logError ("Error in MembersBean.getDynamicFiltersTableRowAt "+ e);
          return null;
        }        
    }
    
    /**
     * Get the dynamic filters table row count.
     */    
    public int getDynamicFiltersTableRowCount() 
    {
        Vector vecTempVector;
        int iVectorCount = 0;

        // Besides counting, sets the filter menu: Edit, Remove and Remove All need at least one
        // row, and Add is turned off when a single-valued memberurl already has its value.
        if(memDetailsObject.getUpdatedMemberURLs() != null)
        {
          vecTempVector = memDetailsObject.getUpdatedMemberURLs();
          iVectorCount = vecTempVector.size();
          if(iVectorCount < 1)
          {
            members_utm.setEnabled("Dynamic_group_filters.ContextMenu1.EditItem",false);
            members_utm.setEnabled("Dynamic_group_filters.ContextMenu1.RemoveItem",false);
            members_utm.setEnabled("Dynamic_group_filters.ContextMenu1.RemoveAllItem",false);        
            members_utm.setEnabled("Dynamic_group_filters.ContextMenu1.AddItem",true);
          }  
          else
          {  
            members_utm.setEnabled("Dynamic_group_filters.ContextMenu1.EditItem",true);
            members_utm.setEnabled("Dynamic_group_filters.ContextMenu1.RemoveItem",true);
            members_utm.setEnabled("Dynamic_group_filters.ContextMenu1.RemoveAllItem",true);  
            if (!isMemberURLMultiValued)
              members_utm.setEnabled("Dynamic_group_filters.ContextMenu1.AddItem",false);
          }                  
          return iVectorCount;
        }
        else
        {
          // Without a list the Edit and Remove items are disabled and Add keeps its current state.
          members_utm.setEnabled("Dynamic_group_filters.ContextMenu1.EditItem",false);
          members_utm.setEnabled("Dynamic_group_filters.ContextMenu1.RemoveItem",false);
          members_utm.setEnabled("Dynamic_group_filters.ContextMenu1.RemoveAllItem",false);        
          return 0;
        }        
    }
    
    /**
     * Get the dynamic filters table row status.
     */     
    public int getDynamicFiltersTableRowStatus() 
    {
        return 3;
    }
    
    /**
     * Get the dynamic filters table row structure.
     */     
    public ColumnDescriptor[] getDynamicFiltersTableRowStructure() 
    {       
        return m_cdDynamicFiltersTableStructure;
    }

    /**
     * Set dynamic filter base DN.
     * @param sDynamicFilterBaseDN Base DN.
     */        
    public void setDynamicFilterBaseDN(String sDynamicFilterBaseDN)
        throws IllegalUserDataException {
        m_sDynamicFilterBaseDN = sDynamicFilterBaseDN;
    }
    
    /**
     * Get dynamic filter base DN.
     */        
    public String getDynamicFilterBaseDN() {
        return m_sDynamicFilterBaseDN;
    }
    
    /**
     * Get dynamic scope list.
     */        
    public ValueDescriptor[] getDynamicFilterScopeList() {
        return m_vdDynamicFilterScope;
    }
    
    /**
     * Set dynamic filter scope.
     */        
    public void setDynamicFilterScope(String sDynamicFilterScope)
        throws IllegalUserDataException {
        m_sDynamicFilterScope = sDynamicFilterScope;
    }
    
    /**
     * Get dynamic filter scope.
     */        
    public String getDynamicFilterScope() {
        return m_sDynamicFilterScope;
    }
    
    /**
     * Set dynamic group filter.
     */        
    public void setDynamicGroupFilter(String sDynamicGroupFilter)
        throws IllegalUserDataException {
        m_sDynamicGroupFilter = sDynamicGroupFilter;
    }
    
    /**
     * Get dynamic group filter.
     */        
    public String getDynamicGroupFilter() {
        return m_sDynamicGroupFilter;
    }
    
    /**
     * Set memberDN.
     */    
    public void setmemberDN(String smemberDN)
        throws IllegalUserDataException
    {
       m_smemberDN = smemberDN;
    }

    /**
     * Get memberDN.
     */ 
    public String getmemberDN() 
    {
        return m_smemberDN;
    }

    /**
     * Set members table selection. 
     * @param imembersTableSelection Selection.
     */
    public void setmembersTableSelection(int[] imembersTableSelection)
        throws IllegalUserDataException 
    {
        m_imembersTableSelection = imembersTableSelection;
    }
    
    /**
     * Get members table selection. 
     * @return int[] Selection.
     */    
    public int[] getmembersTableSelection() {
        return m_imembersTableSelection;
    }
    
    /**
     * Set members table row at.
     */                
    public void setmembersTableRowAt( int i, ItemDescriptor[]  
        memberTableRow ) throws IllegalUserDataException{
        // Not used
    }
    
   /**
     * Get members table row at.
     */                    
    public ItemDescriptor[] getmembersTableRowAt( int i )
    {
        ItemDescriptor[] memberTable = new ItemDescriptor[1];
        Vector vecTempVector;
       
      try
      {      
        vecTempVector = memDetailsObject.getUpdatedMembers();
        // Rows come from the edited member list with ids "sm-" plus the index; initBean reads only
        // memberurl and ibm-membergroup from the server, so server members appear here only after
        // the Load item runs.
        memberTable[0] =  new ItemDescriptor("sm-" + i, (String)vecTempVector.get(i));
        return memberTable;   
      }
      catch (Exception e)
      {
        IDSTrace.logError("Error in MembersBean.getmembersTableRowAt "+ e);
        return null;
      }
    }
    
   /**
     * Get members table row count.
     */                    
    public int getmembersTableRowCount() 
    {        
        Vector vecTempVector;
        int iVectorCount = 0;

        // Counting also toggles the first static members menu and the SM_Add_Button; for a
        // single-valued member attribute Add stays disabled while a value is present and returns
        // when the list is empty.
        if(memDetailsObject.getUpdatedMembers() != null)
        {
          vecTempVector = memDetailsObject.getUpdatedMembers();
          iVectorCount = vecTempVector.size();
          if(iVectorCount < 1)
          {
            members_utm.setEnabled("static_members.ContextMenu1.RemoveItem",false);
            members_utm.setEnabled("static_members.ContextMenu1.RemoveAllItem",false);        
            members_utm.setEnabled("static_members.SM_Add_Button",true);
          }
          else
          {
            members_utm.setEnabled("static_members.ContextMenu1.RemoveItem",true);
            members_utm.setEnabled("static_members.ContextMenu1.RemoveAllItem",true);
            if (!isMemberMultiValued)
                members_utm.setEnabled("static_members.SM_Add_Button",false);
          }      
          return iVectorCount; 
        } 
        else
        {
          // Without a list the remove items are disabled and the Add button keeps its state.
          members_utm.setEnabled("static_members.ContextMenu1.RemoveItem",false);
          members_utm.setEnabled("static_members.ContextMenu1.RemoveAllItem",false);          
          return 0;
        }         
    }
    
   /**
     * Get Members table row status.
     */                   
    public int getmembersTableRowStatus() 
    {
        return 3;
    }
    
   /**
     * Get members table row structure.
     */                   
    public ColumnDescriptor[] getmembersTableRowStructure() 
    {
        return m_cdmembersTableStructure;
    }
   
    /**
     * Set uniqueMember DN.
     */ 
    public void setuniqueMemberDN(String suniqueMemberDN)
        throws IllegalUserDataException
    {
       m_suniqueMemberDN = suniqueMemberDN;
    }
    
    /**
     * Get uniqueMember DN.
     */ 
    public String getuniqueMemberDN() 
    {
        return m_suniqueMemberDN;
    }
    
   /**
     * Set unique members table selection. 
     * @param iuniqueMembersTableSelection Selection.
     */
    public void setuniqueMembersTableSelection(int[] iuniqueMembersTableSelection)
        throws IllegalUserDataException 
    {
        m_iuniqueMembersTableSelection = iuniqueMembersTableSelection;
    }
    
    /**
     * Get unique members table selection. 
     */    
    public int[] getuniqueMembersTableSelection() {
        return m_iuniqueMembersTableSelection;
    }
    
     /**
     * Set unique members table row at.
     */    
    public void setuniqueMembersTableRowAt( int i, 
        ItemDescriptor[] uniqueMembersTableRow ) throws IllegalUserDataException
    {
        // Not used
    }
    
     /**
     * Get unique members table row at.
     */   
    public ItemDescriptor[] getuniqueMembersTableRowAt( int i )
    {
        ItemDescriptor[] uniqueMemberTable = new ItemDescriptor[1];
        Vector vecTempVector;
        
       try
       {    
        vecTempVector = memDetailsObject.getUpdatedUniqueMembers();
        // Unique member rows use ids "um-" plus the index and, like members, are filled from the
        // server only by the second Load item.
        uniqueMemberTable[0] =  new ItemDescriptor("um-" + i, (String)vecTempVector.get(i));
        return uniqueMemberTable;   
       }
       catch (Exception e)
       {
        IDSTrace.logError("Error in MembersBean.getuniqueMembersTableRowAt "+ e);
        return null;
       }       
    }
    
     /**
     * Get unique members table row Count.
     */     
    public int getuniqueMembersTableRowCount() 
    {
        Vector vecTempVector;
        int iVectorCount = 0;

        // Same enabling rules as the member table, applied to the second context menu and the
        // uniqueMemberAdd button.
        if(memDetailsObject.getUpdatedUniqueMembers() != null)
        {  
          vecTempVector = memDetailsObject.getUpdatedUniqueMembers();
          iVectorCount = vecTempVector.size();
          if(iVectorCount < 1)
          {
            members_utm.setEnabled("static_members.ContextMenu2.RemoveItem",false);
            members_utm.setEnabled("static_members.ContextMenu2.RemoveAllItem",false);        
            members_utm.setEnabled("static_members.uniqueMemberAdd",true);
          }
          else
          {
            members_utm.setEnabled("static_members.ContextMenu2.RemoveItem",true);
            members_utm.setEnabled("static_members.ContextMenu2.RemoveAllItem",true);
            if (!isUniqMemberMultiValued)
              members_utm.setEnabled("static_members.uniqueMemberAdd",false);
          }               
          return iVectorCount; 
        } 
        else
        {
          members_utm.setEnabled("static_members.ContextMenu2.RemoveItem",false);
          members_utm.setEnabled("static_members.ContextMenu2.RemoveAllItem",false);          
          return 0;
        } 
    }
    
     /**
     * Get unique members table row status.
     */          
    public int getuniqueMembersTableRowStatus() 
    {
        return 3;
    }
    
     /**
     * Get unique members table row structure.
     */         
    public ColumnDescriptor[] getuniqueMembersTableRowStructure() 
    {
        return m_cduniqueMembersTableStructure;
    }
    
     /**
     * Set Effective members table selection. 
     * @param iEffectiveMembersTableSelection Selection.
     */     
    public void setEffectiveMembersTableSelection(int[] iEffectiveMembersTableSelection)
        throws IllegalUserDataException {
        m_iEffectiveMembersTableSelection = iEffectiveMembersTableSelection;
    }
    
     /**
     * Get effective members table selection. 
     */         
    public int[] getEffectiveMembersTableSelection() {
        return m_iEffectiveMembersTableSelection;
    }
        
     /**
     * Set effective members table row at.
     */             
    public void setEffectiveMembersTableRowAt( int i, ItemDescriptor[] 
            effectiveMemberTableRow) throws IllegalUserDataException{
        m_idEffectiveMembersTable[i] = effectiveMemberTableRow;
    }
    
     /**
     * Get effective members table row at.
     */                 
    public ItemDescriptor[] getEffectiveMembersTableRowAt( int i )
    {
        ItemDescriptor[] effectiveMemberTable = new ItemDescriptor[1];
        Vector vecTempVector;
       
      try
      {    
        // Effective members are shown from the Orig list, which only populateMemberDetails fills;
        // there is no edited copy of this list.
        vecTempVector = memDetailsObject.getOrigEffectiveMembers();
        effectiveMemberTable[0] =  new ItemDescriptor("ef-" + i, (String)vecTempVector.get(i));
        return effectiveMemberTable;
      }
      catch (Exception e)
      {
        IDSTrace.logError("Error in MembersBean.getEffectiveMembersTableRowAt "+ e);
        return null;
      }      
    }
    
    /**
     * Get effective members table row Count.
     */         
    public int getEffectiveMembersTableRowCount() 
    {
        // Before the first effective members load the list is absent and the table has zero rows.
        if(memDetailsObject.getOrigEffectiveMembers() != null)
        {
          return (memDetailsObject.getOrigEffectiveMembers()).size();
        } 
        else
          return 0;  
    }
    
     /**
     * Get effective members table row status.
     */            
    public int getEffectiveMembersTableRowStatus() 
    {
        return 3;
    }
    
     /**
     * Get effective members table row structure.
     */          
    public ColumnDescriptor[] getEffectiveMembersTableRowStructure() 
    {
        return m_cdEffectiveMembersTableStructure;
    }

    /**
     * Returns the capabilities; none are provided.
     */
    public Capabilities getCapabilities() {
        return null;
    }
   
    /**
     * Validates the pending changes and saves them to the server.
     */
    public void verifyChanges() throws IllegalUserDataException {
        
        // One-slot argument array that carries the attribute name into the MUST_ATTR message.
        String[] argsMessage = new String[1];
        boolean bool_Continue = false;
        // After a successful Apply these two attributes are read back so the dynamic and nested
        // tables show what the server now holds.
        final String[] attrNames = {MEMBERURL_ATTR, MEMBERGROUP_ATTR};       
               
        // Check whether the mandatory attributes are set or not.
        if(doesMemberAttrExist && isMemberAttrMUST && 
            bool_MembersChanged && ((memDetailsObject.getUpdatedMembers() == null)
                || ((memDetailsObject.getUpdatedMembers()).size() < 1)))
        {
          // Reached only for an attribute the entry may hold, that some object class requires and
          // that the user changed, whose edited list is now missing or empty; the save stops
          // before anything is sent. Example: a group class requiring member, and the user removed
          // every member, gives MUST_ATTR with "member" and an IllegalUserDataException.
          argsMessage[0] = MEMBER_ATTR;
          showErrorTaskMessage(null, resLoaderMessage.format("MUST_ATTR",argsMessage));          
          throw new IllegalUserDataException();
        }
        
        // The same mandatory check for uniquemember, then memberurl and ibm-membergroup; the first
        // failing attribute ends the method.
        if(doesUniqMemberAttrExist && isUniqMemberAttrMUST &&
            bool_UniqMembersChanged && ((memDetailsObject.getUpdatedUniqueMembers() == null)
                || ((memDetailsObject.getUpdatedUniqueMembers()).size() < 1)))
        {
          argsMessage[0] = UNIQMEMBER_ATTR;
          showErrorTaskMessage(null, resLoaderMessage.format("MUST_ATTR",argsMessage));          
          throw new IllegalUserDataException();
        }
        
        if(doesMemberURLAttrExist && isMemberURLAttrMUST &&
            bool_MemberURLsChanged && ((memDetailsObject.getUpdatedMemberURLs() == null)
                || ((memDetailsObject.getUpdatedMemberURLs()).size() < 1)))
        {
          argsMessage[0] = MEMBERURL_ATTR;
          showErrorTaskMessage(null, resLoaderMessage.format("MUST_ATTR",argsMessage));          
          throw new IllegalUserDataException();
        }
        
        if(doesMemberGroupExist && isMemberGroupAttrMUST &&
            bool_MemberGroupsChanged && ((memDetailsObject.getUpdatedMemberGroups() == null)
                || ((memDetailsObject.getUpdatedMemberGroups()).size() < 1)))
        {
          argsMessage[0] = MEMBERGROUP_ATTR;
          showErrorTaskMessage(null, resLoaderMessage.format("MUST_ATTR",argsMessage));          
          throw new IllegalUserDataException();
        }
         
        // Records whether anything was pending before committing, because each successful commit
        // clears its own flag and the Apply branch needs the earlier state.
        if(bool_MembersChanged || bool_UniqMembersChanged 
             || bool_MemberURLsChanged || bool_MemberGroupsChanged)
           bool_Continue = true;
          
        // Commit changes to the server depending on the attribute
        try
        {
           // Attributes are written in the fixed order member, uniquemember, memberurl,
           // ibm-membergroup, each with its own request; when a later one fails, the earlier ones
           // are already stored and their pending state cleared, while the failed one keeps its
           // pending changes for the next attempt.
           if(doesMemberAttrExist && bool_MembersChanged)
           {
             if(!commitMemberChanges())
                throw new IllegalUserDataException();
           }
           
           if(doesUniqMemberAttrExist && bool_UniqMembersChanged)
           {
             if(!commitUniqMemberChanges())
                throw new IllegalUserDataException();
           }
           
           if(doesMemberURLAttrExist && bool_MemberURLsChanged)
           {
             if(!commitMemberURLChanges())
                throw new IllegalUserDataException();
           }
           
           if(doesMemberGroupExist && bool_MemberGroupsChanged)
           {
             if(!commitMemberGroupChanges())
                throw new IllegalUserDataException();
           }  
           
        }
        catch (Exception e) 
        {
            // The IllegalUserDataException raised above when a commit returns false is also caught
            // here, so the failure is logged and SAVEDNOTCHANGES posted again before a new
            // IllegalUserDataException leaves the method.
            IDSTrace.logError("Error in MembersBean.verifyChanges "+e);
            statusManager.putErrorCompletion(strTaskName, resLoaderMessage.format("SAVEDNOTCHANGES"));
            throw new IllegalUserDataException();
        }
        
        // On an Apply request, reload the saved values and refresh the tables
        if (isApplyRequest)  
        {  
          // When something was pending, the memberurl and ibm-membergroup values are read back and
          // copied into the edited lists so those tables match the server; the member and
          // uniquemember lists stay as edited.
          if(bool_Continue)
          {
            if(doesMemberURLAttrExist || doesMemberGroupExist)
            {
              try
              {  
                populateMemberDetails(attrNames);
                memDetailsObject.setUpdatedMemberURLs(memDetailsObject.getOrigMemberURLs());
                memDetailsObject.setUpdatedMemberGroups(memDetailsObject.getOrigMemberGroups());
                members_utm.refreshElement("Nested_groups.NG_Table");
                members_utm.refreshElement("Dynamic_group_filters.DynamicTable");    
              }  
              catch (Exception e) 
              {
                // A failed read-back is only logged; the save itself already succeeded, so
                // SAVEDCHANGES is still posted below.
                IDSTrace.logError("Error in MembersBean.verifyChanges "+ e);
              }  
            }
            // With nothing pending the Apply still completes, reporting NO_UPDATES instead of
            // SAVEDCHANGES.
            statusManager.putSuccessCompletion(strTaskName, resLoaderMessage.format("SAVEDCHANGES"));
          }
          else
            statusManager.putSuccessCompletion(strTaskName, resLoaderMessage.format("NO_UPDATES"));
          
          // Reset so a later call posts a status and reloads only if Apply sets the flag again.
          isApplyRequest = false;
        } 
    }

    /**
     * Saves member changes to the server.
     */    
    public boolean commitMemberChanges()
    {
        // A named attribute with no values; used in a REMOVE_ATTRIBUTE modification, JNDI treats
        // it as removing every value, which both Remove All and the single-valued clear depend on.
        BasicAttribute attrWholeMember = new BasicAttribute(MEMBER_ATTR);
        Vector vecModItems = new Vector(10);
        ModificationItem[] modItems;
        String[] argsMessage = new String[2];
        argsMessage[0] = MEMBER_ATTR;
        
        try
        {  
          // Check if attribute is single or multi valued
          if(isMemberMultiValued)
          {
            // Multi-valued with Remove All: the whole attribute is removed, then values entered
            // afterwards are added. Example: server holds A,B; the user runs Remove All and adds
            // C, giving [REMOVE member, ADD member C]. Without Remove All, pending additions are
            // sent as ADD and pending removals as REMOVE, additions first.
            if(bool_MemberRemoveAll)
            {
              vecModItems.add(new ModificationItem(DirContext.REMOVE_ATTRIBUTE, attrWholeMember));
              if (attrMemberAdded.size() > 0)
              {  
                vecModItems.add(new ModificationItem(DirContext.ADD_ATTRIBUTE, attrMemberAdded));
              }
            }
            else
            {
              if (attrMemberAdded.size() > 0)
              {  
                vecModItems.add(new ModificationItem(DirContext.ADD_ATTRIBUTE, attrMemberAdded));
              }
              if (attrMemberRemoved.size() > 0)
              {  
                vecModItems.add(new ModificationItem(DirContext.REMOVE_ATTRIBUTE, attrMemberRemoved));
              }
            }
          }
          else
          {
            // Single-valued: a pending value replaces whatever is stored; with no pending value
            // the attribute is removed entirely.
            if(attrMemberAdded.size() > 0)
            {
              vecModItems.add(new ModificationItem(DirContext.REPLACE_ATTRIBUTE, attrMemberAdded));
            }
            else
            {
              vecModItems.add(new ModificationItem(DirContext.REMOVE_ATTRIBUTE, attrWholeMember));
            }
          }  
          // The changed and Remove All flags and the pending value sets are cleared only after the
          // server call returns, so a rejected request is sent again on the next Apply.
          attrWholeMember = null;
          // All modifications go to the server in one modifyAttributes call for the selected
          // entry, so a Remove All and the following additions travel together.
          modItems = new ModificationItem[vecModItems.size()];
          vecModItems.toArray(modItems);
          ldapCtx.modifyAttributes(nameEntryDN, modItems);    
          // Pending state is cleared only after the call returns, so a rejected request is sent
          // again unchanged on the next save.
          bool_MembersChanged = false;
          bool_MemberRemoveAll = false;
          attrMemberAdded.clear(); 
          attrMemberRemoved.clear();
          return true;
        }
        catch (AttributeInUseException ae) 
        {
          // AttributeInUseException, thrown for example when an added value is already present,
          // gets a dialog naming the attribute and quoting the server's text; every failure
          // returns false so verifyChanges stops.
          argsMessage[1] = ae.getMessage();
          IDSTrace.logError("Error in MembersBean.commitMemberChanges "+ae);
          showErrorTaskMessage(null, resLoaderMessage.format("ATTR_VALUE_EXIST",argsMessage));
          statusManager.putErrorCompletion(strTaskName, resLoaderMessage.format("SAVEDNOTCHANGES"));
          return false;
        }
        catch (NamingException e) 
        {
          // Other naming errors and unexpected failures are logged and reported as
          // SAVEDNOTCHANGES, leaving the pending changes in place.
          IDSTrace.logError("Error in MembersBean.commitMemberChanges "+e);
          statusManager.putErrorCompletion(strTaskName, resLoaderMessage.format("SAVEDNOTCHANGES"));
          return false;
        }  
        catch (Exception e) 
        {
          IDSTrace.logError("Error in MembersBean.commitMemberChanges "+e);
          statusManager.putErrorCompletion(strTaskName, resLoaderMessage.format("SAVEDNOTCHANGES"));
          return false;
        }             
    }
    
    /**
     * Saves uniqueMember changes to the server.
     */    
    public boolean commitUniqMemberChanges()
    {
        // Applies the plan of commitMemberChanges to uniquemember, with its own Remove All flag
        // and pending sets.
        BasicAttribute attrWholeUniqMember = new BasicAttribute(UNIQMEMBER_ATTR);
        Vector vecModItems = new Vector(10);
        ModificationItem[] modItems;
        String[] argsMessage = new String[2];
        argsMessage[0] = UNIQMEMBER_ATTR;
        
        try
        {  
          // Check if attribute is single or multi valued  
          if(isUniqMemberMultiValued)
          {
            // Remove All becomes a REMOVE of the whole uniquemember attribute, followed by an ADD
            // of values entered afterwards.
            if(bool_UniqMemberRemoveAll)
            {
              vecModItems.add(new ModificationItem(DirContext.REMOVE_ATTRIBUTE, attrWholeUniqMember));
              if (attrUniqMemberAdded.size() > 0)
              {  
                vecModItems.add(new ModificationItem(DirContext.ADD_ATTRIBUTE, attrUniqMemberAdded));
              }
            }
            else
            {
              if (attrUniqMemberAdded.size() > 0)
              {  
                vecModItems.add(new ModificationItem(DirContext.ADD_ATTRIBUTE, attrUniqMemberAdded));
              }
              if (attrUniqMemberRemoved.size() > 0)
              {  
                vecModItems.add(new ModificationItem(DirContext.REMOVE_ATTRIBUTE, attrUniqMemberRemoved));
              }
            }
          }
          else
          {
            // A single-valued uniquemember is written with REPLACE, or removed when nothing is
            // pending.
            if(attrUniqMemberAdded.size() > 0)
            {
              vecModItems.add(new ModificationItem(DirContext.REPLACE_ATTRIBUTE, attrUniqMemberAdded));
            }
            else
            {
              vecModItems.add(new ModificationItem(DirContext.REMOVE_ATTRIBUTE, attrWholeUniqMember));
            }
          } 
          // Flags and value sets are cleared after the request, as for member.
          attrWholeUniqMember = null;
          // One request for the entry; the flag and pending sets are cleared only once it
          // succeeds.
          modItems = new ModificationItem[vecModItems.size()];
          vecModItems.toArray(modItems);
          ldapCtx.modifyAttributes(nameEntryDN, modItems);
          bool_UniqMembersChanged = false;
          bool_UniqMemberRemoveAll = false;
          attrUniqMemberAdded.clear(); 
          attrUniqMemberRemoved.clear();
          return true;
        }    
        catch (AttributeInUseException ae) 
        {
          // The dialog arguments are the attribute name and the server's message text.
          argsMessage[1] = ae.getMessage();
          IDSTrace.logError("Error in MembersBean.commitUniqMemberChanges "+ae);
          showErrorTaskMessage(null, resLoaderMessage.format("ATTR_VALUE_EXIST",argsMessage));
          statusManager.putErrorCompletion(strTaskName, resLoaderMessage.format("SAVEDNOTCHANGES"));
          return false;
        }
        catch (NamingException e) 
        {
          // Other failures only log and post SAVEDNOTCHANGES, keeping the pending values.
          IDSTrace.logError("Error in MembersBean.commitUniqMemberChanges "+e);
          statusManager.putErrorCompletion(strTaskName, resLoaderMessage.format("SAVEDNOTCHANGES"));
          return false;
        }
        catch (Exception e) 
        {
          IDSTrace.logError("Error in MembersBean.commitUniqMemberChanges "+e);
          statusManager.putErrorCompletion(strTaskName, resLoaderMessage.format("SAVEDNOTCHANGES"));
          return false;
        }                         
    }
    
    /**
     * Saves memberURL changes to the server.
     */    
    public boolean commitMemberURLChanges()
    {
        // Same plan for memberurl; an edit made in the filter panel arrives here as a REMOVE of
        // the old URL together with an ADD of the new one.
        BasicAttribute attrWholeMemberURL = new BasicAttribute(MEMBERURL_ATTR);
        Vector vecModItems = new Vector(10);
        ModificationItem[] modItems;
        String[] argsMessage = new String[2];
        argsMessage[0] = MEMBERURL_ATTR;
        
        try
        {
          // Check if attribute is single or multi valued  
          if(isMemberURLMultiValued)
          {
            // Remove All for filters: the whole memberurl attribute is dropped first, then filters
            // added afterwards are written.
            if(bool_MemberURLRemoveAll)
            {
              vecModItems.add(new ModificationItem(DirContext.REMOVE_ATTRIBUTE, attrWholeMemberURL));
              if (attrMemberURLAdded.size() > 0)
              {  
                vecModItems.add(new ModificationItem(DirContext.ADD_ATTRIBUTE, attrMemberURLAdded));
              }
            }
            else
            {
              if (attrMemberURLAdded.size() > 0)
              {  
                vecModItems.add(new ModificationItem(DirContext.ADD_ATTRIBUTE, attrMemberURLAdded));
              }
              if (attrMemberURLRemoved.size() > 0)
              {  
                vecModItems.add(new ModificationItem(DirContext.REMOVE_ATTRIBUTE, attrMemberURLRemoved));
              }
            }
          }
          else
          {
            // A single-valued memberurl is replaced by the one pending filter, or removed when
            // none is pending.
            if(attrMemberURLAdded.size() > 0)
            {
              vecModItems.add(new ModificationItem(DirContext.REPLACE_ATTRIBUTE, attrMemberURLAdded));
            }
            else
            {
              vecModItems.add(new ModificationItem(DirContext.REMOVE_ATTRIBUTE, attrWholeMemberURL));
            }
          }  
          // Flags and value sets are cleared after the request.
          attrWholeMemberURL = null;
          modItems = new ModificationItem[vecModItems.size()];
          vecModItems.toArray(modItems);
          // Single request for the selected entry; pending filter state is cleared only after it
          // returns.
          ldapCtx.modifyAttributes(nameEntryDN, modItems);    
          bool_MemberURLsChanged = false;
          bool_MemberURLRemoveAll = false;
          attrMemberURLAdded.clear(); 
          attrMemberURLRemoved.clear();          
          return true;
        }    
        catch (AttributeInUseException ae) 
        {
          argsMessage[1] = ae.getMessage();
          IDSTrace.logError("Error in MembersBean.commitMemberURLChanges "+ae);
          showErrorTaskMessage(null, resLoaderMessage.format("ATTR_VALUE_EXIST",argsMessage));
          statusManager.putErrorCompletion(strTaskName, resLoaderMessage.format("SAVEDNOTCHANGES"));
          return false;
        }
        catch (NamingException e) 
        {
          IDSTrace.logError("Error in MembersBean.commitMemberURLChanges "+e);
          statusManager.putErrorCompletion(strTaskName, resLoaderMessage.format("SAVEDNOTCHANGES"));
          return false;
        } 
        catch (Exception e) 
        {
          IDSTrace.logError("Error in MembersBean.commitMemberURLChanges "+e);
          statusManager.putErrorCompletion(strTaskName, resLoaderMessage.format("SAVEDNOTCHANGES"));
          return false;
        }              
    }
    
    /**
     * Saves memberGroup changes to the server.
     */    
    public boolean commitMemberGroupChanges()
    {
        // Same plan for ibm-membergroup, driven by the nested group handlers.
        BasicAttribute attrWholeMemberGrp = new BasicAttribute(MEMBERGROUP_ATTR);
        Vector vecModItems = new Vector(10);
        ModificationItem[] modItems;
        String[] argsMessage = new String[2];
        argsMessage[0] = MEMBERGROUP_ATTR;
        
        try
        {
          // Check if attribute is single or multi valued  
          if(isMemberGroupMultiValued)
          {
            // Remove All drops the whole ibm-membergroup attribute before adding nested groups
            // entered afterwards.
            if(bool_MemberGrpRemoveAll)
            {
              vecModItems.add(new ModificationItem(DirContext.REMOVE_ATTRIBUTE, attrWholeMemberGrp));
              if (attrMemberGrpAdded.size() > 0)
              {  
                vecModItems.add(new ModificationItem(DirContext.ADD_ATTRIBUTE, attrMemberGrpAdded));
              }
            }
            else
            {
              if (attrMemberGrpAdded.size() > 0)
              {  
                vecModItems.add(new ModificationItem(DirContext.ADD_ATTRIBUTE, attrMemberGrpAdded));
              }
              if (attrMemberGrpRemoved.size() > 0)
              {  
                vecModItems.add(new ModificationItem(DirContext.REMOVE_ATTRIBUTE, attrMemberGrpRemoved));
              }
            }
          }
          else
          {
            // A single-valued ibm-membergroup is replaced by the pending DN, or removed when none
            // is pending.
            if(attrMemberGrpAdded.size() > 0)
            {
              vecModItems.add(new ModificationItem(DirContext.REPLACE_ATTRIBUTE, attrMemberGrpAdded));
            }
            else
            {
              vecModItems.add(new ModificationItem(DirContext.REMOVE_ATTRIBUTE, attrWholeMemberGrp));
            }  
          } 
          // Flags and value sets are cleared after the request.
          attrWholeMemberGrp = null;
          modItems = new ModificationItem[vecModItems.size()];
          vecModItems.toArray(modItems);
          // Single request for the entry; on success the nested group flags and pending sets are
          // cleared.
          ldapCtx.modifyAttributes(nameEntryDN, modItems);    
          bool_MemberGroupsChanged = false;
          bool_MemberGrpRemoveAll = false;
          attrMemberGrpAdded.clear(); 
          attrMemberGrpRemoved.clear();
          return true;
        }    
        catch (AttributeInUseException ae) 
        {
          argsMessage[1] = ae.getMessage();
          IDSTrace.logError("Error in MembersBean.commitMemberGroupChanges "+ae);
          showErrorTaskMessage(null, resLoaderMessage.format("ATTR_VALUE_EXIST",argsMessage));
          statusManager.putErrorCompletion(strTaskName, resLoaderMessage.format("SAVEDNOTCHANGES"));
          return false;
        }
        catch (NamingException e) 
        {
          IDSTrace.logError("Error in MembersBean.commitMemberGroupChanges "+e);
          statusManager.putErrorCompletion(strTaskName, resLoaderMessage.format("SAVEDNOTCHANGES"));
          return false;
        }
        catch (Exception e) 
        {
          IDSTrace.logError("Error in MembersBean.commitMemberGroupChanges "+e);
          statusManager.putErrorCompletion(strTaskName, resLoaderMessage.format("SAVEDNOTCHANGES"));
          return false;
        }                   
    }
       
    /**
     * Initializes the table and field values.
     */
    public void load() {            
        // Resets every bound text field to empty, every table to no rows and no columns, and gives
        // each selection array one slot.
        m_sNestedGroupDN = "";
        m_idNestedGroupTable = new ItemDescriptor[0][0];
        m_cdNestedGroupTableStructure = new ColumnDescriptor[0];        
        m_iNestedGroupTableSelection = new int[1];
        
        m_idDynamicFiltersTable = new ItemDescriptor[0][0];
        m_cdDynamicFiltersTableStructure = new ColumnDescriptor[0];
        m_iDynamicFiltersTableSelection = new int[1];
        
        m_sDynamicFilterBaseDN = ""; 
        m_sDynamicFilterScope = ""; 
        m_vdDynamicFilterScope = new ValueDescriptor[0];
        m_sDynamicGroupFilter = "";
        
        m_smemberDN = ""; 
        m_idmembersTable = new ItemDescriptor[0][0];
        m_cdmembersTableStructure = new ColumnDescriptor[0];
        m_imembersTableSelection = new int[1];
        
        m_suniqueMemberDN = ""; 
        m_iduniqueMembersTable = new ItemDescriptor[0][0];
        m_cduniqueMembersTableStructure = new ColumnDescriptor[0];
        m_iuniqueMembersTableSelection = new int[1];
        
        m_idEffectiveMembersTable = new ItemDescriptor[0][0];
        m_cdEffectiveMembersTableStructure = new ColumnDescriptor[0];
        // The effective members selection gets no slot; no handler reads a selection from that
        // table.
        m_iEffectiveMembersTableSelection = new int[0];       
    }
   
    /**
     * Unused. 
     */
    public void save() {        
    }
        
    /**
     * Initializes the app.
     */
    public void initBean() {
        // Only these two attributes are read at start; member and uniquemember wait for their Load
        // items, and effective members for their own Load.
        final String[]  attrNames = {MEMBERURL_ATTR, MEMBERGROUP_ATTR};
        
        // The three loaders take the task manager's locale, so setUTM must have run first.
        resLoaderMembers = new UtResourceLoader("com.ibm.ldap.admin.dit.Members", 
                members_utm.getLocale());
        resLoaderStatus = new UtResourceLoader("com.ibm.ldap.admin.utils.StatusMessage", 
                members_utm.getLocale());
        resLoaderMessage = new UtResourceLoader("com.ibm.ldap.admin.dit.message",
                members_utm.getLocale());
        // The user management object comes from the user context, so setUC must also precede this
        // method.
        userMgmt = (IDSUserManagement)members_uc.getUserObject();
                
        statusManager = (IDSStatusManager)userMgmt.getObject("IDSStatusManager");        
        // Posts an empty ready status under the task name, so setTaskName must have run as well.
        statusManager.putReady(strTaskName, "");
        userInfo= (IDSUser)userMgmt.getObject("IDSUser");
        try {
            // Without a node from the caller, logs on with the current user's server; the
            // DMTException thrown on failure is caught just below.
            if (serverNode == null) 
                if(serverLogon()!=0) throw new DMTException();
        }
        catch (DMTException exception) {
            // The catch posts STR_SERVER_CONNECT_ERROR, logs, and throws a fresh DMTException so
            // the task does not open without a connection.
            statusManager.putErrorCompletion(strTaskName, resLoaderStatus.format("STR_SERVER_CONNECT_ERROR"));
            IDSTrace.logError("Error in MembersBean.initBean Cannot connect to server");
            throw new DMTException();
        }   
        
        // The server node is non-null from here on, and its LDAP server supplies the context used
        // by every later call.
        ldapCtx = serverNode.getLDAPServer().getDirCtx();
        // A NamingException here is ignored and leaves ldapParser null.
        try {ldapParser = ldapCtx.getNameParser("");}
        catch (NamingException e) {}  
        
        // if it is group entry
        if(isGroupEntry())
        {
          // Disable preview for nested groups & dynamic group filters
          members_utm.setEnabled("Nested_groups.ContextMenu1.PreviewItem", false);
          // Preview stays disabled for both dynamic filters and nested groups; the nested preview
          // handler does nothing.
          members_utm.setEnabled("Dynamic_group_filters.ContextMenu1.PreviewItem", false);
          
          // Set Member's property sheet caption text
          members_utm.setCaptionText("Members_PropertySheet", 
                members_utm.getCaptionText("Members_PropertySheet")+": "+ nameEntryDN.toString());  
                
          // Enable only the applicable panes based on the attributes existing in the entry
          if(!doesMemberAttrExist && !doesUniqMemberAttrExist)
            members_utm.setShown("static_members",false);
          else
          {
          // With only one of member and uniquemember allowed, the groups belonging to the other
          // one inside the static members pane are hidden.
          if(!doesMemberAttrExist) {
            members_utm.setShown("static_members.Group2",false);
            members_utm.setShown("static_members.Group4",false);}
          if(!doesUniqMemberAttrExist) {
            members_utm.setShown("static_members.Group6",false);
            members_utm.setShown("static_members.Group7",false);}
          }
          // The dynamic filters and nested groups panes appear only when the entry may hold
          // memberurl or ibm-membergroup respectively.
          if(!doesMemberURLAttrExist)
            members_utm.setShown("Dynamic_group_filters",false);
          if(!doesMemberGroupExist)
            members_utm.setShown("Nested_groups",false);
            
          // Preselects the first pane that can show data: static members when member or
          // uniquemember is allowed, else dynamic filters, else nested groups.
          if(!doesMemberAttrExist && !doesUniqMemberAttrExist)
          {
            if(doesMemberURLAttrExist)
            {
              members_utm.setSelected("static_members", false);
              members_utm.setSelected("Dynamic_group_filters", true);
              members_utm.setSelected("Nested_groups", false);
              members_utm.setSelected("Effective_members", false);
            }
            else if(doesMemberGroupExist)
            {
              members_utm.setSelected("static_members", false);
              members_utm.setSelected("Dynamic_group_filters", false);
              members_utm.setSelected("Nested_groups", true);
              members_utm.setSelected("Effective_members", false);
            }
          }
          else
          {
            members_utm.setSelected("static_members", true);
            members_utm.setSelected("Dynamic_group_filters", false);
            members_utm.setSelected("Nested_groups", false);
            members_utm.setSelected("Effective_members", false);
          }
          
          // Change the caption text, labels to indicate single valued/multi valued
          if(doesMemberAttrExist && !isMemberMultiValued)
          {
            // A single-valued attribute gets the SINGLE_VALUED text appended to its caption,
            // matching the Add lock the row-count getters apply.
            members_utm.setCaptionText("static_members.strMemberDN", members_utm.getCaptionText("static_members.strMemberDN")+" "+resLoaderMembers.format("SINGLE_VALUED"));
          }
          if(doesUniqMemberAttrExist && !isUniqMemberMultiValued)
          {
            members_utm.setCaptionText("static_members.strUniqueMember", members_utm.getCaptionText("static_members.strUniqueMember")+" "+resLoaderMembers.format("SINGLE_VALUED"));
          }
          if(doesMemberURLAttrExist && !isMemberURLMultiValued)
          {
            members_utm.setCaptionText("Dynamic_group_filters.DynamicTable", members_utm.getCaptionText("Dynamic_group_filters.DynamicTable")+" "+resLoaderMembers.format("SINGLE_VALUED"));
          }
          if(doesMemberGroupExist && !isMemberGroupMultiValued)
          {
            members_utm.setCaptionText("Nested_groups.strNestedGrpDN", members_utm.getCaptionText("Nested_groups.strNestedGrpDN")+" "+resLoaderMembers.format("SINGLE_VALUED"));
          } 
          
          // Populate the appropriate members details & refresh the tables based on the same
          memDetailsObject = new MemberDetailsObject(objNode.getName());
          // memDetailsObject has just been created for the selected entry; dynamic filters and
          // nested groups are read now and copied into the edited lists so those tables open with
          // the server's values.
          if(doesMemberURLAttrExist || doesMemberGroupExist)
          {  
            populateMemberDetails(attrNames);
            memDetailsObject.setUpdatedMemberURLs(memDetailsObject.getOrigMemberURLs());
            memDetailsObject.setUpdatedMemberGroups(memDetailsObject.getOrigMemberGroups());
          }  
          
          // Set the Effective Members heading
          final String EFFECTIVE_MEMBERS = "EFFECTIVE_MEMBERS";
          // The heading uses the LOAD word until the first effective members load switches it to
          // REFRESH.
          String oParam[] = new String[1];
          oParam[0] = resLoaderMessage.format("LOAD");
          members_utm.setValue("Effective_members.Members_Heading", resLoaderMessage.format(EFFECTIVE_MEMBERS, oParam));
        }
        else
        {   
            // An entry whose object classes allow none of the four membership attributes is not a
            // group; the task shows NO_GROUP_ENTRY and aborts with DMTException.
            showErrorTaskMessage(resLoaderMessage,"NO_GROUP_ENTRY");
            throw new DMTException();
        }
    }
    
    /**
     * Populate the members vectors.
     */
    public void populateMemberDetails(String[] attrNames)
    {
        Attributes attrs;
        Attribute attrTempAttr = null;
        Vector vecTemp;
        
      try
      { 
        // Reads just the requested attributes of the selected entry in one call; each one present
        // becomes the Orig list of the matching attribute.
        attrs = ldapCtx.getAttributes(objNode.getName(), attrNames);
        
        // Loop through all the attributes specified
        for (int i = 0; i < attrNames.length; i++)
        {
          attrTempAttr = attrs.get(attrNames[i]);
          // An attribute the entry does not hold is skipped, so the matching Orig list is left
          // untouched.
          if(attrTempAttr != null)
          {
            vecTemp = new Vector();
            for(int j = 0; j < attrTempAttr.size(); j++)
            {
              vecTemp.add((String) attrTempAttr.get(j));
            }
            // Each requested name is tested against all five constants, ignoring case, so callers
            // may ask for any mix; a name matching none is read but not stored.
            if(attrNames[i].equalsIgnoreCase(MEMBER_ATTR))
              memDetailsObject.setOrigMembers(vecTemp);
            if(attrNames[i].equalsIgnoreCase(UNIQMEMBER_ATTR))
              memDetailsObject.setOrigUniqueMembers(vecTemp);
            if(attrNames[i].equalsIgnoreCase(MEMBERURL_ATTR))
              memDetailsObject.setOrigMemberURLs(vecTemp);
            if(attrNames[i].equalsIgnoreCase(MEMBERGROUP_ATTR))
              memDetailsObject.setOrigMemberGroups(vecTemp);
            if(attrNames[i].equalsIgnoreCase(EFFECMEMBER_ATTR))
              memDetailsObject.setOrigEffectiveMembers(vecTemp);
            
            // Nulling the locals keeps one attribute's values from being stored under the next
            // name.
            attrTempAttr = null;
            vecTemp = null;
          }
        
        }
        return;
      }
      catch (NamingException e)
      {
        // Read failures are logged only; callers carry on with whatever lists were set before.
        IDSTrace.logError("Error in MembersBean.populateMemberDetails "+e);
      }
      catch (Exception e)
      {
        IDSTrace.logError("Error in MembersBean.populateMemberDetails "+e);
      }  
    }
    
    /**
     * finds out if the attributes are multivalued.
     */
    public void findMultiValuedAttrs()
    {        
      // Reads the multi-valued flag of each of the four attributes from the schema's attribute
      // definitions; isGroupEntry calls this after setting schemaDnNode, and any exception reaches
      // isGroupEntry's catch.
      AttributeContainerNode attrContainerNode = schemaDnNode.getAttributeNodes();

      isMemberMultiValued = attrContainerNode.getAttributeDefNode(MEMBER_ATTR).
                              isMultivalued();
      isUniqMemberMultiValued = attrContainerNode.getAttributeDefNode(UNIQMEMBER_ATTR).
                              isMultivalued();
      isMemberURLMultiValued = attrContainerNode.getAttributeDefNode(MEMBERURL_ATTR).
                              isMultivalued();
      isMemberGroupMultiValued = attrContainerNode.getAttributeDefNode(MEMBERGROUP_ATTR).
                                  isMultivalued();
    }
    
     /**
     * Performs the following functions:<br><br>
     * 1. Finds out the objectclass attributes of the selected entry.<br>
     * 2. For each objectclass value of the entry, make a list of all the
     *  corresponding objectclass nodes.<br>
     * 3. Find out whether member, uniqueMember, memberURL or memberGroup attributes are
     *  "mandatory/optional", "single valued/multivalued" etc.
     */    
    public boolean isGroupEntry(){
        
        Attributes searchAttrs;
        Attribute attrObjectClass;
        ObjectClassNode GrpObjClassNode;
        int iObjectClass_Type;
        
        // Only objectclass is read; strMembersAttr keeps the order member, uniquemember,
        // memberurl, ibm-membergroup that the index tests below rely on.
        String[] searchAttributes ={OBJECTCLASS_ATTR};
        String[] strMembersAttr ={MEMBER_ATTR,UNIQMEMBER_ATTR,MEMBERURL_ATTR,MEMBERGROUP_ATTR};
        boolean boolIsThisGroupEntry = false;
        
        try {
            // Get the objectclass of the selected DN 
            nameEntryDN = objNode.getName(); 
            // nameEntryDN is assigned before the read and is later used by the commits and the
            // sheet caption.
            searchAttrs = ldapCtx.getAttributes(nameEntryDN, searchAttributes);
            attrObjectClass = searchAttrs.get(searchAttributes[0]);
            
            schemaDnNode = serverNode.getSchemaNode();
            // The multi-valued flags must be known before initBean labels captions and before the
            // row-count getters lock Add.
            findMultiValuedAttrs();
            
            // Loop through the objectclass values of the DN & find corres. objectclass nodes
            for(int i=0; i < attrObjectClass.size(); i++) 
            {
              // Each objectclass value is looked up as a schema node; classes whose type equals
              // ABSTRACT_CLASS are skipped entirely.
              GrpObjClassNode = schemaDnNode.getObjectClassNode((String)attrObjectClass.get(i));
              
              iObjectClass_Type = GrpObjClassNode.getObjectClassType();  
             
              if( iObjectClass_Type != ABSTRACT_CLASS)
              {   
                Hashtable htMustAttributes = GrpObjClassNode.getMustAttributes();
                Hashtable htMayAttributes = GrpObjClassNode.getMayAttributes();
                
                // Per-class flag; a class that allows any of the four attributes is added once to
                // vecGroupObjClasses, whatever number it allows.
                boolIsThisGroupEntry = false;
                
                // Check if the objectclass allows member
                if((htMustAttributes != null && htMustAttributes.containsKey(strMembersAttr[0])) ||
                    (htMayAttributes != null && htMayAttributes.containsKey(strMembersAttr[0])))
                {
                    // MUST or MAY both make member usable; MUST also sets the mandatory flag.
                    // Flags only ever turn on, so across classes the result is an OR: one class
                    // with member in MAY and another with it in MUST leaves isMemberAttrMUST true.
                    boolIsThisGroupEntry = true;
                    // Check if member is Optional or mandatory 
                    if(htMustAttributes != null && htMustAttributes.containsKey(strMembersAttr[0]))
                        isMemberAttrMUST = true;
                    
                    if(!doesMemberAttrExist)
                        doesMemberAttrExist = true;
                                        
                    if(!EffecMembersExist)
                        EffecMembersExist = true;
                                                                    
                    // Add this objectclass node to a vector of members' objectclass nodes
                    vecMembersGrpObjClasses.add(GrpObjClassNode); 
                } 
                if((htMustAttributes != null && htMustAttributes.containsKey(strMembersAttr[1])) ||
                    (htMayAttributes != null && htMayAttributes.containsKey(strMembersAttr[1])))
                {
                    boolIsThisGroupEntry = true;
                    // Check if uniquemember is Optional or mandatory 
                    if(htMustAttributes != null && htMustAttributes.containsKey(strMembersAttr[1]))
                        isUniqMemberAttrMUST = true;
                    
                    if(!doesUniqMemberAttrExist)
                        doesUniqMemberAttrExist = true;
                        
                    if(!EffecMembersExist)
                        EffecMembersExist = true;
                                                            
                    // Add this objectclass node to a vector of uniquemembers' objectclass nodes
                    vecUniqMembersGrpObjClasses.add(GrpObjClassNode); 
                } 
                if((htMustAttributes != null && htMustAttributes.containsKey(strMembersAttr[2])) ||
                   (htMayAttributes != null && htMayAttributes.containsKey(strMembersAttr[2])))
                {
                    boolIsThisGroupEntry = true; 
                    // Check if memberURL is Optional or mandatory 
                    if(htMustAttributes != null && htMustAttributes.containsKey(strMembersAttr[2]))
                       isMemberURLAttrMUST = true;
                    
                    if(!doesMemberURLAttrExist)
                       doesMemberURLAttrExist = true;
                                        
                    if(!EffecMembersExist)
                       EffecMembersExist = true;
                    
                    // Add this objectclass node to a vector of memberURLs' objectclass nodes
                    vecDynamicGrpObjClasses.add(GrpObjClassNode);
                }
                
                if((htMustAttributes != null && htMustAttributes.containsKey(strMembersAttr[3])) ||
                    (htMayAttributes != null && htMayAttributes.containsKey(strMembersAttr[3])))
                {
                    boolIsThisGroupEntry = true;
                    // Check if memberGroup is Optional or mandatory 
                    if(htMustAttributes != null && htMustAttributes.containsKey(strMembersAttr[3]))
                       isMemberGroupAttrMUST = true;
                    
                    if(!doesMemberGroupExist)
                       doesMemberGroupExist = true;
                    
                    if(!EffecMembersExist)
                       EffecMembersExist = true;
                                                        
                    // Add this objectclass node to a vector of memberGroups' objectclass nodes
                    vecNestedGrpObjClasses.add(GrpObjClassNode);  
                }
                
                // vecGroupObjClasses is later matched against a candidate DN's object classes in
                // isNestedGroupDN.
                if(boolIsThisGroupEntry)
                    vecGroupObjClasses.add(GrpObjClassNode);                                        
                        
                htMustAttributes = null;
                htMayAttributes = null;
                GrpObjClassNode = null;
              } 
            }
        }
        catch (NamingException e) {
            // Errors are logged and the flags gathered so far decide the result, so a failure
            // before the first match yields false and initBean reports a non-group entry.
            IDSTrace.logError("Error in MembersBean.isGroupEntry:"+e);
        }
        catch (Exception e) {
            IDSTrace.logError("Error in MembersBean.isGroupEntry:"+e);
        }
        // True when at least one membership attribute is allowed by a non-abstract class of the
        // entry.
        return EffecMembersExist;
    }
   
    /**
     * The actionPerformed.
     */  
    public void actionPerformed(TaskActionEvent event) {        
        
        String strBrowsedDN = "";
        final String[]  effectiveMembersAttr = {EFFECMEMBER_ATTR};
        final String[]  memberAttr = {MEMBER_ATTR};
        final String[]  uniqueMemberAttr = {UNIQMEMBER_ATTR};

        // Every event first clears the status line so an earlier success or error message
        // disappears.
        statusManager.putReady(strTaskName, "");
        
        // Lanch the DN browser
        if(event.getElementName().equalsIgnoreCase("Nested_groups.NG_Browse_Button"))
        {
            // storeElement copies the typed DN into the bean before the browser runs; a blank
            // browse result keeps that text in the field.
            members_utm.storeElement("Nested_groups.strNestedGrpDN");
            strBrowsedDN = getBrowsedDN().trim();
            
            if(strBrowsedDN != null && !strBrowsedDN.trim().equalsIgnoreCase("")) 
                m_sNestedGroupDN = strBrowsedDN;                    
            members_utm.refreshElement("Nested_groups.strNestedGrpDN");
        }
        
        // Handle Add to List button
        else if(event.getElementName().equalsIgnoreCase("Nested_groups.NG_Add_Button"))
        {
            // A nested group DN must be non-blank, must parse as a DN and must not already be in
            // the edited list; the value is stored as typed, only its trimmed form is checked for
            // syntax.
            members_utm.storeElement("Nested_groups.strNestedGrpDN");
            
            if(m_sNestedGroupDN != null && !m_sNestedGroupDN.trim().equalsIgnoreCase(""))
            {
                // Check 1: This is a valid DN?
                if(!isValidDN(m_sNestedGroupDN.trim()))
                {
                    showErrorTaskMessage(resLoaderMessage, "INVALID_DN");
                }
                else
                {
                  // Check 2: This value does not already exist?   
                  Vector vecNestedGrps = memDetailsObject.getUpdatedMemberGroups();
                  // When no list exists yet, a new one is created and becomes the edited list.
                  if(vecNestedGrps == null)
                     vecNestedGrps = new Vector();
                  
                  if(vecNestedGrps.contains(m_sNestedGroupDN))
                  {   
                    showErrorTaskMessage(resLoaderMessage, "ENTRY_EXISTS");
                  }
                  else
                  {
                    vecNestedGrps.add(m_sNestedGroupDN);                   
                    memDetailsObject.setUpdatedMemberGroups(vecNestedGrps);
                    
                    // Refresh 1: Update the global vector to indicate what gets saved on the server later.
                    if(!attrMemberGrpRemoved.contains(m_sNestedGroupDN))
                    {  
                        // The DN was not pending removal, so it becomes a pending addition; had it
                        // been removed earlier in this session, the else branch only cancels that
                        // removal and nothing is sent for it.
                        attrMemberGrpAdded.add(m_sNestedGroupDN);
                        bool_MemberGroupsChanged = true; 
                    }
                    else
                        attrMemberGrpRemoved.remove(m_sNestedGroupDN);
                    
                    // Refresh 2: Clear the DN text field            
                    m_sNestedGroupDN = "";
                    members_utm.refreshElement("Nested_groups.strNestedGrpDN");
                  
                    // Refresh 3: Update the table
                    members_utm.refreshElement("Nested_groups.NG_Table");
                  }
                }  
            }
            else
            {
                showErrorTaskMessage(resLoaderMessage, "NOVAL_ENTERED");
            }       
        }
        
        // Handle Remove button for Nested Groups
        else if(event.getElementName().equalsIgnoreCase("Nested_groups.ContextMenu1.RemoveItem"))
        {
            members_utm.storeElement("Nested_groups.NG_Table");
            int iRemoveItem = 0; 
            
            // Only the first selected row is removed, and only after the warning returns 0, the OK
            // choice.
            iRemoveItem = m_iNestedGroupTableSelection[0];            
            if(showWarningTaskMessage(resLoaderMessage, "DELETE_NODE") == 0)
            {
              Vector vecNestedGrps = memDetailsObject.getUpdatedMemberGroups();
              String strRemovedDN = (String)vecNestedGrps.elementAt(iRemoveItem);
              vecNestedGrps.remove(iRemoveItem);
              memDetailsObject.setUpdatedMemberGroups(vecNestedGrps);
              
              // Refresh 1: Clear the DN text field
              m_sNestedGroupDN = "";
              members_utm.refreshElement("Nested_groups.strNestedGrpDN");
              
              // Refresh 2: Update the table
              members_utm.refreshElement("Nested_groups.NG_Table");
              
              // Refresh 3: Update the global vector to indicate what gets saved on the server later.
              if(!(attrMemberGrpAdded.contains(strRemovedDN)))
              {
                // The DN was not added in this session, so it becomes a pending removal; a DN that
                // was added in this session just leaves the pending additions, giving no net
                // change.
                attrMemberGrpRemoved.add(strRemovedDN);
                bool_MemberGroupsChanged = true; 
              }  
              else
              {  
                attrMemberGrpAdded.remove(strRemovedDN);
              }  
            }    
        }
        
         // Handle Remove All button for Nested Groups
        else if(event.getElementName().equalsIgnoreCase("Nested_groups.ContextMenu1.RemoveAllItem"))
        {
            members_utm.storeElement("Nested_groups.NG_Table");
                                    
            // Remove All empties the edited list after DELETEALL is confirmed.
            if(showWarningTaskMessage(resLoaderMessage, "DELETEALL") == 0)
            {
              Vector vecNestedGrps = memDetailsObject.getUpdatedMemberGroups();
              vecNestedGrps.clear();
              memDetailsObject.setUpdatedMemberGroups(vecNestedGrps); 
              
              // Refresh 1: Clear the DN text field
              m_sNestedGroupDN = "";
              members_utm.refreshElement("Nested_groups.strNestedGrpDN");
              
              // Refresh 2: Update the table
              members_utm.refreshElement("Nested_groups.NG_Table");
              
              // Refresh 3: Update the global vector to indicate what gets saved on the server later.
              bool_MemberGroupsChanged = true;
              // All pending values are discarded and the Remove All flag set, so the commit
              // deletes the whole ibm-membergroup attribute and then adds anything entered
              // afterwards.
              bool_MemberGrpRemoveAll = true;
              attrMemberGrpAdded.clear();
              attrMemberGrpRemoved.clear();    
            }    
        }
        
        // Preview button for Nested Groups does nothing
        else if(event.getElementName().equalsIgnoreCase("Nested_groups.ContextMenu1.PreviewItem"))
        {
        } 
               
        // Handle Add button for Dynamic Group Filters
        else if(event.getElementName().equalsIgnoreCase("Dynamic_group_filters.ContextMenu1.AddItem")){
            // Add and Edit copy all fields into the bean, run the filter panel and redraw the
            // table with whatever it changed.
            members_utm.storeAllElements();
            launchAddEditURLPanel(ADD);
            members_utm.refreshElement("Dynamic_group_filters.DynamicTable");
        }
                
        // Handle Edit button for Dynamic Group Filters
        else if(event.getElementName().equalsIgnoreCase("Dynamic_group_filters.ContextMenu1.EditItem")){
            members_utm.storeAllElements();
            launchAddEditURLPanel(EDIT);
            members_utm.refreshElement("Dynamic_group_filters.DynamicTable");
        }
        
        // Handle Remove button for Dynamic Group Filters
        else if(event.getElementName().equalsIgnoreCase("Dynamic_group_filters.ContextMenu1.RemoveItem")){
            members_utm.storeElement("Dynamic_group_filters.DynamicTable");
            int iRemoveItem = 0;
            
            // Removes the first selected filter after confirmation; a filter added in this session
            // just leaves the pending additions, any other becomes a pending removal.
            iRemoveItem = m_iDynamicFiltersTableSelection[0];            
            if(showWarningTaskMessage(resLoaderMessage, "DELETE_NODE") == 0)
            {
              Vector vecMemberURLs = memDetailsObject.getUpdatedMemberURLs();
              String strRemovedURL = (String)vecMemberURLs.elementAt(iRemoveItem);
              vecMemberURLs.remove(iRemoveItem);
              memDetailsObject.setUpdatedMemberURLs(vecMemberURLs);
              
              // Refresh 1: Update the table
              members_utm.refreshElement("Dynamic_group_filters.DynamicTable");
              
              // Refresh 2: Update the global vector to indicate what gets saved on the server later.             
              if(!(attrMemberURLAdded.contains(strRemovedURL)))
              {
                attrMemberURLRemoved.add(strRemovedURL);
                bool_MemberURLsChanged = true; 
              } 
              else
              {
                attrMemberURLAdded.remove(strRemovedURL);
              }  
            }    
        }   
        
        // Handle Remove All button for Dynamic Group Filters
        else if(event.getElementName().equalsIgnoreCase("Dynamic_group_filters.ContextMenu1.RemoveAllItem"))
        {
            members_utm.storeElement("Dynamic_group_filters.DynamicTable");
                                
            if(showWarningTaskMessage(resLoaderMessage, "DELETEALL") == 0)
            {
              // Remove All for filters empties the edited list, discards pending values and sets
              // the Remove All flag for the commit.
              Vector vecMemberURLs = memDetailsObject.getUpdatedMemberURLs();
              vecMemberURLs.clear();
              memDetailsObject.setUpdatedMemberURLs(vecMemberURLs); 
              
              // Refresh 1: Update the table
              members_utm.refreshElement("Dynamic_group_filters.DynamicTable");
              
              // Refresh 2: Update the global vector to indicate what gets saved on the server later.
              bool_MemberURLsChanged = true;
              bool_MemberURLRemoveAll = true;
              attrMemberURLAdded.clear();
              attrMemberURLRemoved.clear();    
            }    
        }   
        
        // Lanch the static Member's DN browser
        else if(event.getElementName().equalsIgnoreCase("static_members.SM_Browse_Button"))
        {
            // The browser result replaces the member field text only when it is not blank.
            members_utm.storeElement("static_members.strMemberDN");
            strBrowsedDN = getBrowsedDN().trim();
            
            if(strBrowsedDN != null && !strBrowsedDN.trim().equalsIgnoreCase("")) 
                m_smemberDN = strBrowsedDN;                    
            members_utm.refreshElement("static_members.strMemberDN");
        }
        
        // Handle Add to List button for static Members
        else if(event.getElementName().equalsIgnoreCase("static_members.SM_Add_Button"))
        {
            members_utm.storeElement("static_members.strMemberDN");
            
            // Static member add: the DN is trimmed before the syntax check, the duplicate check
            // and storing.
            if(m_smemberDN != null && !m_smemberDN.trim().equalsIgnoreCase(""))
            {
                // Check 1: This is a valid DN?
                if(!isValidDN(m_smemberDN.trim()))
                {
                    showErrorTaskMessage(resLoaderMessage, "INVALID_DN");
                }
                else
                {  
                  // Before the member list has been loaded, adding shows the warning panel unless
                  // the user turned it off; the panel's choice 1 rejects the add.
                  boolean bool_AddAccepted = true;
                  // Warn the user that this option is most useful only for deletion 
                  // when he loads the members list at least once. 
                  if(!membersLoaded)
                  {
                    if(!bool_disableMembersMsg)
                    {
                       if((displayWarningMsgPanel(true)) == 1)
                          bool_AddAccepted = false;
                    }   
                  }       
                  
                  if(bool_AddAccepted)
                  {
                  // Check 2: This value does not already exist?  
                  Vector vecMembers = memDetailsObject.getUpdatedMembers();
                  
                  // The duplicate check compares only against the edited list, not the server.
                  if(memDetailsObject.getUpdatedMembers().contains(m_smemberDN.trim()))
                  {   
                    showErrorTaskMessage(resLoaderMessage, "ENTRY_EXISTS");
                  }
                  else
                  {
                    vecMembers.add(m_smemberDN.trim());
                    memDetailsObject.setUpdatedMembers(vecMembers);
                    
                    // Refresh 1: Update the global vector to indicate what gets saved on the server later.
                    if(!attrMemberRemoved.contains(m_smemberDN.trim()))
                    {  
                        // A DN not pending removal becomes a pending addition; one that was
                        // pending removal has that removal cancelled instead.
                        attrMemberAdded.add(m_smemberDN.trim());
                        bool_MembersChanged = true; 
                    }
                    else
                        attrMemberRemoved.remove(m_smemberDN.trim());
                    
                    // Refresh 2: Clear the DN text field            
                    m_smemberDN = "";
                    members_utm.refreshElement("static_members.strMemberDN");
                  
                    // Refresh 3: Update the table
                    members_utm.refreshElement("static_members.SM_memberTable");
                  }
                  }
                }    
            }
            else
            {
                showErrorTaskMessage(resLoaderMessage, "NOVAL_ENTERED");
            }       
        }
        
        // Handle Load button for static Members
        else if(event.getElementName().equalsIgnoreCase("static_members.ContextMenu1.LoadItem"))
        {
            Vector vecMembers;
                 
            // Loading hides the static_members.String1 element.
            members_utm.setShown("static_members.String1",false);
            
            // Check whether the user has done any add's/remove's prior to the load.
            if(memDetailsObject.getUpdatedMembers() != null && 
                (memDetailsObject.getUpdatedMembers()).size() > 0 && attrMemberAdded.size() > 0)
            {                  
              // Warn user that he can either disregard what he did since last refresh or 
              // merge the work into the new table.
              if(showWarningTaskMessage(resLoaderMessage, "LATE_LOADING") == 0)
              {  
                Vector vecMembers_Orig;
                  
                // Merge: server values are appended unless already listed, and a pending addition
                // the server already holds is dropped. Example: edited [C], pending add {C},
                // server [A,C] gives edited [C,A] and no pending addition.
                populateMemberDetails(memberAttr);
                vecMembers = memDetailsObject.getUpdatedMembers();
                vecMembers_Orig = memDetailsObject.getOrigMembers();
                for(int i=0; i < vecMembers_Orig.size(); i++)
                {
                  if(vecMembers.contains((String) vecMembers_Orig.elementAt(i)))
                  {
                    attrMemberAdded.remove((String) vecMembers_Orig.elementAt(i));
                  }
                  else
                    vecMembers.add((String) vecMembers_Orig.elementAt(i));
                }
                memDetailsObject.setUpdatedMembers(vecMembers);
              }  
              else
              {  
                // Discard: the edited list becomes the server list and all pending member values
                // are cleared.
                populateMemberDetails(memberAttr);
                memDetailsObject.setUpdatedMembers(memDetailsObject.getOrigMembers());
                attrMemberAdded.clear();
                attrMemberRemoved.clear();
              }  
            }
            else
            {
              // Without pending additions the edited list is simply replaced by the server list;
              // any pending removals stay recorded.
              populateMemberDetails(memberAttr);
              memDetailsObject.setUpdatedMembers(memDetailsObject.getOrigMembers());
            } 
              
            // Refresh 1: Clear the DN text field
            m_smemberDN = "";
            members_utm.refreshElement("static_members.strMemberDN");

            // Refresh 2: Update the table
            members_utm.refreshElement("static_members.SM_memberTable");
            
            // The Load item works once per session: it is disabled and membersLoaded set, which
            // stops the add warning and the special Remove All prompt.
            members_utm.setEnabled("static_members.ContextMenu1.LoadItem", false);
            membersLoaded = true;
        }        
              
        // Handle Remove button for static Members
        else if(event.getElementName().equalsIgnoreCase("static_members.ContextMenu1.RemoveItem"))
        {
            members_utm.storeElement("static_members.SM_memberTable");
            int iRemoveItem = 0; 
            
            // Removes the first selected member after confirmation and records it as a pending
            // removal unless it was added in this session.
            iRemoveItem = m_imembersTableSelection[0];            
            if(showWarningTaskMessage(resLoaderMessage, "DELETE_NODE") == 0)
            {
              Vector vecMembers = memDetailsObject.getUpdatedMembers();
              String strRemovedDN = (String)vecMembers.elementAt(iRemoveItem);
              vecMembers.remove(iRemoveItem);
              memDetailsObject.setUpdatedMembers(vecMembers);
              
              // Refresh 1: Clear the DN text field
              m_smemberDN = "";
              members_utm.refreshElement("static_members.strMemberDN");
              
              // Refresh 2: Update the table
              members_utm.refreshElement("static_members.SM_memberTable");
              
              // Refresh 3: Update the global vector to indicate what gets saved on the server later.
              if(!(attrMemberAdded.contains(strRemovedDN)))
              {
                attrMemberRemoved.add(strRemovedDN);
                bool_MembersChanged = true; 
              }  
              else
              {  
                attrMemberAdded.remove(strRemovedDN);
              }  
            }    
        }
        
         // Handle Remove All button for static Members
        else if(event.getElementName().equalsIgnoreCase("static_members.ContextMenu1.RemoveAllItem"))
        {
            members_utm.storeElement("static_members.SM_memberTable");
            // Remove All asks only one question: the REMOVEALL_WITHOUT_LOAD prompt before Load,
            // otherwise DELETEALL.
            boolean bool_ConfirmedWithoutLoad = false;
            boolean bool_DeleteAll = false;
          
            if(!membersLoaded)
            {  
                // Choice 1 cancels with no changes; any other answer counts as confirmation.
                // Because Remove All deletes the whole attribute on the server, members never
                // loaded into the table are removed as well.
                int iAcceptance = showWarningTaskMessage(resLoaderMessage, "REMOVEALL_WITHOUT_LOAD");
                if(iAcceptance == 1) 
                return;
                
                bool_ConfirmedWithoutLoad = true;
            }
            
            if(bool_ConfirmedWithoutLoad)
              bool_DeleteAll = true;
            else
            {   
              if(showWarningTaskMessage(resLoaderMessage, "DELETEALL") == 0)
                bool_DeleteAll = true;
            }   
                          
            if(bool_DeleteAll)
            {
              Vector vecMembers = memDetailsObject.getUpdatedMembers();
              vecMembers.clear();
              memDetailsObject.setUpdatedMembers(vecMembers); 
              
              // Refresh 1: Clear the DN text field
              m_smemberDN = "";
              members_utm.refreshElement("static_members.strMemberDN");
              
              // Refresh 2: Update the table
              members_utm.refreshElement("static_members.SM_memberTable");
              
              // Refresh 3: Update the global vector to indicate what gets saved on the server later.
              bool_MembersChanged = true;
              // Pending values are discarded and the Remove All flag set, so the commit drops the
              // whole member attribute and then adds later entries.
              bool_MemberRemoveAll = true;
              attrMemberAdded.clear();
              attrMemberRemoved.clear();    
            }    
        }   
        
        // Lanch the static uniqueMember's DN browser
        else if(event.getElementName().equalsIgnoreCase("static_members.uniqueMemberButton"))
        {
            // The browser result replaces the unique member field text only when it is not blank.
            members_utm.storeElement("static_members.strUniqueMember");
            strBrowsedDN = getBrowsedDN().trim();
            
            if(strBrowsedDN != null && !strBrowsedDN.trim().equalsIgnoreCase("")) 
                m_suniqueMemberDN = strBrowsedDN;                    
            members_utm.refreshElement("static_members.strUniqueMember");
        }
        
        // Handle Add to List button for static uniqueMembers
        else if(event.getElementName().equalsIgnoreCase("static_members.uniqueMemberAdd"))
        {
            // Unique member add follows the member add: trimmed DN, syntax check, optional warning
            // before load, duplicate check, then pending-set update.
            members_utm.storeElement("static_members.strUniqueMember");
            
            if(m_suniqueMemberDN != null && !m_suniqueMemberDN.trim().equalsIgnoreCase(""))
            {
                // Check 1: This is a valid DN?
                if(!isValidDN(m_suniqueMemberDN.trim()))
                {
                    showErrorTaskMessage(resLoaderMessage, "INVALID_DN");
                }
                else
                {  
                  // The warning panel is asked for the uniquemember flag (false); choice 1 rejects
                  // the add.
                  boolean bool_AddAccepted = true;
                  // Warn the user that this option is most useful only for deletion 
                  // when he loads the uniquemembers list at least once. 
                  if(!uniqMembersLoaded)
                  {
                    if(!bool_disableUniqMembersMsg)
                    {
                       if((displayWarningMsgPanel(false)) == 1)
                          bool_AddAccepted = false;
                    }   
                  }       
                  
                  if(bool_AddAccepted)
                  {   
                  
                  // Check 2: This value does not already exist?   
                  Vector vecUniqueMembers = memDetailsObject.getUpdatedUniqueMembers();
                  
                  // Duplicates are checked against the edited unique member list only.
                  if(memDetailsObject.getUpdatedUniqueMembers().contains(m_suniqueMemberDN.trim()))
                  {   
                    showErrorTaskMessage(resLoaderMessage, "ENTRY_EXISTS");
                  }
                  else
                  {
                    vecUniqueMembers.add(m_suniqueMemberDN.trim());
                    memDetailsObject.setUpdatedUniqueMembers(vecUniqueMembers);
                    
                    // Refresh 1: Update the global vector to indicate what gets saved on the server later.
                    if(!attrUniqMemberRemoved.contains(m_suniqueMemberDN.trim()))
                    {  
                        // A DN not pending removal becomes a pending addition; otherwise its
                        // pending removal is cancelled.
                        attrUniqMemberAdded.add(m_suniqueMemberDN.trim());
                        bool_UniqMembersChanged = true; 
                    }
                    else
                        attrUniqMemberRemoved.remove(m_suniqueMemberDN.trim());
                    
                    // Refresh 2: Clear the DN text field            
                    m_suniqueMemberDN = "";
                    members_utm.refreshElement("static_members.strUniqueMember");
                  
                    // Refresh 3: Update the table
                    members_utm.refreshElement("static_members.uniqueMembeTable");
                  }
                  }
                }  
            }
            else
            {
                showErrorTaskMessage(resLoaderMessage, "NOVAL_ENTERED");
            }       
        }
        
        // Handle Load button for static uniquemembers
        else if(event.getElementName().equalsIgnoreCase("static_members.ContextMenu2.LoadItem"))
        {
            // Unique member Load uses the same merge-or-discard rules as the member Load.
            Vector vecUniqueMembers_Orig;
            Vector vecUniqueMembers;
                        
            members_utm.setShown("static_members.String1",false);
            
            // Check whether the user has done any add's/remove's prior to the load.
            if(memDetailsObject.getUpdatedUniqueMembers() != null && 
                (memDetailsObject.getUpdatedUniqueMembers()).size() > 0 && attrUniqMemberAdded.size() > 0)
            {                  
              // Warn user that he can either disregard what he did since last refresh or 
              // merge the work into the new table.
              if(showWarningTaskMessage(resLoaderMessage, "LATE_LOADING") == 0)
              {   
                // Merge example: edited [X], pending add {X}, server [X,Y] gives edited [X,Y] with
                // X dropped from the pending additions.
                populateMemberDetails(uniqueMemberAttr);
                vecUniqueMembers = memDetailsObject.getUpdatedUniqueMembers();
                vecUniqueMembers_Orig = memDetailsObject.getOrigUniqueMembers();
                for(int i=0; i<vecUniqueMembers_Orig.size(); i++)
                {
                  if(vecUniqueMembers.contains((String) vecUniqueMembers_Orig.elementAt(i)))
                  {
                    attrUniqMemberAdded.remove((String) vecUniqueMembers_Orig.elementAt(i));
                  } 
                  else
                    vecUniqueMembers.add((String) vecUniqueMembers_Orig.elementAt(i)); 
                }
                memDetailsObject.setUpdatedUniqueMembers(vecUniqueMembers);
              }
              else
              {
                // Discard: the edited list becomes the server list and pending unique member
                // values are cleared.
                populateMemberDetails(uniqueMemberAttr);
                memDetailsObject.setUpdatedUniqueMembers(memDetailsObject.getOrigUniqueMembers());
                attrUniqMemberAdded.clear();
                attrUniqMemberRemoved.clear();
              }   
            }
            else
            {
              // No pending additions: the server list replaces the edited list and pending
              // removals stay.
              populateMemberDetails(uniqueMemberAttr);
              memDetailsObject.setUpdatedUniqueMembers(memDetailsObject.getOrigUniqueMembers());
            }  
              
            // Refresh 1: Clear the DN text field
            m_suniqueMemberDN = "";
            members_utm.refreshElement("static_members.strUniqueMember");
            
            // Refresh 2: Update the table
            members_utm.refreshElement("static_members.uniqueMembeTable");
            
            // One load per session for unique members; the flag also ends the add warning and the
            // special Remove All prompt.
            members_utm.setEnabled("static_members.ContextMenu2.LoadItem", false);
            uniqMembersLoaded = true;
        }        
              
        // Handle Remove button for static uniquemembers
        else if(event.getElementName().equalsIgnoreCase("static_members.ContextMenu2.RemoveItem"))
        {
            members_utm.storeElement("static_members.uniqueMembeTable");
            int iRemoveItem = 0; 
            
            // Removes the first selected unique member after confirmation, with the same
            // pending-set rules as members.
            iRemoveItem = m_iuniqueMembersTableSelection[0];            
            if(showWarningTaskMessage(resLoaderMessage, "DELETE_NODE") == 0)
            {
              Vector vecUniqueMembers = memDetailsObject.getUpdatedUniqueMembers();
              String strRemovedDN = (String)vecUniqueMembers.elementAt(iRemoveItem);
              vecUniqueMembers.remove(iRemoveItem);
              memDetailsObject.setUpdatedUniqueMembers(vecUniqueMembers);
              
              // Refresh 1: Clear the DN text field
              m_suniqueMemberDN = "";
              members_utm.refreshElement("static_members.strUniqueMember");
              
              // Refresh 2: Update the table
              members_utm.refreshElement("static_members.uniqueMembeTable");
              
              // Refresh 3: Update the global vector to indicate what gets saved on the server later.
              if(!(attrUniqMemberAdded.contains(strRemovedDN)))
              {
                attrUniqMemberRemoved.add(strRemovedDN);
                bool_UniqMembersChanged = true; 
              }  
              else
              {
                attrUniqMemberAdded.remove(strRemovedDN);
              }  
            }    
        }
         // Handle Remove All button for static uniquemembers
        else if(event.getElementName().equalsIgnoreCase("static_members.ContextMenu2.RemoveAllItem"))
        {
            members_utm.storeElement("static_members.uniqueMembeTable");
            boolean bool_ConfirmedWithoutLoad = false;
            boolean bool_DeleteAll = false;
          
            // Before Load, REMOVEALL_WITHOUT_LOAD replaces the DELETEALL prompt; choice 1 returns,
            // any other answer confirms, and the whole uniquemember attribute will be removed on
            // commit.
            if(!uniqMembersLoaded)
            {  
                int iAcceptance = showWarningTaskMessage(resLoaderMessage, "REMOVEALL_WITHOUT_LOAD");
                if(iAcceptance == 1) 
                return;
                
                bool_ConfirmedWithoutLoad = true;
            }
            
            if(bool_ConfirmedWithoutLoad)
              bool_DeleteAll = true;
            else
            {   
              if(showWarningTaskMessage(resLoaderMessage, "DELETEALL") == 0)
                bool_DeleteAll = true;
            }   
                          
            if(bool_DeleteAll)
            {
              Vector vecUniqueMembers = memDetailsObject.getUpdatedUniqueMembers();
              vecUniqueMembers.clear();
              memDetailsObject.setUpdatedUniqueMembers(vecUniqueMembers); 
              
              // Refresh 1: Clear the DN text field
              m_suniqueMemberDN = "";
              members_utm.refreshElement("static_members.strUniqueMember");
              
              // Refresh 2: Update the table
              members_utm.refreshElement("static_members.uniqueMembeTable");
              
              // Refresh 3: Update the global vector to indicate what gets saved on the server later.
              bool_UniqMembersChanged = true;
              // Pending unique member values are discarded and the Remove All flag set for the
              // commit.
              bool_UniqMemberRemoveAll = true;
              attrUniqMemberAdded.clear();
              attrUniqMemberRemoved.clear();    
            }    
        }   
        
       // Handle Refresh Load button for the effective members
        else if(event.getElementName().equalsIgnoreCase("Effective_members.ContextMenu1.LoadItem"))
        {
           // Reads ibm-allmembers into the effective list, stamps the refresh time and redraws;
           // this runs on every click, not only the first.
           populateMemberDetails(effectiveMembersAttr);
           members_utm.setValue("Effective_members.Last_refreshed_at", getStrDate());
           members_utm.refreshElement("Effective_members.EffectiveMembersTable");
           
           // On the first load only, the menu caption and the heading switch from the LOAD wording
           // to REFRESH.
           if(isFirstTime)
           {
              final String EFFECTIVE_MEMBERS = "EFFECTIVE_MEMBERS";
              members_utm.setCaptionText("Effective_members.ContextMenu1.LoadItem", resLoaderMessage.format("REFRESH"));
              String oParam[] = new String[1];
              oParam[0] = resLoaderMessage.format("REFRESH");
              members_utm.setValue("Effective_members.Members_Heading", resLoaderMessage.format(EFFECTIVE_MEMBERS, oParam));
              isFirstTime = false;
           }
        }
        
       // Handle Apply button
        else if(event.getElementName().equalsIgnoreCase("Buttons1.Members_Apply_btn"))
        {
           // Copies every field into the bean and marks the request as an Apply before saving.
           members_utm.storeAllElements();
           isApplyRequest = true;
           // A validation or server failure leaves here as IllegalUserDataException from
           // verifyChanges, with the message or status already shown.
           verifyChanges();
               
        }    
    }
    
     /**
     * Shows the static members warning panel and returns the user's choice.
     * @param bool_MemberFlag true for member, false for uniquemember.
     */  
     public int displayWarningMsgPanel(boolean bool_MemberFlag)
     {   
         // The URL panel is reused in its Static_Msg_Panel mode as a warning; after init its
         // getters give the message status and the user's choice.
         MemberURLAddEditPanel memberAddEditPanel = new MemberURLAddEditPanel();
         int iAcceptance = 1;
         
         memberAddEditPanel.setParentUTM(members_utm);
         memberAddEditPanel.setUserContext(members_uc);
         memberAddEditPanel.setPanelChoice("Static_Msg_Panel");  
         memberAddEditPanel.init();
          
         if(bool_MemberFlag)
         { 
            // The disable flag takes the panel's message status unless the choice is 1, in which
            // case it stays false so the warning returns on the next add; callers treat 1 as
            // rejecting the add.
            bool_disableMembersMsg = memberAddEditPanel.getMsgStatus(); 
            iAcceptance = memberAddEditPanel.getChoice(); 
            if(iAcceptance == 1)                
                bool_disableMembersMsg = false;

         } 
         else
         {
            // Same handling for the uniquemember warning flag.
            bool_disableUniqMembersMsg = memberAddEditPanel.getMsgStatus(); 
            iAcceptance = memberAddEditPanel.getChoice(); 
            if(iAcceptance == 1)              
                bool_disableUniqMembersMsg = false;
            
         }
         memberAddEditPanel = null;
         return iAcceptance;
     }
     
     /**
     * Launches the Add/Edit URL panel.
     * @param command 'Add' if user is newly typing the URL, else if user is 
     *                  editing an URL then 'Edit'
     */  
    public void launchAddEditURLPanel(int command) 
    {
        // The panel receives the current filter list as its existing entries; the same list object
        // is edited below.
        Vector vecTempTable = memDetailsObject.getUpdatedMemberURLs();
        MemberURLAddEditPanel memberAddEditPanel = new MemberURLAddEditPanel();
        
        memberAddEditPanel.setApplicationParms(myHashtable);
        memberAddEditPanel.setParentUTM(members_utm);
        memberAddEditPanel.setServerNode(serverNode);
        memberAddEditPanel.setUserContext(members_uc); 
        memberAddEditPanel.setExistingEntries(vecTempTable);
        
        // For EDIT the panel also gets the operation and the filter at the first selected row; ADD
        // sets no operation.
        if(command == EDIT)
        {    
          memberAddEditPanel.setOperation(command);
          memberAddEditPanel.setSelected((String) vecTempTable.get(m_iDynamicFiltersTableSelection[0]));
        }    
      
        memberAddEditPanel.init();
        String URL = memberAddEditPanel.getFinalFilter();
        // The panel's final filter is used only when it is non-blank, the list exists and the
        // filter is not already listed; an edit that leaves the filter unchanged therefore records
        // nothing.
        if(URL != null && !URL.trim().equalsIgnoreCase("") && vecTempTable != null) 
        {    
              if(!vecTempTable.contains(URL))
              {
                // Adding a new URL
                if(command == ADD)
                {    
                  // A new filter is appended; it becomes a pending addition unless it was pending
                  // removal, in which case that removal is cancelled.
                  vecTempTable.add(URL);
                  memDetailsObject.setUpdatedMemberURLs(vecTempTable);
                  
                  // Update the global vector to indicate what gets saved on the server later.
                  if(!attrMemberURLRemoved.contains(URL))
                  {
                    attrMemberURLAdded.add(URL);
                    bool_MemberURLsChanged = true; 
                  }
                  else
                    attrMemberURLRemoved.remove(URL);
                }
                else
                {
                    /**
                     * Editing an existing URL:
                     * 
                     * 1) Replace the old URL with the new URL in the table.
                     * 2) If the old URL was not added in this session, record it in
                     *    attrMemberURLRemoved; otherwise drop it from attrMemberURLAdded.
                     * 3) If the new URL is in attrMemberURLRemoved, drop it from there;
                     *    otherwise record it in attrMemberURLAdded.
                     */
                    String removedFilter;
                    
                    //Logic for First Point
                    removedFilter = (String)vecTempTable.elementAt(m_iDynamicFiltersTableSelection[0]);
                    // The old filter, read above, is replaced in place at the selected row.
                    // Example: server filter U1 edited to U2 gives pending removal U1 and pending
                    // addition U2, so the commit sends ADD U2 then REMOVE U1; if U2 had itself
                    // been added this session and is then edited to U3, U2 only leaves the pending
                    // additions and U3 joins them.
                    vecTempTable.setElementAt(URL, m_iDynamicFiltersTableSelection[0]);
                    memDetailsObject.setUpdatedMemberURLs(vecTempTable);                                                         
                    
                    //Logic for Second Point
                    if(!attrMemberURLAdded.contains(removedFilter))
                    {
                      // The old filter was on the server, so removing it is recorded and the
                      // change flag set.
                      attrMemberURLRemoved.add(removedFilter);
                      bool_MemberURLsChanged = true; 
                    }  
                    else
                      attrMemberURLAdded.remove(removedFilter);
                      
                    //Logic for Third Point
                    if(!attrMemberURLRemoved.contains(URL))
                    {
                      // The new filter is recorded as an addition unless it was pending removal,
                      // in which case the two cancel.
                      attrMemberURLAdded.add(URL);
                      bool_MemberURLsChanged = true; 
                    }  
                    else
                      attrMemberURLRemoved.remove(URL);  
                }
              }
        }
    } 
    
    /**
     * Check whether the specified DN is an nestedGroup.
     */  
    public boolean isNestedGroupDN() {
        boolean boolIsChildGroupEntry = false;
        Attribute attrObjClass;
       
        String[] searchAttributes = {OBJECTCLASS_ATTR};
        Attributes searchAttrs;
        
        try {
             // A blank or missing nested group DN is never a group.
             if(m_sNestedGroupDN == null || m_sNestedGroupDN.trim().equalsIgnoreCase(""))
               return boolIsChildGroupEntry;
               
             // Reads the object classes of the typed DN and returns true as soon as one of them
             // matches, ignoring case, the name of any group object class of the selected entry;
             // read errors are logged and give false.
             searchAttrs = ldapCtx.getAttributes(m_sNestedGroupDN, searchAttributes);
             attrObjClass = searchAttrs.get(searchAttributes[0]);
        
             /**
              * 1.1) GET the ObjectclassNode for each group objectClass
              * stored in vecGroupObjClasses.
              * 1.2) COMPARE its value with the value of Objectclass attribute
              * of Nested Group DN.
              * 1.3) IF comparison of any objectClass in vecGroupObjClasses 
              * with the objectclass value of Nested Group DN is equal THEN
              * set boolean flag as TRUE ELSE set it FALSE. 
              */
             for(int i=0; i<vecGroupObjClasses.size(); i++){
                    
                    String memberObjClassName = ((ObjectClassNode)vecGroupObjClasses.get(i)).toString();
                    for(int j=0; j<attrObjClass.size(); j++){
                 
                        String nestedGrpObjClassName = (String)attrObjClass.get(j);
                 
                        if(memberObjClassName.equalsIgnoreCase(nestedGrpObjClassName)){
                            boolIsChildGroupEntry = true;
                            return boolIsChildGroupEntry;
                        }
                    }
              }
            }
        catch(Exception e)
        {
            IDSTrace.logError("Error in MembersBean.isNestedGroupDN : "+e);
        }
        return boolIsChildGroupEntry;
   } 
    
    /**
     * Finds out if this the selected DN is the right format.
     */   
    public boolean isValidDN(String DN)
    {
      // A DN counts as valid when the context's name parser accepts it; any NamingException from
      // parsing makes it invalid.
      try
      {
        // Check 1: Value is a DN?
        ldapParser.parse(DN);
      }
      catch(NamingException ne)
      {
        return false;
      } 
  
      return true;
    }
    
       
    /**
     * Displays an error message dialog box.
     * @param utmResLoader Resource loader for the message key, or null if the message is already text.
     * @param message Message key or message text.
     */       
    public void showErrorTaskMessage(UtResourceLoader utmResLoader, String message) 
    {
        String strResources;
        final String[] strOptions = new String[1];
      
        // With a loader the message is a resource key; with null it is already formatted text, as
        // verifyChanges passes for MUST_ATTR.
        if(utmResLoader != null)
        {  
          strResources = utmResLoader.format(message);
        }  
        else
          strResources = message;
            
        // The single button is labelled from resLoaderMessage whichever loader was passed.
        strOptions[0] = resLoaderMessage.format("OK");
        (new TaskMessage(members_utm, strResources, 1,
                                    strOptions, strOptions[0])).invoke();
    }
      
    /**
     * Displays a warning message dialog box.
     * @param utmResLoader Resource loader for the message key.
     * @param message Message key.
     * @return The index of the chosen option.
     */       
    public int showWarningTaskMessage(UtResourceLoader utmResLoader, String message) 
    {
        // Two buttons, OK first and CANCEL second; every caller treats a result of 0 as OK.
        final String[] strOptions = new String[2];
      
        strOptions[0] = resLoaderMessage.format("OK");
        strOptions[1] = resLoaderMessage.format("CANCEL");
        TaskMessage tMessage = new TaskMessage(members_utm, 
              utmResLoader.format(message), 3, strOptions, strOptions[0]);
        return tMessage.invoke();
    }
    
    /**
     * Get browsed DN.
     */
    public String getBrowsedDN()
    {
        // Opens the directory tree browser with a null base and returns the chosen DN, or an empty
        // string when nothing was chosen, so callers can trim the result directly.
        String strReturnDN = "";
       
        Name baseDN = null;
        DITMain ditMain;
        
        // Launch DIT browser panel with initial base as null
        members_utm.storeAllElements();
        // storeAllElements has just copied every field into the bean; the browser gets the same
        // task manager, server node, user context and parameters as this task.
        ditMain = new DITMain();
        ditMain.setBrowse(members_utm, serverNode, baseDN);
        ditMain.setUserContext(members_uc);
        ditMain.setApplicationParms(myHashtable);
        ditMain.init();
        
        // Get the selected DN
        Name selDN = ditMain.getSelected();
        // A null or empty selection keeps the empty default.
        if(selDN != null && selDN.toString().compareTo("")!=0)
        {
          strReturnDN = selDN.toString();
        }   

        ditMain = null;
        return strReturnDN;
    }
    
    /**
     * Set the UTM.
     */
    public void setUTM(UserTaskManager utm) {
        // Must be set before initBean, which reads the locale and all UI elements through it.
        members_utm = utm;
    }

    /**
     * Get the UTM.
     */
    public UserTaskManager getUTM() {
        return(members_utm);
    }    
    
    /**
     * Set the UC.
     */
    public void setUC(UserContext uc) {
        // Must be set before initBean, which takes the user management object from it; getStrDate
        // and serverLogon read its locale.
        members_uc = uc;
    }    

    /**
     * Get the UC.
     */
    public UserContext getUC() {
        return(members_uc);
    }    
    
    /**
     * Set the task name.
     */
    public void setTaskName(String taskName) {
        // Status messages in the status manager are posted under this name.
        strTaskName = taskName;
    }        
    
    /**
     * Set the Application parms.
     */        
    public void setApplicationParms(Hashtable params) {
        // Passed on unchanged to the DN browser and the URL panel.
        myHashtable = params;
    }
        
    /**
     * Login to server.
     */ 
    private int serverLogon() {       
        // Returns 0 after building a server node from a directory context opened for the current
        // user's server, or 1 when no context could be opened.
        int rc = 1;
        IDSServersInfo serversInfo = 
                (IDSServersInfo)userMgmt.getObject("IDSServersInfo");
        IDSSchemaDataManager schemaDataManager = 
            (IDSSchemaDataManager)userMgmt.getObject("IDSSchemaDataManager");
        // The server entry is found by the server name stored for the current user.
        IDSServerInfo serverInfo= serversInfo.getServer(userInfo.getServerName());
        LDAPServer theIDSServer= new LDAPServer(userInfo, serverInfo,
                                                members_uc.getLocale());
        // A missing directory context means the connection failed; the node is not built and 1 is
        // returned.
        if (theIDSServer.getDirCtx() != null) {
            serverNode = new ServerNode(theIDSServer, serverInfo, schemaDataManager);
            rc=0;
        }
        else
            IDSTrace.logError("Error: cannot connect to LDAP Server in MembersBean.serverLogon");
        return rc;
    }
    
    /**
     * Destroy the context of the bean.
     */
    public void destroyContext() {}

    /**
     * Get the current date.
     */
    public String getStrDate()
    {
       // Builds the last-refresh text from the current moment, with the date and the time each
       // formatted in LONG style for the user context's locale.
       Date now = new Date();
       DateFormat dateFormatter = DateFormat.getDateInstance(
                                     DateFormat.LONG,members_uc.getLocale());
       DateFormat timeFormatter = DateFormat.getTimeInstance(
                                     DateFormat.LONG,members_uc.getLocale());
       String strDate = dateFormatter.format(now);
       String strTime = timeFormatter.format(now);
       
       // STRING_LAST_REFRESH receives the time as its first argument and the date as its second.
       return resLoaderMessage.format("STRING_LAST_REFRESH",new Object[]{strTime, strDate}); 
    }
}
