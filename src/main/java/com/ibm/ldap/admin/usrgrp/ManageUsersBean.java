/*
 * Drives a directory user-management table. It logs on to the server, lists realms, and for the
 * chosen realm reads user DNs and their RDNs from the realm's user container, using a filter built
 * from the realm's template object class and its optional user search filter. The two vectors stay
 * parallel by index, and loadTable turns them into the one-column row model the UI reads. filter()
 * and sort() narrow or reorder the vectors and rebuild the rows, and searchLargeTable locates a
 * matching row. actionPerformed routes view, add, edit, copy, delete, search and ACL actions to
 * panels and then rereads the list. load() must run before initBean, which also needs the user
 * context, task manager and application parameters, and setSearchInfo first in search mode.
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

public class ManageUsersBean implements DataBean, TaskActionListener {
   
   /**
    * Name of the selected realm. Actions find its position in vecRealmsName and take the
    * RealmObject at that same position in vecRealms.
    */
   private String m_sRealmList;
   private ValueDescriptor m_cdRealmList[];
   private String m_sUsersList;
   private ValueDescriptor m_cdUsersList[];
   private String m_sAvailGroup;
   private ValueDescriptor m_cdAvailGroup[];
   private String m_sSelGroup;
   private ValueDescriptor m_cdSelGroup[];
   private String m_sRealm;
   private ValueDescriptor m_cdRealm[];
   /**
    * Filled from the logged-on IDSUser by serverLogon.
    */
   private String userName = "";
   private int userType = 0;
   
   protected IDSUser userInfo;
   protected UserTaskManager m_utm;
   protected UserContext user;
   /**
    * Set by serverLogon or setSearchInfo, and passed to every panel that actionPerformed opens.
    */
   protected ServerNode serverNode;
   /**
    * Connection opened by serverLogon. The Delete action uses it and destroyContext closes it.
    */
   private LDAPServer ldapServer;
   
   /**
    * Application parameters. setApplicationParms reads the task name from them, and each opened
    * panel receives the same table.
    */
   protected Hashtable myHashtable = null;
   /**
    * Status manager for the task named strTaskName; initBean reports either ready or an error on
    * it.
    */
   protected IDSStatusManager statman;
   
   protected IDSUserManagement userMgmt;
   protected IDSSchemaDataManager schemaManager;
   protected IDSServerInfo IDSServer;
   /**
    * tmpLoader supplies the SELECT_ENTRY prompt and Delete's texts, resLoader supplies the
    * connect-error status, and resLoader1 supplies the config-mode status.
    */
   protected UtResourceLoader resLoader, tmpLoader, resLoader1;
   private UtResourceLoader msgLoader;
   /**
    * Set by searchLargeTable from the task manager; strCompare uses it for case folding.
    */
   protected Locale locale;
   protected String strTaskName;
   
   /**
    * Performs the directory reads: realm list, realm lookup by DN, and the user DNs and RDNs under
    * a container.
    */
   protected UserAdminNode usrAdminNode;
   /**
    * RealmObjects from loadRealms. Once getRealmListList has run, vecRealmsName holds their names
    * in the same order.
    */
   protected Vector vecRealms;
   protected Vector vecRealmsName;
   /**
    * UserObjects appended by loadTable. Each refresh and each filter() run empties it.
    */
   protected Vector vecUsers;
   /**
    * User DN strings and the matching RDN Names read for the current realm; entry i of one belongs
    * with entry i of the other.
    */
   protected Vector vecUsersDN;
   protected Vector vecUsersRdn;
   /**
    * The rows kept by filter(), in original order. While a filter is active, the table and
    * searchLargeTable use these instead of the full vectors.
    */
   protected Vector m_idUsersRdnFiltered;
   protected Vector m_idUsersDnFiltered;
   
   protected Vector m_idUsersList1;
   protected Vector m_idUsersList2;
   
   
   /**
    * Realm in use. loadUsers and loadTable read its filter, user container and DN, and several
    * actions and getRealmListList reassign it.
    */
   protected RealmObject realmObject;
   protected UserObject userObject;
   
   /**
    * Parser from the server's directory context, used for every DN string that becomes a Name.
    */
   protected NameParser ldapParser;
   
   /**
    * Filter that loadRealms uses to list realm entries.
    */
   protected static String REALMFILTER = "objectclass=ibm-realm";
   /**
    * In search mode these hold the extra user filter, the realm name and the realm DN. loadUsers
    * replaces m_sStrFilter with the combined realm-and-search filter.
    */
   private String m_sStrFilter;
   private String m_sStrRealm;
   private String m_sStrRealmDn;
   /**
    * Set only by setSearchInfo. In search mode, actions take the realm from m_sStrRealmDn and
    * refresh with m_sStrFilter.
    */
   private boolean searchFlag = false;
   /**
    * True while non-empty column filter criteria are set.
    */
   private boolean m_filterActive;
   private boolean m_sortActive;
   /**
    * While true, refreshUsersList, refreshUsersListPlus and loadUsers keep the current vectors
    * instead of reading the directory. actionPerformed clears it at the start of each action.
    */
   private boolean m_largeTableSearchActive = false;
   /**
    * Start row and direction of the last searchLargeTable call.
    */
   protected int index = 0;
   private boolean searchForward = true;
   private SchemaDnNode schemaDnNode;
   
   /**
    * Row model: one ItemDescriptor per row in a single column, rebuilt by loadTable.
    */
   private ItemDescriptor[][] m_idUsersList;
   private ColumnDescriptor[] m_cdUsersListStructure;
   private int[] m_iUsersListSelection;
   private ColumnFilterDescriptor[] m_cfdUsersList;
   private TableSearchDescriptor m_tsdUsersList;
   private ColumnSortDescriptor[] m_csdUsersList;
   
   /**
    * Start and size of the last row window requested through setUsersListRowsToBeRetrieved.
    */
   int Count = 0;
   int Index = 0;
   /**
    * Base DN and filter used by paging refreshes. initBean and the View action set them.
    */
   Name LargeNameDn = null;
   String LargeStrFilter = null;
   
   /**
    * Read by getUsersListRowStatus to choose its code.
    */
   boolean hasMore = false;
   
   
   /**
    * Number of loaded rows from the start of the last requested window to the end.
    */
   int prevIndex = 0;
   /**
    * Set to 200 by initBean.
    */
   int INITIAL_COUNT = 0;
	
	public UserTaskManager getUTM() {
		return m_utm;
	}
	
	public void setUTM(UserTaskManager utmIn) {
		m_utm = utmIn;
	}
	
	public UserContext getUC() {
		return user;
	}
	
	public void setUC(UserContext ucIn) {
		user = ucIn;
	}
	
	
	public Hashtable getApplicationParms() {
		return myHashtable;
	}
	
	public void setApplicationParms(Hashtable parms) {
		myHashtable = parms;	
		// parms must not be null. Its "task-name" entry names the task in every status message.
		strTaskName = (String) myHashtable.get("task-name");
	}
	
	public void setSearchInfo(String StrFilter, String StrRealmName, ServerNode serverNode) {
		// Enters search mode. StrRealmName is stored as the realm DN, and initBean later derives
		// the realm name from it.
		m_sStrFilter = StrFilter;
		m_sStrRealmDn = StrRealmName;   
		searchFlag = true;   
		this.serverNode = serverNode;      
	}
	
	public void setStrFilter(String filter) {
		m_sStrFilter = filter;
	}
	
	public String getStrFilter() {
		return m_sStrFilter;
	}
	
	public void setStrRealm(String Realm) {
		m_sStrRealm = Realm;
	}
	
	public String getStrRealm() {
		return m_sStrRealm;
	}
	
	public String getRealmList() {
		return m_sRealmList;
	}
    
    public void setRealmList( String strIn) throws IllegalUserDataException {
        m_sRealmList = strIn;
    }
    
    
    public ValueDescriptor[] getRealmListList() {
        
        String strName = null;
        String strDN = null;
        
        // The array is sized before the loop, so with no realms a zero-length array is returned.
        m_cdRealmList = new ValueDescriptor[vecRealms.size()];
        
        try {
            if (!vecRealms.isEmpty())  {
                for (int i=0; i<vecRealms.size(); i++) {
                    realmObject = (RealmObject)vecRealms.elementAt(i);
                    strName = realmObject.getRealmName();   // from the obj get the realm value name
                    strDN = realmObject.getRealmDN();
                    // Names are appended, not replaced, so a repeated call adds them again.
                    // indexOf still finds the first copy, whose position matches vecRealms.
                    vecRealmsName.add(strName);  // add the realm name to vecRealmsName
                    // Each entry's value is the realm DN and its label is the realm name. The loop
                    // leaves realmObject set to the last realm.
                    m_cdRealmList[i] = new ValueDescriptor(strDN, strName);
                    m_cdRealmList[i].setUserObject(realmObject);
                }
            }
        } catch (Exception e){
	   IDSTrace.logError(e);
        }    
                
        return m_cdRealmList;
    }
    
    public String getUsersList() {
        return m_sUsersList; 
    }
    
    public void setUsersList( String strIn) throws IllegalUserDataException {
        m_sUsersList = strIn;
    }
    
    public ValueDescriptor[] getUsersListList() {
        String strValue = null;
        String strDN = null, str = null;
        Name strRDN = null;
        
        UserObject userObject = null;
        
        
        // Builds one entry per RDN. The user name is the text after the first '=': RDN "uid=jdoe"
        // gives value "jdoe!" and label "jdoe". DN i is paired with RDN i, and realmObject
        // supplies the realm DN of every entry.
        m_cdUsersList = new ValueDescriptor[vecUsersRdn.size()];
        if (!vecUsersDN.isEmpty())  {
            for (int i=0; i<vecUsersRdn.size(); i++) {
                userObject = new UserObject();
                strDN = (String) vecUsersDN.elementAt(i);     // cast DN obj to string
                strRDN = (Name) vecUsersRdn.elementAt(i);     // cast RDN obj to name
                str = strRDN.toString();
                strValue = str.substring(str.indexOf("=")+1);
                
                userObject.setUserNamingAttributeValue(strValue);
                userObject.setUserDN(strDN);
                userObject.setUserRealmDN(realmObject.getRealmDN());
                
                m_cdUsersList[i] = new ValueDescriptor(strValue + "!", strValue);
                m_cdUsersList[i].setUserObject(userObject);
                
                vecUsers.add(userObject);   // creat a vecUser obj with each user Object
            }
            
        }
        return m_cdUsersList;
    }
    
    
    public Capabilities getCapabilities() {
	    return null;
    }
    
    public void verifyChanges() {
    }
    
    public void save() {
    }
    
    public void setUsersListSearchCriteria(TableSearchDescriptor searchCriteriaIn) {
    	// Marks a search in progress, so refreshes reuse the loaded vectors instead of querying
    	// the directory until actionPerformed clears the flag.
    	m_largeTableSearchActive = true;
        m_tsdUsersList = searchCriteriaIn;
    }

    
    /**
     * performs string compare and returns True when no match is found
     */
    public boolean strCompare(String tableValue, String itemSearch){
    	
    	// Checks the search text against one cell under the stored criteria, which must be set.
    	// Only the case branch chosen fills its flags. For example, with "contains" and case
    	// ignored, "jdoe" and search "Do" compare "jdoe" with "do", which is found at 1, so the
    	// result is false (a match). With match case, "Do" is not found, so the result is true.
    	boolean isEquals=false;
        boolean isEqualsLowerCase=false;
        boolean isContains=false;
        boolean isContainsLowerCase=false;
        boolean isStartWith=false;
        boolean isStartWithLowerCase=false;
        boolean isEndsWith=false;
        boolean isEndsWithLowerCase=false;
        int matchLocationInt = m_tsdUsersList.getMatchLocation();
        boolean matchCase = m_tsdUsersList.isMatchCase();
        
        try{
            // A null cell never matches.
            if(tableValue==null){
                isEndsWith = isStartWith = isContains = isEquals = false;
            }else if(!matchCase){   //ignore case
	           isEqualsLowerCase = itemSearch.equalsIgnoreCase(tableValue);
	           isContainsLowerCase = tableValue.toLowerCase(locale).indexOf(itemSearch.toLowerCase(locale)) != -1;
	           isStartWithLowerCase = tableValue.toLowerCase(locale).startsWith(itemSearch.toLowerCase(locale));
	           isEndsWithLowerCase = tableValue.toLowerCase(locale).endsWith(itemSearch.toLowerCase(locale));
	           
	         }else{                // match case
	           isEquals = itemSearch.equals(tableValue);
	           isContains = tableValue.indexOf(itemSearch) != -1;
	           isStartWith = tableValue.startsWith(itemSearch);
	           isEndsWith = tableValue.endsWith(itemSearch);
           }
           
           // Location codes: 0 equals, 1 contains, 2 starts with, 3 ends with. Each case clears
           // the other flags and merges the case-sensitive and case-folded results, so only the
           // chosen location decides. Any other code, or an exception, counts as no match.
           switch(matchLocationInt){
            case 0: // equals
                isEndsWith = isStartWith = isContains = false;
                isEquals = isEquals || isEqualsLowerCase;
                break;
            case 1: // contains
                isEndsWith = isStartWith = isEquals =false;
                isContains = isContains || isContainsLowerCase;
                break;
            case 2: // starts with
                isEndsWith = isContains = isEquals = false;
                isStartWith = isStartWith || isStartWithLowerCase;
                break;
            case 3: // ends with
                isStartWith = isContains = isEquals = false;
                isEndsWith = isEndsWith || isEndsWithLowerCase;
                break;
            default:
                isEndsWith = isStartWith = isContains = isEquals = false;
                break;
            }   
        }catch(Exception e){
           IDSTrace.logError(e);
           isEndsWith = isStartWith = isContains = isEquals = false;
        }
        // The result is inverted: true means no match.
        return !(isEquals | isContains | isStartWith | isEndsWith);
        
    }
    

    /**
     * Returns the index of the first matching row, scanning from start toward the end (forward) or
     * toward 0 (backward), or -1 if none matches or no search criteria are set. With a filter
     * active the filtered RDNs are searched, so the index is a row of the filtered table. Backward
     * searches need start to be a valid index.
     */
    public int searchLargeTable(int start, boolean forward){
        int foundIndex = start;
       
       // The locale is refreshed on each search, because strCompare folds case with it.
       locale = m_utm.getLocale();
       // Without criteria, returns before the vectors are touched.
       if (m_tsdUsersList == null)
           return -1;
       
       String itemSearch = m_tsdUsersList.getText();
       int matchLocationInt = m_tsdUsersList.getMatchLocation();
       boolean matchCase = m_tsdUsersList.isMatchCase();
       String tableValue = null;
       
       int index = start;
       
       
        // Records where and in which direction this search started.
        this.index = index;
        this.searchForward = forward;    
    
 
        // Leaves the large-search flag set, so refreshes triggered while searching reuse the
        // loaded vectors.
        m_largeTableSearchActive = false; // explicitly setting it to false
        m_largeTableSearchActive = true;
       
       Vector vec = null;
       if(m_filterActive){
       		vec = m_idUsersRdnFiltered;        	
       }else{
         vec = vecUsersRdn;
        }
 

           if(forward){
	
               // Forward scan from start to the last row; a start at or past the size finds
               // nothing. Example: rows "uid=ann", "uid=bob", "uid=jdoe", with "contains" and text
               // "bo" from 0, checks 0, then returns 1.
               int size = vec.size();
               foundIndex = -1;
               // traverse through the table model from start to it's end
                  if(m_tsdUsersList!=null){
                     for(int j=start; j<size ;j++){
                                
                        Name rdn = (Name)vec.elementAt(j);
                        tableValue =rdn.toString();
                        tableValue = tableValue.substring(tableValue.indexOf("=")+1);
                         
                         boolean noMatch = strCompare(tableValue, itemSearch);
                         if(!noMatch){
                             // found at j 
                             foundIndex = j;
                             break;
                         }else{foundIndex = -1;}
                         
                     }   
                  }
               
           }else{
              // Backward scan from start down to row 0. Example: with the same rows, "starts with"
              // and "a" from 2, checks 2 and 1, then returns 0.
              int end = -1;
              foundIndex = -1;
              
              if(m_tsdUsersList!=null){
	              for(int j=start; j>end ;j--){
	                   
	                    Name rdn = (Name)vec.elementAt(j);
	                    tableValue =rdn.toString();
	                    tableValue = tableValue.substring(tableValue.indexOf("=")+1);
	                    boolean noMatch = strCompare(tableValue, itemSearch);
	                    if(!noMatch){
	                        // found at j 
	                        foundIndex = j;
	                        break;
	                    }else{foundIndex = -1;} 
	              }
              }
   }
       
   return foundIndex;
}   
    
    
    
    
    public int getUsersListNextSearchResult(int index, boolean forward) {
          // A found row becomes the single selected row of "UserList". On -1 the selection is left
          // as it was.
          int selectRowIndex = searchLargeTable(index, forward);
          if (selectRowIndex!=-1){
              m_iUsersListSelection  = new int[]{selectRowIndex};                
              m_utm.setSelectedRows("UserList", m_iUsersListSelection);
          }
          return selectRowIndex;
    }
    
    public void setUsersListFilterCriteria(ColumnFilterDescriptor[] m_cfdIn) {
        m_cfdUsersList = m_cfdIn;
        
        // Non-empty criteria narrow the current vectors. Null or empty criteria rebuild the table
        // from the full vectors.
        if (m_cfdUsersList!=null && m_cfdUsersList.length>0) {
            m_filterActive=true;
            filter();
        }
        
        else { m_filterActive = false;
	        loadTable();             
        }
        
                
    }
    
    public ColumnFilterDescriptor[] getUsersListFilterCriteria() {
        return m_cfdUsersList;
    }
    
    public int getUsersListFilteredRowCount() {
    	    
		// With a filter active, counts the kept RDNs; otherwise counts every RDN read.
		if (m_filterActive) {
			if(m_largeTableSearchActive){
				return m_idUsersRdnFiltered.size();
			}else{
				return m_idUsersRdnFiltered.size();
			}
		}
         return vecUsersRdn.size();   
    }
    
    public void setUsersListSelection(int[] iIn) throws IllegalUserDataException {
        m_iUsersListSelection = iIn;
    }
    
    public int[] getUsersListSelection() {
        return m_iUsersListSelection;
    }
    
    public void setUsersListRowAt(int iRow, ItemDescriptor[] idIn) throws IllegalUserDataException {
        // iRow must lie within the rows built by the last loadTable call.
        m_idUsersList[iRow] = idIn;
    }
    
    
    public ItemDescriptor[] getUsersListRowAt(int iRow) {
        
        return m_idUsersList[iRow];
    }
    
    public int getUsersListRowCount() {
            
		if (m_filterActive) {
			if(m_largeTableSearchActive){
				return m_idUsersRdnFiltered.size();
			}else{
				return m_idUsersRdnFiltered.size();
			}
		}
         return vecUsersRdn.size();   
    }
    
    public int getUsersListRowStatus() {
	 // Returns 3 unless hasMore is set and prevIndex is at least the RDN count; then it returns 2.
	 // Example: hasMore true, 150 RDNs and prevIndex 150 give 2.
	 if (hasMore) {
	     if (prevIndex < vecUsersRdn.size())
	         return 3;
	     else
	         return 2;
	     }
    	  return 3;
    }
    
    public ColumnDescriptor[] getUsersListRowStructure() {
        return m_cdUsersListStructure;
    }
    
    public void setUsersListSortCriteria(ColumnSortDescriptor[] m_csdIn) {
        m_csdUsersList = m_csdIn;
        
        // Non-empty criteria sort the vectors in place. Clearing them rereads the users in
        // directory order, then reapplies an active filter.
        if (m_csdUsersList!=null && m_csdUsersList.length>0) {
	        m_sortActive=true;
	        sort();
        }
        else { 
        	m_sortActive = false;
        	loadUsers();
        	if (m_filterActive)
        		filter();
        }
    }
    
    public ColumnSortDescriptor[] getUsersListSortCriteria() {
        return m_csdUsersList;
    }
    
    public void setUsersListRowsToBeRetrieved(int iInitialIndex, int iNumRequested) {
       
       
         // Records the requested window. Example: with 200 rows loaded, a request for 100 rows
         // from 150 gives prevIndex 50 and end 250. Since 200 <= 250, the list is refreshed with
         // the stored base and filter, passing 400.
         Index = iInitialIndex;
         Count = iNumRequested;
         int requestedEnd = iInitialIndex + iNumRequested;
         prevIndex = vecUsersRdn.size()-iInitialIndex;   
 
       
         if (vecUsersRdn.size() <= requestedEnd) {         
                      
          refreshUsersListPlus(LargeNameDn, LargeStrFilter, vecUsersRdn.size()+200);
       
         }
    }
    public void load() {
       // Creates empty vectors and a zero-size row model. loadTable and getRealmListList append to
       // these, so this must run before initBean. With no search criteria, searchLargeTable
       // returns -1.
       vecRealms = new Vector();
       vecRealmsName = new Vector();
       vecUsers = new Vector();
       vecUsersDN = new Vector();
       vecUsersRdn = new Vector();
       
       m_idUsersList = new ItemDescriptor[0][0];
       m_cdUsersListStructure = new ColumnDescriptor[0];
       m_iUsersListSelection = new int[0];
       m_cfdUsersList = new ColumnFilterDescriptor[0];
       m_tsdUsersList = null;
       m_csdUsersList = new ColumnSortDescriptor[0];
    }
    
	// Figure out which element caused the event, and do what it says
	public void actionPerformed(TaskActionEvent tae) {
		int Index = 0;
        String strFilter = "", strUserDN = "";
        String strGroupCntr = null;
        Name dn = null;

		// The element name picks the action. Names are compared exactly, and unknown names do
		// nothing.
		String elementName = tae.getElementName();
        
        // Cleared so that any refresh in this action rereads the directory.
        m_largeTableSearchActive = false; 
        
        if (elementName.compareTo("View") == 0) {
            m_largeTableSearchActive = false; 
            
	        // Stores the RealmList element before m_sRealmList is used to find the realm.
	        m_utm.storeElement("RealmList");
	                     
            // The name's position in vecRealmsName is also the realm's position in vecRealms,
            // because getRealmListList fills both in the same order.
            Index = vecRealmsName.indexOf(m_sRealmList);
	        realmObject = (RealmObject)vecRealms.elementAt(Index);
                    
            // without a template, warn and clear the user table
            if (realmObject.getTemplateDN().length() == 0) {
                new TaskMessage(m_utm, msgLoader.format("NO_TEMPLATE"), 2).invoke();
                vecUsersDN.clear();
                vecUsersRdn.clear();
                m_utm.refreshElement("UserList");
            } else {
                // Example: template class "inetOrgPerson" and user filter "(ou=eng)" give
                // "(&(objectClass=inetOrgPerson)(ou=eng))". With an empty user filter the result
                // is "(objectClass=inetOrgPerson)".
                String strValue = "(objectClass="+realmObject.getTemplateUserObjectClass()+")";  
                if (realmObject.getUsrSrchFilter().length()> 0)
                    strFilter = "(&"+strValue+realmObject.getUsrSrchFilter()+")";
                    else
                        strFilter = "(objectClass="+realmObject.getTemplateUserObjectClass()+")";
            				
                strGroupCntr= realmObject.getUserCntr();
            				
                try {
                    // A parse failure is only logged; dn stays null and is still passed on.
                    dn = ldapParser.parse(strGroupCntr);
                } catch (NamingException ne) {
                    IDSTrace.logError("Error in ManageUsersBean.actionPerformed " + ne.getMessage());
                }
                // Kept so that later paging refreshes query the same container with the same
                // filter.
                LargeNameDn = dn;
                LargeStrFilter = strFilter;
                refreshUsersList(dn, strFilter);
                m_utm.refreshAllElements();
            }
            
        } else if (elementName.compareTo("ContextMenu1.AddItem") == 0) {
            m_utm.storeElement("RealmList");
                 
            // Opens the user panel in add mode for the selected realm. Once init() returns, the
            // selected realm's users are reread.
            UserPanel UPP = new UserPanel(serverNode);
                 
            UPP.setIsManage(true);
            UPP.setIsEdit(false);
            UPP.setIsCopy(false);
                 
            UPP.setParentUTM(m_utm);
            UPP.setApplicationParms(myHashtable);
                 
            UPP.setParentUC(user);
            UPP.setSelectedRealm(m_sRealmList);
                 
            UPP.init();
                 
            Index = vecRealmsName.indexOf(m_sRealmList);
            RealmObject realObj = (RealmObject)vecRealms.elementAt(Index);  // the selected Index
            strGroupCntr= realObj.getUserCntr();
                 
                     
            String strValue = "(objectClass="+realObj.getTemplateUserObjectClass()+")";
                 
            if (realObj.getUsrSrchFilter().length()>0) 
                strFilter = "(&"+strValue+realObj.getUsrSrchFilter()+")";
                else 
                    strFilter = "(objectClass="+realObj.getTemplateUserObjectClass()+")";
                        
            try {
                dn = ldapParser.parse(strGroupCntr);
            } catch (NamingException ne) {
		    IDSTrace.logError("Error in ManageUsersBean.actionPerformed " + ne.getMessage());
            }
            refreshUsersList(dn, strFilter);
            
        } else if (elementName.compareTo("ContextMenu1.EditItem") == 0) {
             
            // Stays -1 unless the selected row's title is found among the RDNs.
            Index = -1;

            // With no row selected, shows the SELECT_ENTRY prompt and stops.
            int[] selectedRows = m_utm.getSelectedRows("UserList");
	        if (selectedRows.length <= 0){
			    TaskMessage tm = new TaskMessage(m_utm, tmpLoader.format("SELECT_ENTRY"), 2);
				    tm.invoke();
				    return;
		    }
        
            ItemDescriptor[] currentRow = m_utm.getRow("UserList", selectedRows[0]);        	
        	
            RealmObject realmObject;
            // In search mode the realm comes from the stored realm DN, not from the realm list.
            if (searchFlag) {
                realmObject = usrAdminNode.getRealmObject(m_sStrRealmDn);
            } else {
                int realmIndex = vecRealmsName.indexOf(m_sRealmList);
                realmObject = (RealmObject)vecRealms.elementAt(realmIndex);
            }

            // Called to store the UserList selection and set m_sUsersList; its returned index is
            // not used here.
            getSelected(realmObject); // done to find the index
            
            strUserDN = "";
        
            // Finds the row by comparing the text after each RDN's first '=' with the row title,
            // ignoring case. Title "jdoe" matches "uid=JDoe". The first match wins.
            for(int m=0; m<vecUsersRdn.size(); m++){
            	Name rdn = (Name)vecUsersRdn.elementAt(m);
            	String str = rdn.toString();
            	str = str.substring(str.indexOf("=")+1);
            	if(str.equalsIgnoreCase(currentRow[0].getTitle())){
            		Index = m;
            		break;
            	}
            }
            
        	if (m_iUsersListSelection[0] >= 0){
                strUserDN = (String) vecUsersDN.elementAt(Index);
        	}
             
            String realmCntrDN = realmObject.getRealmDN();
            UserPanel UPP = new UserPanel(serverNode);

            UPP.setIsManage(true);
            UPP.setIsEdit(true);
            UPP.setIsCopy(false);            

            // Gives the edit panel the realm, both user vectors and the chosen user DN.
            UPP.setRealmObject(realmObject);
            UPP.setVecUsersDN(vecUsersDN);
            UPP.setVecUsersRDn(vecUsersRdn);
            UPP.setUserDN(strUserDN);
            
            UPP.setParentUTM(m_utm);
            UPP.setApplicationParms(myHashtable);
                 
            UPP.setParentUC(user);
            
            UPP.init();
                 
            // Outside search mode the realm's own filter is rebuilt and the realm is looked up
            // again by name. In search mode the stored combined search filter is reused.
            if (!searchFlag) {
                String strValue = "(objectClass="+realmObject.getTemplateUserObjectClass()+")";
                if (realmObject.getUsrSrchFilter().length()> 0)
                    strFilter = "(&"+strValue+realmObject.getUsrSrchFilter()+")";
                else
                    strFilter = "(objectClass="+realmObject.getTemplateUserObjectClass()+")";
                            
                Index = vecRealmsName.indexOf(m_sRealmList);
                realmObject = (RealmObject)vecRealms.elementAt(Index);
            } else {
                strFilter = m_sStrFilter;
                setStrFilter(strFilter);
            }
                                
            strGroupCntr= realmObject.getUserCntr();
            try {
                dn = ldapParser.parse(strGroupCntr);
            } catch (NamingException ne) {
                IDSTrace.logError("Error in ManageUsersBean.actionPerformed " + ne.getMessage());
            }
                
            refreshUsersList(dn, strFilter);
            
        } else if (elementName.compareTo("ContextMenu1.CopyItem") == 0) {
        	    int[] selectedRows = m_utm.getSelectedRows("UserList");
                
			if (selectedRows.length == 0) {
			    TaskMessage tm = new TaskMessage(m_utm, tmpLoader.format("SELECT_ENTRY"), 2);
				tm.invoke();
				return;
			}
                
            RealmObject realmObject;
            if (searchFlag) {
                realmObject = usrAdminNode.getRealmObject(m_sStrRealmDn);
            } else {
                Index = vecRealmsName.indexOf(m_sRealmList);
                realmObject = (RealmObject)vecRealms.elementAt(Index);
            }
                
            // Returns the position of the selected user's RDN, or -1, and stores the current
            // selection first.
            int listIndex = getSelected(realmObject); // done to find the index
              
            strUserDN = "";
            // As for Delete, the DN is picked by the selected row's user name, since a filtered
            // row's index is not its DN's.
            if (listIndex >= 0)
                strUserDN = (String) vecUsersDN.elementAt(listIndex);
            
            String realmCntrDN = realmObject.getRealmDN();
            UserPanel UPP = new UserPanel(serverNode);
        
            UPP.setIsManage(true);
            UPP.setIsEdit(true);
            // Copy mode opens the same panel, marked as edit and copy, prefilled from the selected
            // user.
            UPP.setIsCopy(true);

            UPP.setRealmObject(realmObject);
            UPP.setVecUsersDN(vecUsersDN);
            UPP.setVecUsersRDn(vecUsersRdn);
            UPP.setUserDN(strUserDN);
            
            UPP.setParentUTM(m_utm);
            UPP.setApplicationParms(myHashtable);
                 
            UPP.setParentUC(user);
            
            UPP.init();
                 
            if (!searchFlag) {
                String strValue = "(objectClass="+realmObject.getTemplateUserObjectClass()+")";
                if (realmObject.getUsrSrchFilter().length()> 0)
	                strFilter = "(&"+strValue+realmObject.getUsrSrchFilter()+")";
                else
                    strFilter = "(objectClass="+realmObject.getTemplateUserObjectClass()+")";
                            
                Index = vecRealmsName.indexOf(m_sRealmList);
                realmObject = (RealmObject)vecRealms.elementAt(Index);
            } else {
                strFilter = m_sStrFilter;
                setStrFilter(strFilter);
            }
                                
            strGroupCntr= realmObject.getUserCntr();

            try {
                dn = ldapParser.parse(strGroupCntr);
            } catch (NamingException ne) {
                IDSTrace.logError("Error in ManageUsersBean.actionPerformed " + ne.getMessage());
            }
                
            refreshUsersList(dn, strFilter);
                
        } else if (elementName.compareTo("ContextMenu1.DeleteItem") == 0) {
              
            int[] selectedRows = m_utm.getSelectedRows("UserList");
            if (selectedRows.length == 0) {
	            TaskMessage tm = new TaskMessage(m_utm, tmpLoader.format("SELECT_ENTRY"), 2);
	            tm.invoke();
	            return;
	        }
                
            // The object class part of the refresh filter comes from the realmObject field, which
            // holds the realm last loaded, viewed or searched.
            String strValue = "(objectClass="+this.realmObject.getTemplateUserObjectClass()+")";  
            // get the selected Rdn and then call the delete().
                    
            RealmObject realmObject;
            if (searchFlag) {
                realmObject = usrAdminNode.getRealmObject(m_sStrRealmDn);
            } else {
                Index = vecRealmsName.indexOf(m_sRealmList);
                realmObject = (RealmObject)vecRealms.elementAt(Index);    
            }
            
            // Delete is only attempted when the selected row's user is found and the DN list is
            // not empty. The row is looked up by name, since a filtered row's index is not its DN's.
            int listIndex = getSelected(realmObject);
            // get the selected User DN
            if (listIndex>=0) {
                if (!vecUsersDN.isEmpty()) {
                    
                    strUserDN = (String)vecUsersDN.elementAt(listIndex);      
                    try { dn = ldapParser.parse(strUserDN);
                    } catch (NamingException ne) {
                      IDSTrace.logError("Error in ManageUsersBean.actionPerformed " + ne.getMessage());
                    } 
                    
			 		// Deletes the selected user's entry over the open connection. setUT supplies
			 		// Delete's message loader. The list is then reread to drop the entry.
			 		Delete del = new Delete(ldapServer, dn, m_utm, ldapParser);
			 		del.setUT(tmpLoader);
			 		del.deleteObject(dn);
                
                    if (!searchFlag) {
                        if (realmObject.getUsrSrchFilter().length() > 0) {
                            strFilter = "(&"+strValue+realmObject.getUsrSrchFilter()+")";
                        } else {
                            strFilter = "(objectClass="+realmObject.getTemplateUserObjectClass()+")";
                        }
                    } else {
                        strFilter = m_sStrFilter;
                        setStrFilter(strFilter);
                    }
                                
                    strGroupCntr= realmObject.getUserCntr();
                    try {
                        dn = ldapParser.parse(strGroupCntr);
                    } catch (NamingException ne) {
                        IDSTrace.logError("Error in ManageUsersBean.actionPerformed " + ne.getMessage());
                    }
            
                    refreshUsersList(dn, strFilter); // need to refresh the list with the new entities.
                }
            }
                             
        } else if (elementName.compareTo("Search") == 0) {

            // Opens the find-users panel. After init() returns, the selected realm's users are
            // reread with its own filter.
            FindUsersPanel FUP = new FindUsersPanel(serverNode);
            FUP.setApplicationParms(myHashtable);
            FUP.setUserContext(user);
            FUP.setParentUTM(m_utm);
            FUP.init();
                 
            Index = vecRealmsName.indexOf(m_sRealmList);
            realmObject = (RealmObject)vecRealms.elementAt(Index);
                    
            String strValue = "(objectClass="+realmObject.getTemplateUserObjectClass()+")";
            if (realmObject.getUsrSrchFilter().length()>0)
                strFilter = "(&"+strValue+realmObject.getUsrSrchFilter()+")";                        
            else
                strFilter = "(objectClass="+realmObject.getTemplateUserObjectClass()+")";
                            
                strGroupCntr= realmObject.getUserCntr();
                try {
                    dn = ldapParser.parse(strGroupCntr);
                } catch (NamingException ne) {
                    IDSTrace.logError("Error in ManageUsersBean.actionPerformed "+ne.getMessage());
                }
                
            refreshUsersList(dn, strFilter);
            
        } else if (elementName.compareTo("ACL") == 0) {
            dn = null;
            // With no row selected, the ACL action returns without a prompt.
            if ((m_utm.getSelectedRows("UserList")).length == 0) {
                return;
            } else {
                RealmObject realmObject;
                if (searchFlag) {
                    realmObject = usrAdminNode.getRealmObject(m_sStrRealmDn);
                } else {
                    Index = vecRealmsName.indexOf(m_sRealmList);
                    realmObject = (RealmObject)vecRealms.elementAt(Index);
                }
                
                int listIndex = getSelected(realmObject);
                strUserDN= "";
                if (listIndex>=0) { 
                    strUserDN = (String) vecUsersDN.elementAt(listIndex);
                    try {
                        dn = ldapParser.parse(strUserDN);
                    } catch (NamingException ne) {
                        IDSTrace.logError("Error in ManageUsersBean.actionPerformed() for Edit ACLS " + ne);
                    }
                }
                        
                String realmCntrDN = realmObject.getRealmDN();
                            
                // The ACL panel opens only when the selected user's DN was found and parsed. It
                // edits the entry wrapped in an ObjectNode, using the server and schema nodes.
                if (dn!=null) {
                    ObjectNode objNode = new ObjectNode(dn);
                    if (objNode!=null) { 
                        EditAclPanel editPanel = new EditAclPanel(objNode);
                        editPanel.setParentUTM(m_utm);
                        editPanel.setUserContext(user);
                        editPanel.setApplicationParms(myHashtable);
                        editPanel.setServerParameters(serverNode, schemaDnNode);
                        editPanel.init();
                    }                     
                }                
            }
        }
        
        if ( m_largeTableSearchActive) {
        }
            
    } // action performed
        
    /**
     * Stores the UserList element and sets m_sUsersList to the selected row's title (a row must
     * be selected), then returns the index of the RDN equal, ignoring case, to naming attribute +
     * "=" + m_sUsersList. Example: "uid" and "jdoe" match "UID=jdoe". Returns -1 if none matches.
     */
    public int getSelected(RealmObject realmObject) {
        int valueUserIndex = -1;
        m_utm.storeElement("UserList");
        // Reads the title of the first selected row from the stored selection.
        m_sUsersList = m_utm.getRow("UserList", m_iUsersListSelection[0])[0].getTitle();
            
        try {
            // Linear scan; the first RDN that matches wins, so duplicate names resolve to the
            // earlier entry.
            for(int m=0; m<vecUsersRdn.size(); m++){
                Name rdn = (Name)vecUsersRdn.elementAt(m);
                String str = rdn.toString();
                
                if (str.equalsIgnoreCase(realmObject.getNamingAttrs()+"="+m_sUsersList)) {
                    valueUserIndex = m;
                    break;
                }
            }
        } catch (IllegalUserDataException e) {
	   // The error is logged and -1 is returned.
	   IDSTrace.logError("Error in ManageUsersBean.getSelected " + e.getMessage());
        }
        return valueUserIndex;
    }
    
        
    public void refreshUsersList(Name dn, String strFilter) {
        
        // Reads the DNs first. getRdns is then asked for the RDNs of that same query, so the order
        // of these two calls matters.
        if(!m_largeTableSearchActive){
		   vecUsersDN = usrAdminNode.getRealmInfo(dn, strFilter);
        }                
                try {
                    // An empty result clears the RDNs, so the row count drops to zero, and
                    // disables edit, copy and delete. Otherwise the rows are rebuilt and those
                    // items are enabled.
                    if (vecUsersDN.isEmpty()) {
                        vecUsersRdn.clear();
                        m_utm.setEnabled("ContextMenu1.EditItem", false);
                        m_utm.setEnabled("ContextMenu1.CopyItem", false);
                        m_utm.setEnabled("ContextMenu1.DeleteItem", false);
                        
                    } else {
                    	if (!m_largeTableSearchActive) {
                    		vecUsersRdn = usrAdminNode.getRdns();
                    	}
                        m_utm.setEnabled("ContextMenu1.EditItem", true);
                        m_utm.setEnabled("ContextMenu1.CopyItem", true);
                        m_utm.setEnabled("ContextMenu1.DeleteItem", true);
                        loadTable();
                    }
                    // An active filter is applied again to the rows just read.
                    if (m_filterActive)
                        filter();
                } catch (TaskDefinitionException tme) {
                    IDSTrace.logError("Error in ManageUsersBean.refreshUsersList" + tme.getMessage());
                }
                
                // Empties vecUsers, so the UserObjects built by loadTable do not pile up across
                // refreshes.
                vecUsers.clear();
                m_utm.refreshAllElements();
    }
    
    
    public void refreshUsersListPlus(Name dn, String strFilter, int cnt) {
        
                // Same flow as refreshUsersList, but used when paging asks for more rows. After
                // the rebuild it also reapplies any sort order.
                if(!m_largeTableSearchActive){
		                vecUsersDN = usrAdminNode.getRealmInfo(dn, strFilter);
                }
                
                
                try {
                    // An empty result clears the RDNs and disables edit, copy and delete.
                    if (vecUsersDN.isEmpty()) {
                        vecUsersRdn.clear();
                        m_utm.setEnabled("ContextMenu1.EditItem", false);
                        m_utm.setEnabled("ContextMenu1.CopyItem", false);
                        m_utm.setEnabled("ContextMenu1.DeleteItem", false);
                    } else {
                    	if (!m_largeTableSearchActive) {
                    		vecUsersRdn = usrAdminNode.getRdns();
                    	}
                        
                        m_utm.setEnabled("ContextMenu1.EditItem", true);
                        m_utm.setEnabled("ContextMenu1.CopyItem", true);
                        m_utm.setEnabled("ContextMenu1.DeleteItem", true);
                        // Sorting after the rebuild keeps the current sort order for rows fetched
                        // while paging, and filtering keeps an active filter. With no sort
                        // criteria, sort() does nothing.
                        loadTable();
                        sort();
                        if (m_filterActive)
                            filter();
                    }
                } catch (TaskDefinitionException tme) {
                    IDSTrace.logError("Error in ManageUsersBean.refreshUsersListPlus" + tme.getMessage());
                }
                vecUsers.clear();
                
                m_utm.refreshAllElements();

    }                                   
    
    public void initBean() throws DMTException {
	    int state = 0;
        String strFilter;
        // Sets INITIAL_COUNT to 200.
        INITIAL_COUNT = 200;

	    //create UserMgmt object
	    userMgmt =  (IDSUserManagement)user.getUserObject();

	    statman = (IDSStatusManager)userMgmt.getObject("IDSStatusManager");
	    tmpLoader = new UtResourceLoader("com.ibm.ldap.admin.dit.message", user.getLocale());
        msgLoader = new UtResourceLoader("com.ibm.ldap.admin.usrgrp.message", user.getLocale());
	    resLoader = new UtResourceLoader("com.ibm.ldap.admin.utils.StatusMessage", user.getLocale());
        resLoader1 = new UtResourceLoader("com.ibm.ldap.console_nls.IDSConsoleProp", user.getLocale());

               
        // initialize the connection here to all transactions. This will be a DirContext type object.
        try{
	        // serverLogon returns 0 on success and 2 in config mode, and throws DMTException when
	        // no directory context opens.
	        state = serverLogon();
                    
            if (state!=0)
                throw new DMTException();
	    }catch (DMTException dmtx) {
            // A thrown DMTException leaves state 0, so it reports the connect error. State 2
            // reports config mode instead. Either way the task is marked failed and DMTException
            // is thrown, so nothing below runs.
            if (state == 2) {
                statman.putErrorCompletion(strTaskName, resLoader1.format("STATUS_MSG_CANNOT_CFG_MODE"));
                IDSTrace.logError("Server is running in config mode so not all operations are available.");
            } else {
                statman.putErrorCompletion(strTaskName, resLoader.format("STR_SERVER_CONNECT_ERROR"));
    		 IDSTrace.logError("Error in ManageUsersBean.initBean Cannot connect to server");
            }
            IDSTrace.logError(dmtx);
    		throw new DMTException();
    	}

        try {    
             
            // A failure leaves ldapParser null and is only logged.
            this.ldapParser = this.serverNode.getLDAPServer().getDirCtx().getNameParser("");
        } catch (NamingException ne) {
		IDSTrace.logError("Error in ManageUsersBean.initBean " + ne.getMessage());
        }
                
	    statman.putReady(strTaskName, "");
                       
        // The admin node needs the task manager and server node before init().
        usrAdminNode = new UserAdminNode();   // create to accessing the methods
        usrAdminNode.setUTM(m_utm);        
        usrAdminNode.setServerNode(this.serverNode);
        usrAdminNode.init();   // initialize
                        
    	// Outside search mode, realms are listed and the first one becomes the selection. With no
    	// realms, initialization ends with NO_REALM_FOUND.
    	if (!searchFlag) {
                loadRealms();
        
			
    		if (vecRealms.isEmpty()) {
    			throw new DMTException(msgLoader.format("NO_REALM_FOUND"));
    		}
                    
                    realmObject = (RealmObject)vecRealms.elementAt(0);
                    m_sRealmList = realmObject.getRealmName();
                    
    	}else{ 
            // In search mode the realm comes from the DN given to setSearchInfo.
            realmObject = usrAdminNode.getRealmObject(m_sStrRealmDn);  // get realm obj corrisponding to the strRealm selection passed
            
            // The realm name is the text after the first '=': "cn=realmA" gives "realmA".
            int indexRealm = m_sStrRealmDn.indexOf("=");
            m_sStrRealm = m_sStrRealmDn.substring(indexRealm+1);
            loadUsers(); 
        }

        // When any realms were loaded, the current realm's users are loaded.
        if (!vecRealms.isEmpty()) {
             loadUsers();   
        }
            
        // Starts with no user selected in the value list.
        m_sUsersList = "";
        m_cdUsersList = new ValueDescriptor[0];
        
		schemaDnNode = serverNode.getSchemaNode();        
            
        // Builds the realm's own filter for paging. Example: "person" with no user filter gives
        // "(objectClass=person)".
        String strValue = "(objectClass="+realmObject.getTemplateUserObjectClass()+")";
        if (realmObject.getUsrSrchFilter().length()>0)
            strFilter = "(&"+strValue+realmObject.getUsrSrchFilter()+")";                        
        else
            strFilter = "(objectClass="+realmObject.getTemplateUserObjectClass()+")";
                            
        String strGroupCntr= realmObject.getUserCntr();
            
	try {
             // Base and filter for paging. In search mode the filter is the combined search filter.
             LargeNameDn = ldapParser.parse(strGroupCntr);
	} catch (NamingException ne) {
             IDSTrace.logError("Error in ManageUsersBean.actionPerformed " + ne.getMessage());
	}
            
        LargeStrFilter = searchFlag ? m_sStrFilter : strFilter;
  
            
    }

    public void loadRealms() {
        try {
            // Lists realm entries. Edit, copy and delete, and also add, are enabled only when at
            // least one realm exists.
            vecRealms = usrAdminNode.getObjectList(REALMFILTER);
            
            try {
            	// An exception from the query is logged and vecRealms keeps its previous value.
            	if (vecRealms.isEmpty()) {
            		m_utm.setEnabled("ContextMenu1.AddItem", false);
            		m_utm.setEnabled("ContextMenu1.EditItem", false);
            		m_utm.setEnabled("ContextMenu1.CopyItem", false);
            		m_utm.setEnabled("ContextMenu1.DeleteItem", false);
            	} else {
            		m_utm.setEnabled("ContextMenu1.AddItem", true);
            		m_utm.setEnabled("ContextMenu1.EditItem", true);
            		m_utm.setEnabled("ContextMenu1.CopyItem", true);
            		m_utm.setEnabled("ContextMenu1.DeleteItem", true);
            	}
            } catch (TaskDefinitionException tme) {
			IDSTrace.logError("Error in ManageUsersBean.loadRealms " + tme.getMessage());
            }

        } catch (Exception e) {
		IDSTrace.logError("Error in ManageUsersBean.loadRealms " + e.getMessage());
        }
            
    }
        
    public void loadUsers() {
        String strValue, strFilter, strGroupCntr = "";
        Name dn = null;
            
        // The realm's filter is the template object class, ANDed with the realm's user filter when
        // that filter is not empty.
        strValue = "(objectClass="+realmObject.getTemplateUserObjectClass()+")";
        if (realmObject.getUsrSrchFilter().length()>0)
            strFilter = "(&"+strValue+realmObject.getUsrSrchFilter()+")";
        else
            strFilter = "(objectClass="+realmObject.getTemplateUserObjectClass()+")";
            
        // Search mode ANDs the realm filter with the search filter and stores the result. Example:
        // "(objectClass=person)" and "(cn=a*)" give "(&(objectClass=person)(cn=a*))".
        if ( searchFlag) {
          strFilter = "(&"+strFilter+m_sStrFilter+")";
          setStrFilter(strFilter); // Same Filter string to be used
          setStrRealm(realmObject.getRealmName());

        }
                              
        strGroupCntr= realmObject.getUserCntr();
                
        try {
            dn = ldapParser.parse(strGroupCntr);
        } catch (NamingException ne) {
        	IDSTrace.logError("Error in ManageUsersBean.loadUsers " + ne.getMessage());
        }
                
        // DNs before RDNs, as getRdns reports the RDNs of the preceding query. The directory is
        // not read while a large-table search is active.
        if(!m_largeTableSearchActive){
        	vecUsersDN = usrAdminNode.getRealmInfo(dn, strFilter);
        	vecUsersRdn = usrAdminNode.getRdns();
        }
        
        // Rows are rebuilt before the menu items are enabled or disabled to match whether any
        // users were found.
        loadTable();
            
        try {
            if (vecUsersDN.isEmpty()) {
                m_utm.setEnabled("ContextMenu1.EditItem", false);
                m_utm.setEnabled("ContextMenu1.CopyItem", false);
                m_utm.setEnabled("ContextMenu1.DeleteItem", false);
           
            } else {
                m_utm.setEnabled("ContextMenu1.EditItem", true);
                m_utm.setEnabled("ContextMenu1.CopyItem", true);
                m_utm.setEnabled("ContextMenu1.DeleteItem", true);
            }
        } catch (TaskDefinitionException tme) {
        	IDSTrace.logError("Error in ManageUsersBean.loadUsers " + tme.getMessage());
		}
        
    }
	    
       
	/**
	* private method to populate items in the table
	*/  
    void loadTable() {
        String strValue = null;
        String strDN = null, str = null;
            
        Name nRDN = null;
        UserObject userObject = null;
        
        // One row per RDN, paired by index with vecUsersDN, which must have at least as many
        // entries. With no DNs, the rows are allocated but left empty.
        m_idUsersList = new ItemDescriptor[vecUsersRdn.size()][1]; 
        if (!vecUsersDN.isEmpty()) {
            for (int i=0; i<vecUsersRdn.size(); i++) {
                userObject = new UserObject();
                
                // Row title and value are both the text after the RDN's first '='; the realm DN
                // comes from realmObject.
                strDN = (String)vecUsersDN.elementAt(i);
                nRDN = (Name)vecUsersRdn.elementAt(i);
                str = nRDN.toString(); // getting the RDN value on each member of vector
                strValue = str.substring(str.indexOf("=")+1);
                
                userObject.setUserNamingAttributeValue(strValue);
                userObject.setUserDN(strDN);
                userObject.setUserRealmDN(realmObject.getRealmDN());
                
                	// An out-of-range index while filling a row is logged and that row stays
                	// empty.
                	try {
        			m_idUsersList[i][0] = new ItemDescriptor(strValue, strValue);
        			m_idUsersList[i][0].setUserObject(userObject);
        			} catch (ArrayIndexOutOfBoundsException ae) {
        				IDSTrace.logError("Error in ManageUsersBean.loadTable() "+ ae.getMessage());
        			}
         
                vecUsers.add(userObject);   // creat a vecUser obj with each user Object
                }
        }
            
    }
    
    void loadTable(Vector vctRdn, Vector vctDn) {
        String strValue = null;
        String strDN = null, str = null;
            
        Name nRDN = null;
        UserObject userObject = null;
        
        // Builds rows from the given pair of vectors, used for filtered rows, then redraws every
        // element.
        m_idUsersList = new ItemDescriptor[vctRdn.size()][1]; 
        if (!vctDn.isEmpty()) {
            for (int i=0; i<vctRdn.size(); i++) {
                userObject = new UserObject();
                
                strDN = (String)vctDn.elementAt(i);
                nRDN = (Name)vctRdn.elementAt(i);
                str = nRDN.toString(); // getting the RDN value on each member of vector
                strValue = str.substring(str.indexOf("=")+1);
                
                userObject.setUserNamingAttributeValue(strValue);
                userObject.setUserDN(strDN);
                userObject.setUserRealmDN(realmObject.getRealmDN());
                
                	try {
        			m_idUsersList[i][0] = new ItemDescriptor(strValue, strValue);
        			m_idUsersList[i][0].setUserObject(userObject);
        			} catch (ArrayIndexOutOfBoundsException ae) {	    
	        			IDSTrace.logError("Error in ManageUsersBean.loadTable() " + ae.getMessage());
        			}
         
                vecUsers.add(userObject);   // creat a vecUser obj with each user Object
                }
        }
        m_utm.refreshAllElements();    
    }

    protected int serverLogon() throws DMTException{
        
        // Reads the logged-on user, the server list and the schema manager from the
        // user-management object.
        userInfo = (IDSUser)userMgmt.getObject("IDSUser");
        userName = userInfo.getUserName();  //passes user name to start page
        userType = userInfo.getUserType(); 
        
        IDSServersInfo IDSServerInfo = (IDSServersInfo)userMgmt.getObject("IDSServersInfo");
        schemaManager = (IDSSchemaDataManager)userMgmt.getObject("IDSSchemaDataManager");
        
	    // Opens a connection to the server the user logged on to, using the user's locale.
	    IDSServer = IDSServerInfo.getServer(userInfo.getServerName());	    
	    ldapServer = new LDAPServer(userInfo, IDSServer, user.getLocale());	    

        // No directory context throws DMTException. When isSafeMode() reports 1, the method
        // returns 2 without creating serverNode; otherwise it builds serverNode and returns 0.
        if (ldapServer.getDirCtx() != null) { 
        	if ((ldapServer.getLDAPConnect()).isSafeMode() == 1) {
            	return 2; //Server is running in config mode
        	} else {
        		serverNode = new ServerNode(ldapServer, IDSServer, schemaManager);
        	}
        } else {
			IDSTrace.logError("Error: cannot connect to LDAP Server");
			throw new DMTException();
        }

        return 0;
    }
    
    public void destroyContext() {
        try {
            // Closes the connection if one was opened; errors are only logged.
            if (ldapServer != null){
                ldapServer.close();
            }
        } catch (Exception e) {
            IDSTrace.logError(e);
            IDSTrace.logError("Error: cannot close the context");
        }
    }
    
    
    private void filter( ) {            

        
        // Without criteria nothing changes, and the previously filtered vectors stay as they were.
        if (m_cfdUsersList!=null && m_cfdUsersList.length>0) {
        	int index=-1;
            // Indexes of rejected rows, each held once. A row is rejected if any string filter
            // rejects its name, so several filters act as an AND. Filters of other kinds reject
            // nothing.
            Vector excludedRows = new Vector();
            for (int i=0; i<m_cfdUsersList.length; i++) {
                index=-1;
                for (int j=0; j<vecUsersRdn.size(); j++) {
                    index=-1;
                    if (m_cfdUsersList[i].getColumnName().equalsIgnoreCase("String1"))
                        index=0;
                    
                    // To test if columnDescriptor is a StringColumnFilterDescriptor
                    if (m_cfdUsersList[i] instanceof ColumnStringFilterDescriptor) {
                        ColumnStringFilterDescriptor csfd = (ColumnStringFilterDescriptor)m_cfdUsersList[i];
                  
                        Name rdn = (Name)vecUsersRdn.elementAt(j);
                        String value = rdn.toString();
                        value = value.substring(value.indexOf("=")+1);
                        // The name tested is the text after the RDN's first '='.
                        if (!csfd.matches(value)) 
                            if (!excludedRows.contains(new Integer(j)))  
                                excludedRows.addElement(new Integer(j)); //This is a List of indices
                    }
                }
            }
           
            // Keeps rows in original order. Example: rows ann, bob and jdoe with rows 0 and 2
            // rejected leave [bob] and its DN.
            Vector keptRdns = new Vector(vecUsersRdn.size()-excludedRows.size());
            Vector keptDns = new Vector(vecUsersDN.size()-excludedRows.size());
        
            for (int i=0; i<vecUsersRdn.size(); i++) 
                if (!excludedRows.contains(new Integer(i))) {
                    keptRdns.addElement(vecUsersRdn.elementAt(i));
                    keptDns.addElement(vecUsersDN.elementAt(i));
                }
            
            // copy keptRdns into the datamodel
            m_idUsersRdnFiltered = keptRdns;
            m_idUsersDnFiltered = keptDns;
            
            // vecUsers is emptied so that loadTable refills it with only the kept rows.
            vecUsers.clear();
            loadTable(m_idUsersRdnFiltered, m_idUsersDnFiltered);
        }
    } // filter()
    
    
    
    
    
    private void sort() {

        final ColumnSortDescriptor[] cfdImplDescriptors =  m_csdUsersList;
        
        // With no criteria nothing is sorted or rebuilt.
        if (cfdImplDescriptors!=null && cfdImplDescriptors.length>0) {
            /*************************************sorting the vecUsersRdn *****************************************/                
            Collections.sort(vecUsersRdn, new Comparator() {              
                // Orders RDNs by the text after the first '=', case-sensitively. Example:
                // "uid=bob" against "uid=ann" gives 1, and a descending descriptor flips it to -1,
                // so bob comes first.
                public int compare(Object o1, Object o2) {
                	Name rdn1=null;
                    Name rdn2=null;
                    String value1 = null, value2 = null;
                      
                    rdn1 = (Name)o1;
                    value1 = rdn1.toString();
                    value1 = value1.substring(value1.indexOf("=")+1);
                        
                    rdn2 = (Name)o2;
                    value2 = rdn2.toString();
                    value2 = value2.substring(value2.indexOf("=")+1);
                        
                    int retVal=0;
                    int index=-1;
                    // Each descriptor compares the same name and only sets the direction, so the
                    // first descriptor decides unless the names are equal.
                    for (int i=0; i<cfdImplDescriptors.length&&retVal==0; i++) {
                        index=-1;
                        if (cfdImplDescriptors[i].getColumnName().equalsIgnoreCase("String1"))
                            index=0;
                            

                        retVal = value1.compareTo(value2);
                        if (!cfdImplDescriptors[i].isAscending()) retVal*=-1;
                    }
                        
                    return retVal;
                }
                      
                public boolean equals(Object obj) {
                    return equals(obj);
                }
            });
                
                         
                    
            /*****************************sorting of DN**************************************/                
            Collections.sort(vecUsersDN, new Comparator() {              
                // DNs are sorted separately by the text between the first '=' and the first ','.
                // "uid=jdoe,ou=people" gives "jdoe". The pairs stay aligned by index only if each
                // DN's leading value equals its RDN's name.
                public int compare(Object o1, Object o2) {
                	String dn1=o1.toString();
                    String key1 = dn1.substring(dn1.indexOf("=")+1, dn1.indexOf(","));
                    String dn2=o2.toString();
                    String key2 = dn2.substring(dn2.indexOf("=")+1, dn2.indexOf(","));
                        
                    int retVal=0;
                    int index=-1;
                    for (int i=0; i<cfdImplDescriptors.length&&retVal==0; i++) {
                        index=-1;
                        if (cfdImplDescriptors[i].getColumnName().equalsIgnoreCase("String1"))
                            index=0;
                            

                        retVal = key1.compareTo(key2);
                        if (!cfdImplDescriptors[i].isAscending()) retVal*=-1;
                    }
                        
                    return retVal;
                }
                      
                public boolean equals(Object obj) {
                    return equals(obj);
                }
            });
                           
            // Rebuilds the rows from the newly ordered full vectors, then filters them when a
            // filter is active.
            loadTable();
            if (m_filterActive)
                filter();
                
        } // end if sortDescriptor.length>0
    } //sort
} //end class
