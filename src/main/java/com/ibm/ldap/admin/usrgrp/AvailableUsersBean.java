/*
 * Backs a user-picker table. It holds a vector of user RDN strings and shows each as a one-column
 * row with the text after the first '='. It also answers the framework's row, filter and sort
 * queries over that list. Filtering and sorting never change the source vector: filter() builds
 * vecFilteredUsers and sort() sorts a clone, and both pass their result to
 * loadAvailableUsers(Vector), which rebuilds the row array and refreshes the view. The task
 * manager, user context, realm object and user list must be set before load() and initBean(),
 * because load() reads the locale from the user context and initBean() builds the first rows. When
 * OK is pressed, verifyChanges() either checks a typed name against the directory or collects the
 * selected row names into vecSelUsers, and records whether OK went through.
 */
package com.ibm.ldap.admin.usrgrp;

import com.ibm.aui.UserContext;
import com.ibm.ldap.admin.debug.DMTException;
import com.ibm.ldap.admin.debug.MsgConsole;
import com.ibm.ldap.admin.dirEntry.ServerNode;
import com.ibm.ldap.admin.usrAdmin.RealmObject;
import com.ibm.ldap.admin.usrAdmin.UserAdminNode;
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
import com.ibm.ui.util.UtResourceLoader;

import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

import javax.naming.Name;
import javax.naming.NameParser;
import javax.naming.NamingException;

public class AvailableUsersBean implements DataBean, TaskActionListener{

   private String m_sRealmName;
   private String m_sUserName;
   private ItemDescriptor m_idSelectUsersTab[][];
   private ColumnDescriptor m_cdSelectUsersTabStructure[];
   private int m_iSelectUsersTabSelection[];
   private ColumnFilterDescriptor m_cfdSelectUsersTab[];
   private TableSearchDescriptor m_tsdSelectUsersTab;
   private ColumnSortDescriptor m_csdSelectUsersTab[];
   private String m_sGroupName;
   /**
    * Copy of the group name kept beside m_sGroupName. getGroupName() copies it back into
    * m_sGroupName, so a value set only through setM_sGroupName is replaced on the next
    * getGroupName() call.
    */
   String grpName = "";
   
 // Save the Task manager
   protected UserTaskManager m_utm;

   // Save the User Context
   protected UserContext user;    

   // Save the Application parms
   protected Hashtable myHashtable = null;

   // Save the Task Name
   protected java.lang.String strTaskName;

   // Save the Status Tracker
   protected com.ibm.ldap.IDSTaskStatus.IDSStatusManager statman;

  /**
   * RDN strings such as "cn=Ann". This is the source for every unfiltered, unsorted view and the
   * list that filter() scans.
   */
  private Vector vecAvailableUsers = new Vector();
  
  /**
   * Set to true on each OK press and back to false by each failed check in verifyChanges(). The
   * panel reads it after the dialog closes to decide whether to take selUserName and vecSelUsers.
   */
  public Boolean OKButtonClicked = new Boolean("false");
  /**
   * Copied from m_sUserName at the start of verifyChanges(), before any check runs.
   */
  String selUserName = null;
  
  /**
   * Instance variables
   */

   private RealmObject realmObject;
   protected UtResourceLoader msgLoader;
   protected UtResourceLoader resLoader;
   protected Locale locale;
   private NameParser ldapParser;
   private UserAdminNode usrAdminNode;
   protected ServerNode serverNode;
   /**
    * Filled by viewUser() from the directory search and passed on to the user panel along with
    * vecUsersRdn.
    */
   Vector vecUsersDN = new Vector(); 
   Vector vecUsersRdn = new Vector();
   /**
    * Names collected in Advanced mode. Each selected row's name is appended without a duplicate
    * check.
    */
   Vector vecSelUsers = new Vector();
   private boolean m_filterActive;
   private boolean m_sortActive;
   /**
    * Rows that pass filter(), kept in source order. The vector is replaced each time filter()
    * runs.
    */
   protected Vector vecFilteredUsers;
   protected Vector m_idGroupsListFiltered2;
   /**
    * Names already chosen in the calling dialog. verifyChanges() rejects a typed name found here,
    * so this must be set before OK is pressed in String1 mode.
    */
   Vector vecSelectedUsersFromParent;
   /**
     * Object to log the errors and messages through Message console
     */
   private MsgConsole msgConsole = null;
   
   /**
    * Only stores collaborators; the realm object, the user list and the task manager arrive later
    * through setters.
    */
   public AvailableUsersBean(ServerNode serverNode, NameParser ldapParser, UserAdminNode usrAdminNode, Locale locale)
   {
     this.serverNode =serverNode;
     this.ldapParser=ldapParser;
     this.usrAdminNode=usrAdminNode;
     this.locale =locale;
     
   }
   public UserTaskManager getUTM() {
      return m_utm;
   }

   public void setUTM(UserTaskManager utm) {
      m_utm = utm;
   }

   public UserContext getUC() {
      return user;
   }

   public void setUC(UserContext user) {
      this.user = user;
   }

   /**
    * Expects a non-null table. If the "task-name" entry is absent, strTaskName is left null.
    */
   public void setApplicationParms(java.util.Hashtable parms) {
      myHashtable = parms;
      strTaskName = (String)myHashtable.get("task-name");
   }

   public void setRealmName(String realmName)
      throws IllegalUserDataException {
         this.m_sRealmName = realmName;
   }

   public String getRealmName() {
         return m_sRealmName;
   }

   public void setGroupName(String groupName)
      throws IllegalUserDataException {
         this.m_sGroupName = groupName;
	 grpName = groupName;
   }

   /**
    * Overwrites m_sGroupName with grpName before returning it, so the value from setGroupName
    * takes priority over setM_sGroupName.
    */
   public String getGroupName() {
         m_sGroupName = grpName;
         return m_sGroupName;
   }

   public void setUserName(String userName)
      throws IllegalUserDataException {
         this.m_sUserName = userName;
   }

   public String getUserName() {
         return m_sUserName;
   }

   public void setSelectUsersTabSearchCriteria(TableSearchDescriptor searchDescriptor) {
         this.m_tsdSelectUsersTab = searchDescriptor;
   }

   /**
    * Always returns -1, whatever the start row or direction.
    */
   public int getSelectUsersTabNextSearchResult(int startRowIndex, boolean fPreviousFlag) {
         return -1;
   }

   public void setSelectUsersTabFilterCriteria(ColumnFilterDescriptor filterDescriptor[]) {
         this.m_cfdSelectUsersTab = filterDescriptor;
	 // A non-empty array turns filtering on. Null or empty turns it off and reloads the unfiltered
	 // rows; while a sort is active, the rows are sorted again, so the sorted view is kept.
	 if ( (filterDescriptor != null) &&
	      (filterDescriptor.length > 0) ) {
	   m_filterActive = true;
	   filter();
	   if ( m_sortActive )
	     sort();
	 }
	 else {
	   m_filterActive = false;
	   if ( !m_sortActive )
	     loadAvailableUsers();
	   else
	     sort();
	 }
   }

   public ColumnFilterDescriptor[] getSelectUsersTabFilterCriteria() {
         return m_cfdSelectUsersTab;
   }

   public int getSelectUsersTabFilteredRowCount() {
         
     // vecFilteredUsers is built only by filter(). That runs right after m_filterActive is
     // set, so it exists whenever this branch is taken.
     if ( m_filterActive )
       return vecFilteredUsers.size();
     else
       return vecAvailableUsers.size();
   }

   public void setSelectUsersTabSelection(int SelectUsersTabSelections[])
      throws IllegalUserDataException {
         this.m_iSelectUsersTabSelection = SelectUsersTabSelections;
   }

   public int[] getSelectUsersTabSelection() {
        
         return m_iSelectUsersTabSelection;
   }

   /**
    * rowIndex must fall within the current row array, which is rebuilt on every load, filter or
    * sort.
    */
   public void setSelectUsersTabRowAt(int rowIndex, ItemDescriptor[] widgetRow)
      throws IllegalUserDataException {
         m_idSelectUsersTab[rowIndex] = widgetRow;
   }

   public ItemDescriptor[] getSelectUsersTabRowAt(int rowIndex) {
         
         return m_idSelectUsersTab[rowIndex];
   }

   /**
    * Counts the rows currently shown: the filtered rows while a filter is on, otherwise the full
    * list. Sorting never changes the count.
    */
   public int getSelectUsersTabRowCount() {
     if ( m_filterActive )
       return vecFilteredUsers.size();
     else
       return vecAvailableUsers.size();
   }

   public int getSelectUsersTabRowStatus() {
         // rows of this table are read-only
         return 3;
   }

   public ColumnDescriptor[] getSelectUsersTabRowStructure() {
         return m_cdSelectUsersTabStructure;
   }

   public void setSelectUsersTabSortCriteria(ColumnSortDescriptor sortDescriptor[]) {
         this.m_csdSelectUsersTab = sortDescriptor;
	 
	 // A non-empty array sorts a copy of the list. Null or empty reloads the list in its
	 // original order, filtered while a filter is active.
	 if ( (sortDescriptor != null) &&
	      (sortDescriptor.length > 0)  ) {
	   m_sortActive = true;
	   sort();
	 }
	 else {
	   m_sortActive = false;
	   if ( m_filterActive )
	     filter();
	   else
	     loadAvailableUsers();
	 }
   }

   public ColumnSortDescriptor[] getSelectUsersTabSortCriteria() {
         return m_csdSelectUsersTab;
   }

   public Capabilities getCapabilities() {
         return null;
   }

   /**
    * Runs when OK is pressed. The "Options" selection picks the mode: "String1" checks a typed
    * user name, "Advanced" takes the rows chosen in the AvailGroup table. selectedOptions[0] assumes at
    * least one option is selected.
    */
   public void verifyChanges()
      throws IllegalUserDataException {
	OKButtonClicked = new Boolean("true");
	selUserName = m_sUserName;
	ItemDescriptor[] row=null;
	// Names of the selected elements in the "Options" group of the panel.
	String selectedOptions[]=m_utm.getSelectedElementNames("Options");
	
	if(selectedOptions[0].equalsIgnoreCase("String1"))
	{
	  if(m_sUserName == null)
	  {
	    OKButtonClicked = new Boolean("false");
            new TaskMessage(m_utm, msgLoader.format("INVALID_USER"), 
                        2).invoke();
	    throw new IllegalUserDataException();
	  }
	  else
	  {
	    selUserName = m_sUserName;
	    String strDn;
	    // Builds the candidate DN as naming attribute, '=', typed name, ',', user container; for
	    // example, "uid", "user1" and "ou=people" give "uid=user1,ou=people".
	    strDn = realmObject.getNamingAttrs();
            strDn = strDn + "=";
	    strDn = strDn + selUserName;
            strDn = strDn + ",";
            strDn = strDn + realmObject.getUserCntr();
	    // A null result means no entry exists at that DN, so the name is rejected with a message
	    // and OK is cancelled.
	    RealmObject rlmObj = usrAdminNode.checkRealmDn(strDn);
	    if (rlmObj == null)
	    {
	      OKButtonClicked = new Boolean("false");
              new TaskMessage(m_utm, msgLoader.format("INVALID_USER"), 
                                2).invoke();
	      throw new IllegalUserDataException();
	    }
	    // Compares the bare typed name with the parent's vector, so an entry there only matches if
	    // it is stored in the same form.
	    if(vecSelectedUsersFromParent.contains(selUserName))
	    {
	        msgConsole.writeMsg(msgConsole.msgString("OBJEXISTS","",selUserName), 
                                        MsgConsole.ERROR,m_utm);
		OKButtonClicked = new Boolean("false");
                throw new IllegalUserDataException();
	    }
	  }
	}
	else
	  if(selectedOptions[0].equalsIgnoreCase("Advanced"))
	  {
	    m_utm.storeElement("AvailGroup");
	    int x;
	    ItemDescriptor[] availableUsersArray1 = new ItemDescriptor[vecSelUsers.size()];
	    int[] selectedRows=null;
            selectedRows = m_utm.getSelectedRows ("AvailGroup"); 
	    
	   
            // An empty selection cancels OK and shows a prompt to select a row.
            if (selectedRows.length  <=0)
            {
		OKButtonClicked = new Boolean("false");
                new TaskMessage(m_utm, resLoader.format("SELECT_ROW"), 
                                    2).invoke();
                throw new IllegalUserDataException();
            }
	    else
            {
              for ( x = 0 ; x < selectedRows .length ; x++)
              {
                
                row = m_utm.getRow("AvailGroup",selectedRows[x]);
		// Column 0's title is the display name, which is the text after '=' in the RDN rather than
		// the full RDN.
		vecSelUsers.add(row[0].getTitle());
              }
	     }
	  }
  }   

   /**
    * Resets all table state to empty arrays and builds the message loaders. The user context must
    * already be set, because the locale is taken from it and replaces the one given to the
    * constructor.
    */
   public void load() {
         m_sRealmName = "";         
	 m_sGroupName = "";
	 m_sUserName = "";
         m_idSelectUsersTab = new ItemDescriptor[0][0];
         m_cdSelectUsersTabStructure = new ColumnDescriptor[0];
         m_iSelectUsersTabSelection = new int[0];
         m_cfdSelectUsersTab = new ColumnFilterDescriptor[0];
         m_tsdSelectUsersTab = null;
         m_csdSelectUsersTab = new ColumnSortDescriptor[0];
	  
       	  
	 //set the locale details to the locale variable
         locale = user.getLocale();
 	 //Instantiate UtResourceLoader with resource bundle file name and locale
   	 msgLoader = new UtResourceLoader("com.ibm.ldap.admin.usrgrp.message",locale);
	 // Second loader, used for the SELECT_ROW and SELECT_ENTRY messages.
	 resLoader = new UtResourceLoader("com.ibm.ldap.admin.dit.message",locale);
	 
   }

   public void save() {
         // Use this method to persist information in the bean.

   }


   //Initializing DMT dependent variables 
    public void initBean() throws DMTException{

       msgConsole = new MsgConsole(m_utm.getLocale());
       loadAvailableUsers();
   }
   
   public Vector getVecAvailableUsers() {
      return vecAvailableUsers;
   }

   public void setVecAvailableUsers(Vector v){
      vecAvailableUsers = v;
   }

 /**
   * Handles actions generated by the framework   
   *@param event TaskActionEvent
   */
  public void actionPerformed(TaskActionEvent event) {
    
    // Only the View item of the context menu is handled; any other command is ignored.
    if (event.getActionCommand().compareTo("ContextMenu1.ViewItem") ==0 )
      {
        try
         {
           int[] selRows = m_utm.getSelectedRows("AvailGroup");

           // With no row selected, the user is asked to pick one and no panel opens.
           if (selRows.length != 0)
             viewUser();   //viewing the properties of the user
           else
           {
            new TaskMessage(m_utm, resLoader.format("SELECT_ENTRY"), 2).invoke();
            return;
           }
          }

        catch (TaskDefinitionException tde) {
           IDSTrace.logError("Error in " + "AvailableUsersBean.actionPerformed " + tde.getMessage());
        }
          return;
      }
  }
   
  /**
   * Opens a read-only user panel for the selected user. It searches the realm's user container,
   * passes the resulting DNs and RDNs to the panel, and rebuilds the user's DN from the row name
   * the same way verifyChanges() does. Any exception is logged and the panel is not opened.
   */
  public void viewUser()
  {
    try
    {
      int[] selRows = m_utm.getSelectedRows("AvailGroup");
      // Only the first selected row is used when several rows are selected.
      String selectedUser = (m_utm.getRow("AvailGroup", selRows[0]))[0].getTitle();
      UserPanel aPanel;
      String filterPropUser = "(objectClass=" + realmObject.getTemplateUserObjectClass() + ")";
      String strFilter = null;
      
      Name userCntrDn = null;
      try
      {
	String strCntr = realmObject.getUserCntr();
        // If the container does not parse, userCntrDn stays null after the error is logged.
        userCntrDn = ldapParser.parse(strCntr);
      }
      catch(NamingException nme)
      {
	 IDSTrace.logError("Error in " + "ManageUsersBean.actionPerformed " + nme.getMessage());
      } 
    
      // A non-empty realm search filter is ANDed with the object-class test; for example, object
      // class "person" and filter "(ou=x)" give "(&(objectClass=person)(ou=x))".
      String userSearchFilter=realmObject.getUsrSrchFilter();
      if(userSearchFilter.length() > 0)
         strFilter = "(&" + filterPropUser + realmObject.getUsrSrchFilter() + ")";
      else
     { 
       String objclass=realmObject.getTemplateUserObjectClass();
       strFilter = "(" + "objectClass" + "=" + objclass + ")";
     }
    
      vecUsersDN=usrAdminNode.getRealmInfo(userCntrDn, strFilter);
      vecUsersRdn=usrAdminNode.getRdns();
     
      String userDN = realmObject.getNamingAttrs() + "=" + selectedUser + ","+ realmObject.getUserCntr();
      
      //Getting a list of users matching the filter criteria and store in a vector
      vecUsersDN=usrAdminNode.getRealmInfo(userCntrDn, strFilter);
     
      aPanel = new UserPanel(serverNode); 
    
      aPanel.setIsManage(true);
      aPanel.setIsEdit(true);
      aPanel.setIsCopy(false);
      
      aPanel.setRealmObject(realmObject);
      aPanel.setVecUsersDN(vecUsersDN);
      aPanel.setVecUsersRDn(vecUsersRdn);
      
      aPanel.setUserDN(userDN);
      aPanel.setParentUTM(m_utm);
      aPanel.setApplicationParms(myHashtable);
      aPanel.setParentUC(user);
      aPanel.setReadOnly(true);
      
      aPanel.init();
    }
    catch(Exception e)
    {
     IDSTrace.logError("Error in " + "AvailableUsersBean.viewUser()" + e.getMessage());
    }
  }
  
  /**
   * Rebuilds the rows from the full, unfiltered list in stored order, then refreshes the panel.
   * realmObject must be set, because the realm name is read here; any failure is only logged.
   */
  public void loadAvailableUsers()
  {
    // An empty list hides the View context-menu item.
    if (vecAvailableUsers.isEmpty())
      m_utm.setShown("ContextMenu1.ViewItem", false);

    try
    { 
       m_idSelectUsersTab = new ItemDescriptor[vecAvailableUsers.size()][1];
	for(int i=0;i<vecAvailableUsers.size();i++)
	{ 
	   String rdn = (String) vecAvailableUsers.elementAt(i);
           // Takes the text after the first '=', so "cn=Ann" shows "Ann". A string with no '='
           // shows whole, because indexOf returns -1 and substring(0) keeps everything.
           String name = rdn.substring(rdn.indexOf("=") + 1);
	   // The item id is the name plus the row index, so "Ann" at row 2 gets "Ann2" and equal names
	   // on different rows get different ids.
	   m_idSelectUsersTab[i][0] = new ItemDescriptor(name+i, name);
	}
       
	m_sRealmName = realmObject.getRealmName();
        m_sGroupName = getGroupName();
	m_utm.refreshAllElements();
	
        m_sGroupName = getGroupName();
    }
    catch(Exception e)
    {
       IDSTrace.logError("Error in " + "AvailableUsersBean.loadAvailableUsers() " + e.getMessage());
    }      
  }
  
  public Boolean getOKButtonClicked() {
      return OKButtonClicked;
  }
  
  public String getSelUserName() {
      return selUserName;
  }

  public RealmObject getRealmObject() {
     return realmObject;
  }
  
  public void setRealmObject(RealmObject realmObject){
     this.realmObject = realmObject;
  }
  
  public Vector getVecSelUsers() {
      return vecSelUsers;
   }

   public void setVecSelUsers(Vector vecSelUsers){
      this.vecSelUsers = vecSelUsers;
   }
  
  
  /**
   * Drops each row whose name fails any string filter, so a row must match all of them to stay.
   * Indices of failing rows gather in exlVec, and the remaining rows are copied in source order
   * into vecFilteredUsers, which is then shown. Filters that are not string filters drop nothing.
   * Example: names Ann, Bob and Cal with one filter matching only Bob leave exlVec holding {0, 2}
   * and one row shown.
   */
  private void filter() {
   
    int i,j;
    boolean status;  //hold the return value of ColumnStringFilterDescriptor.matches(String)
    ColumnFilterDescriptor fd[] = m_cfdSelectUsersTab;

    if ( (fd != null) &&
         (fd.length > 0) ) {
       Vector exlVec= new Vector();

       for ( i = 0; i < fd.length; i++ ) {
        
	   for ( j = 0; j < vecAvailableUsers.size(); j++ ) {
               
	       int k = -1;

	       if ( (fd[i].getColumnName()).equalsIgnoreCase("Column2"))
	       {
	          k = 0;
	       }

               
	       if ( fd[i] instanceof ColumnStringFilterDescriptor ) {
	          ColumnStringFilterDescriptor csfd = (ColumnStringFilterDescriptor) fd[i];
  	          String rdn = (String) vecAvailableUsers.elementAt(j);
                  String name = rdn.substring(rdn.indexOf("=") + 1);
	         
	          //Matching the Users list
		  status = csfd.matches(name);
	      
	          // Each index is added once, so exlVec.size() counts distinct dropped rows and the
	          // capacity computed below is never negative.
	          if ( exlVec.contains(new Integer(j)) == false )  {
		      if ( !status ){
		         exlVec.addElement(new Integer(j));
		      }
	          }
	        } 
	    }
	  } 
      	  
	  
       vecFilteredUsers = new Vector(vecAvailableUsers.size()-exlVec.size());
       
       // Now copy over the elements in a new vector
       for ( i = 0; i < vecAvailableUsers.size(); i++ ) {
	       if ( exlVec.contains(new Integer(i)) == false ) {
		       vecFilteredUsers.addElement(vecAvailableUsers.elementAt(i)); 
	       }
       }
       loadAvailableUsers(vecFilteredUsers);
    }
  }
  
  /**
   * Rebuilds the row array from the given RDN list in its order without touching
   * vecAvailableUsers, then refreshes the panel. Errors are only logged.
   */
  public void loadAvailableUsers(java.util.Vector vec) {
    
    try {
         
	 
	m_idSelectUsersTab = new ItemDescriptor[vec.size()][1];
	
	for ( int i = 0; i < vec.size(); i++ ) {
	  String rdn = (String) vec.elementAt(i);
          String name = rdn.substring(rdn.indexOf("=") + 1);
	  m_idSelectUsersTab[i][0] = new ItemDescriptor(name+i, name);   
        }     
       m_utm.refreshAllElements();
   }
   catch (Exception ie) {
         IDSTrace.logError("Error in " + "AvailableUsersBean.loadAvailableUsers() " + ie.getMessage());
   }
  }
  
  /**
   * Sorts a clone, so vecAvailableUsers keeps its original order for later filtering and resets.
   * While a filter is active the filtered rows are sorted, not the full list.
   */
  private void sort() {
      ColumnSortDescriptor sd[] = null; 
      sd = m_csdSelectUsersTab;
      Vector vecunsort = null;
      vecunsort = (Vector) (m_filterActive ? vecFilteredUsers : vecAvailableUsers).clone();

      // With no criteria, the clone is discarded and the rows shown stay as they are.
      if ( (sd != null) &&(sd.length > 0) )
      {
       
        final ColumnSortDescriptor[] criteria = sd;

        // Compares display names, the text after the first '='. Each criterion compares the same
        // two names and flips the sign when descending, and the loop stops at the first non-zero
        // result. For example, Ann against Bob gives a negative result, which descending turns
        // positive, so Bob comes first. String.compareTo uses char values, so uppercase names sort
        // before lowercase ones.
        java.util.Comparator myComp= new  java.util.Comparator() {
          public int compare(Object o1, Object o2) {
     	   
	   String rdn1 = o1.toString();
	   String name1 = rdn1.substring(rdn1.indexOf("=") + 1);
	   String rdn2 = o2.toString();
	   String name2 = rdn2.substring(rdn2.indexOf("=") + 1);
         
	   int compResult = 0;
           for (int i = 0; i <criteria.length && 0 == compResult; i++) {
             int k = -1;
	     if ( (criteria[i].getColumnName()).equalsIgnoreCase("Column2"))
	     {
	       k = 0;
	     }
	     compResult = name1.compareTo(name2);
            if( !(criteria[i].isAscending()) )
              compResult *= -1;
          }
	 
	  return compResult;
        } 
	public boolean equals(Object o)
        {
	  
	  return super.equals(o);
	  
        }
     };
         
         // Collections.sort is stable, so rows with equal names keep their relative order.
         java.util.Collections.sort(vecunsort,myComp);
	 
         loadAvailableUsers(vecunsort);
	 }
    }  
  
  /**
   * Bypasses grpName, so a later getGroupName() call replaces this value.
   */
  public void setM_sGroupName(String groupName) {
     this.m_sGroupName = groupName;
  }
  
  public String getM_sGroupName() {
    return m_sGroupName;
  }
  
  public void setVecSelectedUsersFromParent(Vector vecSel) {
    vecSelectedUsersFromParent = vecSel;
  }
}
