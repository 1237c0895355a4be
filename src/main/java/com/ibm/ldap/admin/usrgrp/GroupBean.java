/*
 * Backs a dialog that creates, copies or edits an LDAP group whose entry is written as a
 * groupOfNames with a cn and a member attribute. The host calls setUC, setApplicationParms and
 * load, then initBean; initBean connects, builds a UserAdminNode and a name parser, and, for an
 * existing group, reads the realm and current members. The user then picks a realm (getNextGroup),
 * adds, removes or views members and filters candidates (actionPerformed), and verifyChanges
 * writes the entry. Available and selected users live in index-aligned vectors of RDNs, DNs and
 * display names, so a move takes the same index out of each. With no selected users, the realm DN
 * is written as the sole member value.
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
import com.ibm.ldap.admin.dirEntry.ServerNode;
import com.ibm.ldap.admin.usrAdmin.RealmObject;
import com.ibm.ldap.admin.usrAdmin.UserAdminNode;
import com.ibm.ldap.admin.utils.LDAPServer;
import com.ibm.ldap.utils.IDSTrace;
import com.ibm.ui.framework.Capabilities;
import com.ibm.ui.framework.ColumnDescriptor;
import com.ibm.ui.framework.DataBean;
import com.ibm.ui.framework.IllegalUserDataException;
import com.ibm.ui.framework.ItemDescriptor;
import com.ibm.ui.framework.StateMachine;
import com.ibm.ui.framework.TaskActionEvent;
import com.ibm.ui.framework.TaskActionListener;
import com.ibm.ui.framework.TaskManagerException;
import com.ibm.ui.framework.TaskMessage;
import com.ibm.ui.framework.UserTaskManager;
import com.ibm.ui.framework.ValueDescriptor;
import com.ibm.ui.util.UtResourceLoader;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

import javax.naming.Name;
import javax.naming.NameParser;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.BasicAttribute;
import javax.naming.directory.BasicAttributes;
import javax.naming.directory.DirContext;
import javax.naming.ldap.LdapContext;

/**
 * This class manages Group operations such as:                                                        <br>
 * .Create a new group                                                                                 <br>
 * .Edit group attributes such as name                                                                 <br>
 * .Add members to group                                                                               <br>
 * .Remove members from group                                                                          <br>
 */
public class GroupBean implements DataBean, TaskActionListener, StateMachine
{
   /**
    * Filled from the IDSUser object in serverLogon.
    */
   private String userName = "";
   private int    userType = 0;
   protected IDSUser            userInfo;
   protected UserTaskManager    m_utm;
   protected UserContext        user;
   protected ServerNode         serverNode;
   // To Get Application Parms from AdminConsole
   protected Hashtable myHashtable = null;
   protected IDSStatusManager      statman;
   protected IDSUserManagement     userMgmt;
   protected IDSSchemaDataManager  schemaManager;
   protected IDSServerInfo         IDSServer;
   /**
    * resLoader1 is created in initBean; the other four loaders are created in load. msgLoader1
    * supplies the SELECT_ENTRY and INVALID_DN texts.
    */
   protected UtResourceLoader resLoader1;
   protected UtResourceLoader resLoader;
   protected UtResourceLoader msgLoader;
   protected UtResourceLoader msgLoader1;
   protected UtResourceLoader msgLoader2;
   protected Locale locale;
   protected String strTaskName;

   /**
    * Name of the realm chosen in the realm list; vecRealmsName.indexOf on it gives the index of
    * the matching RealmObject in vecRealms.
    */
   private String m_sRealmList;
   private ValueDescriptor []m_cdRealmList;
   private ValueDescriptor []m_cdAvailUsers;
   private ValueDescriptor []m_cdSelUsers;
   private String m_sGroupName ;
   private String m_sRealmName ;
   private String m_sAvailUsers;
   private String m_sSelUsers  ;

   /**
    * vecRealms holds RealmObject entries from loadRealms; getRealmListList appends their names to
    * vecRealmsName in the same order, which keeps name lookups aligned with vecRealms.
    */
   protected Vector         vecRealms;
   protected Vector         vecRealmsName;
   private RealmObject      realmObject;
   private NameParser       ldapParser;
   private UserAdminNode    usrAdminNode;
   /**
    * LDAP search filter that loadRealms passes to UserAdminNode.getObjectList.
    */
   protected static String    REALMFILTER = "objectclass=ibm-realm";
   
   protected Vector    vecUsers;
   protected Vector    vecUsersDN;
   protected Vector    vecUsersRdn;
   protected Vector    vecSelUsers;
   /**
    * The available and selected groups of vectors are each index-aligned: an RDN such as
    * "uid=jdoe", its full DN such as "uid=jdoe,ou=users,o=acme", and the display name "jdoe" taken
    * after the first "=".
    */
   protected Vector    vecAvailUsers;
   protected Vector    vecSelUsersName      = new Vector();
   protected Vector    vecAvailUsersName    = new Vector();
   protected Vector    vecSelUsersDN        = new Vector();
   protected Vector    vecAvailUsersDN      = new Vector();
   
   protected LdapContext       ctx;
   protected GroupObject       groupObject  = null;
   /**
    * Set only by initBean when a GroupObject was supplied; verifyChanges uses it to choose between
    * creating and modifying the entry.
    */
   protected boolean       boolExistingGroup      = false;
   protected String            realmDN;

   /**
    * Either empty or "Edit." after setPrefix; prepended to most UI element names looked up through
    * m_utm.
    */
   private String                 AUIML_PREFIX = "";


   /**
    * Full DN of the group as loaded, used as the old name when verifyChanges renames the entry.
    */
   private String originalGrpName;

   /**
    * The cn at load time, compared case-insensitively with the edited name to decide whether a
    * rename is needed.
    */
   private String grpName;

   /**
    * Text from the filter dialog, matched against the realm's naming attribute; an empty value is
    * searched as "*".
    */
   private String m_sFilter = "";
   private UserTaskManager filter_utm = null;

   // Placeholder member DN (the realm DN) used when the group has no selected users
   private String               dummyDN;

   private boolean copyFlag = false;

   /**
    * Becomes true after the first getNextGroup call; verifyChanges then keeps the name and
    * selection instead of rereading them.
    */
   private boolean boolFirstFlag = false;

   LDAPServer ldapServer;

   /**
    * When false, a success status is also posted for a new group created with no members.
    */
   private boolean boolManageGroup = true;

   /**
    * Realm DN seen on the previous getNextGroup call, used to detect a realm change.
    */
   private String strPrevRealm ="";
			// for table data ...
   private ItemDescriptor[][] m_idAvailUsersTab;
   private ColumnDescriptor[] m_cdAvailUsersTabStructure;
   private int[] m_iAvailUsersTabSelection;

  private UserTaskManager AvailableUsers_utm = null;

   public UserTaskManager getUTM()
   {
      return m_utm;
   }

   public void setUTM(UserTaskManager utm)
   {
      this.m_utm = utm;
   }

   public UserContext getUC()
   {
      return this.user;
   }

   public void setUC(UserContext uc)
   {
      this.user = uc;
   }
   public Hashtable getApplicationParms()
   {
	  return this.myHashtable;
   }

   /**
    * The table must not be null and should hold "task-name", which is passed to every
    * status-manager call.
    */
   public void setApplicationParms(Hashtable ht)
   {
	  this.myHashtable = ht;
	  // Get the task name
	  strTaskName = (String)myHashtable.get("task-name");

   }

   public void setPrefix()
   {
      AUIML_PREFIX = "Edit.";
   }

   public void setFilter(String filter)
   {
      m_sFilter = filter;
   }

   public void setManageFlag(boolean manageFlag)
   {
      boolManageGroup = manageFlag;
   }

   public String getFilter()
   {
      return m_sFilter;
   }

   public void setGroupName(String sGroupName)
   {
      m_sGroupName = sGroupName;
   }
   public String getGroupName()
   {
      return m_sGroupName;
   }

   public void setRealmName(String sRealmName)
   {
      m_sRealmName = sRealmName;
   }
   public String getRealmName()
   {
      return m_sRealmName;
   }


   public java.lang.String getRealmList()
   {
      return m_sRealmList;
   }

   /**
    * Setting the list also sets m_sRealmName, so the chosen realm name is read from either field.
    */
   public void setRealmList(String m_sRealmList) throws com.ibm.ui.framework.IllegalUserDataException
   {
      m_sRealmName = m_sRealmList;
      this.m_sRealmList = m_sRealmList;
   }

   /**
    * Builds one ValueDescriptor per realm with the realm DN as value, the realm name as title and
    * the RealmObject attached. vecRealms must already exist (load creates it). On an exception the
    * error is logged and the partly filled array is returned.
    */
   public ValueDescriptor[] getRealmListList()
   {
      m_cdRealmList = new ValueDescriptor[vecRealms.size()];
      try{
	      for (int i=0;i<vecRealms.size();i++)
	      {
	          realmObject = (RealmObject)vecRealms.elementAt(i);
	          String nodeName = realmObject.getRealmName();
	          String nodeDN = realmObject.getRealmDN();
	          vecRealmsName.add(nodeName);
	          m_cdRealmList[i] = new ValueDescriptor(nodeDN, nodeName);
	          m_cdRealmList[i].setUserObject(realmObject);
	      }
      }catch(Exception e){
	IDSTrace.logError("Error in GroupsBean.getRealmListList "+e.getMessage());
      }
      return m_cdRealmList;
   }


   public void setRealmDN(String realmDN)
   {
      this.realmDN = realmDN;
   }

   public void setCopyFlag(boolean flag)
   {
      this.copyFlag = flag;
   }

   public com.ibm.ui.framework.Capabilities getCapabilities()
   {
      return null;
   }


   public void actionPerformed(com.ibm.ui.framework.TaskActionEvent event)
   {
      // Dispatches on the element name: add members, remove members, open the filter dialog, apply
      // the filter, the add button (no action) and view a member, each compared with AUIML_PREFIX
      // applied.
      String elementName = event.getElementName();
      String selUserName = null;
      if (elementName.equalsIgnoreCase(AUIML_PREFIX + "ContextMenu1.AddItem"))
      {
         // The add branch rebuilds the available display names first, then runs
         // AvailableUsersPanel and reads its result after init returns.
         m_utm.storeElement("Edit");
         this.loadAvailableUsers();
         try{
		 AvailableUsersPanel availableUserPanel = new AvailableUsersPanel(serverNode, ldapParser, usrAdminNode,locale);
		 availableUserPanel.setApplicationParms(this.myHashtable);
		 availableUserPanel.setUserContext(this.user);
		 availableUserPanel.setM_utm(m_utm);
		 availableUserPanel.setVecAvailableUsers(vecAvailUsersName);
		 availableUserPanel.setRealmObject(realmObject);
		 availableUserPanel.setM_sGroupName(m_sGroupName);
		 availableUserPanel.setVecSelectedUsersFromParent(vecSelUsersName);
		 availableUserPanel.init();
		 int indx = 0;
		 if (availableUserPanel.getOKbuttonClick())
		 {
		       selUserName = availableUserPanel.getSelUserName();
		       Vector vecSelected =  availableUserPanel.getVecSelUsers();
		       // An empty multi-selection means only the single name from getSelUserName is used.
		       if(vecSelected.isEmpty())
		       {
				    // The index found in vecAvailUsersName also indexes vecAvailUsers and
				    // vecAvailUsersDN, so the same position is moved out of all three to keep them
				    // aligned.
				    indx = vecAvailUsersName.indexOf(selUserName);
				    vecSelUsersName.addElement(selUserName);
				    if(indx != -1)
				    {
						vecAvailUsersName.removeElementAt(indx);
						vecSelUsers.addElement(vecAvailUsers.elementAt(indx));
						vecAvailUsers.removeElementAt(indx);
						vecSelUsersDN.addElement(vecAvailUsersDN.elementAt(indx));
						vecAvailUsersDN.removeElementAt(indx);
				    }else if(selUserName != null){
						String selDn = realmObject.getNamingAttrs() + "=" + selUserName + "," + realmObject.getUserCntr();
						vecSelUsers.addElement(realmObject.getNamingAttrs() + "=" + selUserName);
						vecSelUsersDN.addElement(selDn);
				    }
	 
	 
		       }else{
					int size = vecSelected.size();
					for(int j=0; j<size; j++)
					{
						selUserName = (String)vecSelected.elementAt(j);
						indx = vecAvailUsersName.indexOf(selUserName);
						vecSelUsersName.addElement(selUserName);
						if(indx != -1){
							vecAvailUsersName.removeElementAt(indx);
							vecSelUsers.addElement(vecAvailUsers.elementAt(indx));
							vecAvailUsers.removeElementAt(indx);
							vecSelUsersDN.addElement(vecAvailUsersDN.elementAt(indx));
							vecAvailUsersDN.removeElementAt(indx);
						}else if(selUserName != null){
							String selDn = realmObject.getNamingAttrs() + "=" + selUserName + "," + realmObject.getUserCntr();
							vecSelUsers.addElement(realmObject.getNamingAttrs() + "=" + selUserName);
							vecSelUsersDN.addElement(selDn);
						}
					}
		       }
		       // Once at least one member exists, Remove and View are enabled and the member table
		       // is refreshed.
		       if(vecSelUsers.size() >= 1)
		       {
		           m_utm.setEnabled(AUIML_PREFIX +  "ContextMenu1.RemoveItem", true);
           	   m_utm.setEnabled(AUIML_PREFIX +  "ContextMenu1.ViewItem", true);
		       }
			m_utm.refreshElement(AUIML_PREFIX + "Table2");
		  }
         }catch(Exception e){
	   		IDSTrace.logError("Error in GroupsBean.actionPerformed "+e.getMessage());
         }
      }else{if (elementName.compareTo(AUIML_PREFIX +  "ContextMenu1.RemoveItem")==0)
      {
         m_utm.storeElement("Edit");
	 int indx = 0;
         // With no row selected, a SELECT_ENTRY message is shown and nothing changes.
         int[] selectedRows = m_utm.getSelectedRows(AUIML_PREFIX + "Table2");
	 if(selectedRows.length == 0){
		 TaskMessage taskMessage = new TaskMessage(m_utm,msgLoader1.format("SELECT_ENTRY"), 2);
		 taskMessage.invoke();
		 return;
	 }
         m_utm.storeElement(AUIML_PREFIX + "Table2");
	 // Each row is matched by its first-column title, so earlier removals shifting vector indexes
	 // do not affect later lookups. The name, DN and RDN at the found index move back to the
	 // available vectors together.
	 for(int i = 0; i<selectedRows.length; i++)
	 {
	   	 ValueDescriptor[] vdDisplayInfo = m_utm.getRow(AUIML_PREFIX + "Table2", selectedRows[i]);
	   	 String selectedUsrName = vdDisplayInfo[0].getTitle();
		   indx = vecSelUsersName.indexOf(selectedUsrName);
		   if(indx != -1)
		   {
				   vecAvailUsersName.add(vecSelUsersName.elementAt(indx));
			 	 vecAvailUsersDN.add(vecSelUsersDN.elementAt(indx));  
			 	 vecAvailUsers.add(vecSelUsers.elementAt(indx));
			 	 vecSelUsers.removeElementAt(indx);
			 	 vecSelUsersDN.removeElementAt(indx);
			 	 vecSelUsersName.removeElementAt(indx);
		   }
	 }
	 this.loadSelUserTable();	    
      }else{if (elementName.compareTo(AUIML_PREFIX + "FilterUser") == 0)
      {
               String pkg = "com.ibm.ldap.admin.usrgrp.Groups";
               String ui_Id = "Filter";
               try {
                  // The filter dialog gets this bean as its data bean and this listener, so its
                  // FilterOk event returns to this method and its field lands in m_sFilter.
                  filter_utm = new UserTaskManager(pkg, ui_Id, new DataBean[]{this}, null, m_utm);
                  filter_utm.addTaskActionListener(this);
                  filter_utm.invoke();
               }catch(TaskManagerException e)
               {
                 IDSTrace.logError("Eror in GroupBean.actionPerformed "+e.getMessage());
               }
      }else{if ((elementName.compareTo(AUIML_PREFIX + "FilterOk") == 0)
	        || (elementName.compareTo("FilterOk") == 0))
      {
                   filter_utm.storeAllElements();
		   String objClass = null;
                   boolean blankFilter = false;
		   // Builds the search filter: template class "inetOrgPerson", realm filter "(ou=x)" and
		   // text "j*" give "(&(&(objectClass=inetOrgPerson)(ou=x))(uid=j*))". A null or empty
		   // text is searched as "*" and then reset to "".
		   objClass = "(objectClass="+realmObject.getTemplateUserObjectClass()+")";
                   if (realmObject.getUsrSrchFilter().length() > 0){
                   	objClass = "(&"+objClass+realmObject.getUsrSrchFilter()+")";
		   }
                   if ( m_sFilter != null){
                       if (m_sFilter.length() < 1){
                           m_sFilter ="*";
                           blankFilter = true;
                       }
                   }else{
                       m_sFilter ="*";
                       blankFilter = true;
                   }
                   String filter = "(&"+objClass+
                                   "("+realmObject.getNamingAttrs()+
                                   "="+m_sFilter+"))";
                   if (blankFilter) m_sFilter ="";
                   String userContainer = realmObject.getUserCntr();
                   Name userCntrDn = null;
                   try
		   {
		       // If parsing fails, the error is logged and userCntrDn stays null for the search.
		       userCntrDn = ldapParser.parse(userContainer);
		   }catch (NamingException e) {
	             IDSTrace.logError("Eror in GroupBean.actionPerformed "+e.getMessage());
                   }

		   // The DN list and getRdns describe the same search in the same order, so vecAvailUsers
		   // is rebuilt aligned with the new vecAvailUsersDN.
		   vecAvailUsersDN = usrAdminNode.getRealmInfo(userCntrDn,filter);
		   Vector rdnList = usrAdminNode.getRdns();

                   vecAvailUsers.clear();
                   if (!rdnList.isEmpty())
                   {
                      for (int i=0;i<rdnList.size();i++){
                          vecAvailUsers.add(((Name)rdnList.elementAt(i)).toString());
                      }
		   }
                   // Users already selected are dropped from the new results by RDN match, taking
                   // the same index from the DN vector.
                   if (!vecSelUsers.isEmpty())
                   {
		     for (int i=0;i<vecSelUsers.size();i++)
		     {
		         String str  = (String)vecSelUsers.elementAt(i);
		         if (!vecAvailUsers.isEmpty())
		         {
		            int index = vecAvailUsers.indexOf(str);
			    if (index != -1){
			        vecAvailUsers.removeElementAt(index);
			        vecAvailUsersDN.removeElementAt(index);
			    }
		         }
		     }
                   }

                   // Shows the filtered list and closes the filter dialog.
                   m_utm.refreshElement(AUIML_PREFIX + "AvailUsers");
                   filter_utm.dispose();

         }else{if (elementName.compareTo(AUIML_PREFIX + "btnAdd") == 0)
      {

      }else{if (elementName.compareTo(AUIML_PREFIX + "ContextMenu1.ViewItem") == 0)
      {
        try{
		// Viewing requires a selected row in the member table; otherwise a SELECT_ENTRY message is
		// shown.
		int[] selRows =	m_utm.getSelectedRows(AUIML_PREFIX + "Table2");
		if(selRows.length == 0){
			TaskMessage taskMessage = new TaskMessage(m_utm,msgLoader1.format("SELECT_ENTRY"), 2);
			taskMessage.invoke();
			return;
		}
		this.viewUser();
        	}catch(Exception e){
	            IDSTrace.logError("Error in GroupsBean.ActionPerformed "+e.getMessage());
	        }
      }}}}}}
   }

   public void updateVectors(Vector vecSelUsers,Vector vecSelUsersDN, int index)
   {

   }
   /**
    * Called when the dialog advances past the realm page. It resolves the chosen realm, and when
    * its DN differs from the last one seen it clears the selection and reloads users; the first
    * call compares against "" and so always reloads. m_sRealmList must name an entry in
    * vecRealmsName, or elementAt(-1) throws. Returns nextGroup plus one.
    */
   public int getNextGroup(int nextGroup)
   {
      m_utm.refreshElement("Edit.GrpName");
      m_utm.setReadOnly("Edit.GrpName",true);
      m_sRealmName = m_sRealmList;

      int indx = vecRealmsName.indexOf(m_sRealmList);
      realmObject = (RealmObject)vecRealms.elementAt(indx);
      m_utm.refreshElement(AUIML_PREFIX + "RealmName");
      	if(boolFirstFlag)
		strPrevRealm = dummyDN;
      dummyDN = realmObject.getRealmDN();
		  if(!dummyDN.equalsIgnoreCase(strPrevRealm))
		  {
		 	 vecSelUsers.clear();
		 	 vecSelUsersDN.clear();
		 	 vecSelUsersName.clear();
			  loadUsers();
			  loadSelUserTable();
		  }
      nextGroup++;
      boolFirstFlag = true;
      return nextGroup;
   }

   public int getGroupPosition(int position)
   {
      return position;
   }

   /**
    * Save property
    */
   public void verifyChanges()
   {
            m_utm.storeElement(AUIML_PREFIX + "GrpName");
            Name groupDn = null;
	    if(copyFlag || (groupObject != null))
	    {

	    }else{
		if(!boolFirstFlag)
		{
		    m_sGroupName = (String)m_utm.getValue("GroupName.String1");
		    vecSelUsers.clear();
		    m_sRealmName = m_sRealmList;
		    int indx = vecRealmsName.indexOf(m_sRealmList);
		    realmObject = (RealmObject)vecRealms.elementAt(indx);
		    dummyDN = realmObject.getRealmDN(); 
		}else{
		    int indx = vecRealmsName.indexOf(m_sRealmList);
		    realmObject = (RealmObject)vecRealms.elementAt(indx);
		}
	    }
            // Group DN is "cn=<name>,<group container>", for example "cn=admins,ou=groups,o=acme";
            // a name that does not parse ends the save with INVALID_DN.
            String DN = "cn="+m_sGroupName+","+realmObject.getGrpCntr();
            try{
                 groupDn = ldapParser.parse(DN);
            }catch(NamingException e){
                IDSTrace.logError("Error in GroupBean.verifyChanges "+e.getMessage());
                throw new IllegalUserDataException(msgLoader1.format("INVALID_DN"));
            }
	    // A plain edit whose cn changed, compared case-insensitively, renames the entry first so
	    // the later modify targets the new DN. A nonzero rename code aborts the save; parse errors
	    // are only logged.
	    if(!copyFlag)
	    {
		if(groupObject != null)
		{
                    try{
		 	if(!(grpName.equalsIgnoreCase(m_sGroupName)))
		 	{
		              Name oldName = ldapParser.parse(originalGrpName);
		              Name newName = ldapParser.parse("cn="+m_sGroupName);
		              if( serverNode.getLDAPServer().rename(oldName, newName, m_utm) != 0 )
				      throw new IllegalUserDataException();
		 	}
                    }catch(NamingException e){
				IDSTrace.logError("Error in GroupBean.verifyChanges "+e.getMessage());
                    }
		}
            }

            // boolExistingGroup is true only when initBean loaded an existing group for edit or copy. A new
            // group or a copy is created here with createNode; a plain edit goes to the else
            // branch and overwrites the member attribute. The single | evaluates both sides, which
            // gives the same result as || here.
            if(!boolExistingGroup | copyFlag)
            {
		if(!boolExistingGroup)
                {
		  	// A new group rereads the name field and rebuilds the DN if the name was edited after
		  	// the realm step.
		  	String   tmpGrpName   = (String)m_utm.getValue("GroupName.String1");
		        if(! m_sGroupName.equalsIgnoreCase(tmpGrpName))
		        {
                 		m_sGroupName = tmpGrpName;
		 		DN = "cn=" + m_sGroupName +","+realmObject.getGrpCntr(); 
		 		try{
                            		groupDn = ldapParser.parse(DN);
		 		}catch(NamingException e)
		 		{
		   			IDSTrace.logError("Error in GroupBean.verifyChanges "+e.getMessage());
		   			throw new IllegalUserDataException(msgLoader1.format("INVALID_DN"));
		 		}
		        }
		}
 	        // The entry gets objectclass groupOfNames and top, a cn and a member attribute.
 	        BasicAttributes attr = new BasicAttributes();
	        BasicAttribute oc  = new BasicAttribute("objectclass");
	        oc.add("groupOfNames");
	        oc.add("top");
	        attr.put(oc);
	        BasicAttribute cnAttr = new BasicAttribute("cn");
	        cnAttr.add(m_sGroupName);
	        attr.put(cnAttr);
	        // vecSelUsers and vecSelUsersDN are kept the same length, so the size test on one and
	        // the loop over the other cover the same members. A nonzero createNode code aborts the
	        // save.
	        if(vecSelUsers.size() > 0)
	        {
		 	BasicAttribute member = new BasicAttribute("member");
		 	for(int i=0;i<vecSelUsersDN.size(); i++)
		 	{
		    		member.add((String)vecSelUsersDN.elementAt(i));
		 	}
		 	attr.put(member);

		 	if( serverNode.getLDAPServer().createNode(groupDn, attr, m_utm) != 0 )
		         throw new IllegalUserDataException();

			statman.putSuccessCompletion(strTaskName,resLoader1.format("STATUS_MSG_SUCCESS"));
		}else{
		 // Add a dummy DN to the member attribute 
		 BasicAttribute member = new BasicAttribute("member");
		 member.add(dummyDN);
                 attr.put(member);
		 // With no members, success is reported only when boolManageGroup is false.
		 if( serverNode.getLDAPServer().createNode(groupDn, attr, m_utm) != 0 )
		         throw new IllegalUserDataException();
			if(!boolManageGroup)
			{
				statman.putSuccessCompletion(strTaskName,resLoader1.format("STATUS_MSG_SUCCESS"));
			}
		}
	    }else{
		        // An existing group replaces its whole member attribute with the selected DNs, or
		        // with the placeholder realm DN when none are selected.
		        BasicAttributes attrs = new BasicAttributes();
		        if(vecSelUsers.size() > 0)
		        {
				BasicAttribute bt = null;
				bt = new BasicAttribute("member"); 
		                for( int i=0;i<vecSelUsersDN.size();i++)
		                {
		                         bt.add((String)vecSelUsersDN.elementAt(i));
		                }
		            	attrs.put(bt);
			 	if ( serverNode.getLDAPServer().modify(attrs, DirContext.REPLACE_ATTRIBUTE, groupDn, m_utm) != 0 )
			 		throw new IllegalUserDataException();
			}else{
	                    	BasicAttribute bt = new BasicAttribute("member");
		            	bt.add(dummyDN); 
		            	attrs.put(bt);
				try{
						ldapParser.parse(originalGrpName);
				}catch(NamingException e)
				{

				}
	
	  		    	if ( serverNode.getLDAPServer().modify(attrs, DirContext.REPLACE_ATTRIBUTE, groupDn, m_utm) != 0 )
			 		throw new IllegalUserDataException();
			}
        }
   }

   public void save()
   {
   }
   public void setGroupObject(GroupObject groupObject)
   {
     this.groupObject = groupObject;
   }
   public void setServerNode(ServerNode serverNode)
   {
     this.serverNode = serverNode;
   }

   /**
    * Must run after setUC and before initBean: it sets the locale and message loaders and creates
    * the realm and user vectors. The name and DN vectors are created at construction and are not
    * reset here.
    */
   public void load()
   {
	// Create vector for REALM and Users 
	locale = user.getLocale();
	resLoader = new UtResourceLoader("com.ibm.ldap.admin.utils.StatusMessage", locale);
	msgLoader = new UtResourceLoader("com.ibm.ldap.admin.usrgrp.message", locale);
	msgLoader1 = new UtResourceLoader("com.ibm.ldap.admin.dit.message", locale);
	msgLoader2 = new UtResourceLoader("com.ibm.ldap.admin.debug.errormsgs", locale);
     vecRealms = new Vector();
     vecRealmsName = new Vector();
     vecUsers = new Vector();
     vecUsersDN = new Vector();
     vecUsersRdn = new Vector();
     vecAvailUsers = new Vector();
     vecSelUsers = new Vector();
   }

   /**
    * Searches for realm entries and preselects the first realm's name. On an exception the error
    * is logged and vecRealms keeps its previous contents.
    */
   public void loadRealms()
   {
	try{
	       vecRealms = usrAdminNode.getObjectList(REALMFILTER);
	       
	       if (!vecRealms.isEmpty())
	          m_sRealmList = ((RealmObject)vecRealms.elementAt(0)).getRealmName();
	      }catch(Exception e)
	      {
		IDSTrace.logError("Error in ManageGroupsBean.loadRealms "+e.getMessage());
	      }

   }
   /**
    * Builds the user filter as in the filter branch, without the name match, and searches the
    * realm's user container. It replaces vecAvailUsersDN and refills vecAvailUsers from the RDNs
    * in the same order. vecAvailUsersName is left to loadAvailableUsers.
    */
   public void loadUsers()
   {
	String filter = null;
	Name userCntrDn = null;
	String objClass = null;
        objClass = "(objectClass="+realmObject.getTemplateUserObjectClass()+")";
	if (realmObject.getUsrSrchFilter().length() > 0)
	{
			filter = "(&"+objClass+realmObject.getUsrSrchFilter()+")";
	}else{
		filter = "(objectClass="+realmObject.getTemplateUserObjectClass()+")";
	}
	String userContainer = realmObject.getUserCntr();
	try{
               userCntrDn = ldapParser.parse(userContainer);
	}catch (NamingException e) {
             IDSTrace.logError("Error in ManageUsersBean.loadUsers "+e.getMessage());
	}
	vecAvailUsersDN = usrAdminNode.getRealmInfo(userCntrDn,filter);
	vecAvailUsers.clear();
	Vector rdnList = usrAdminNode.getRdns();
	if (!rdnList.isEmpty())
	{
		for (int i=0;i<rdnList.size();i++){
			vecAvailUsers.add(((Name)rdnList.elementAt(i)).toString());
		}
	}

   }

    /**
     * Requires load, setUC and setApplicationParms first. Logon runs only when no ServerNode was
     * supplied: code 2 posts the config-mode status, and any other failure, including the
     * DMTException thrown by serverLogon with errCode still 0, posts the connect error. Both cases
     * rethrow DMTException.
     */
    public void initBean() throws DMTException
    {
	int errCode = 0;
        // StatusManager initialization
	userMgmt = (IDSUserManagement)user.getUserObject();
	statman = (IDSStatusManager)userMgmt.getObject("IDSStatusManager");
	resLoader1 = new UtResourceLoader("com.ibm.ldap.console_nls.IDSConsoleProp", user.getLocale());
	try{
		if (serverNode == null){
	                errCode = serverLogon();
			if(errCode != 0)
			{
				throw new DMTException();
			}
		}
	}catch (DMTException t)
	{
		if(errCode == 2)
		{

			statman.putErrorCompletion(strTaskName,resLoader1.format("STATUS_MSG_CANNOT_CFG_MODE"));
			IDSTrace.logError("Server is running in config mode so not all operations are available.");
		}
		else
		{
			statman.putErrorCompletion(strTaskName,resLoader.format("STR_SERVER_CONNECT_ERROR"));
			IDSTrace.logError("Error in AddGroupBean.initBean Cannot connect to server");
		}
		throw new DMTException();
	}
	statman.putReady(strTaskName, "");
	usrAdminNode = new UserAdminNode();
	usrAdminNode.setUTM(m_utm);
	usrAdminNode.setServerNode(serverNode);
	usrAdminNode.init();
	// ctx is the directory context later read by loadSelUsers.
	ctx = serverNode.getLDAPServer().getDirCtx();

	try{
               // Parser from the server context, used for every DN built in this class; on failure
               // it stays null.
               ldapParser = serverNode.getLDAPServer().getDirCtx().getNameParser("");
	}catch (NamingException e) {
             IDSTrace.logError("Error in ManageUsersBean.initBean "+e.getMessage());
	}

	// To mark the RealmName OPTIONAL field in DMT
	m_utm.setMandatory(AUIML_PREFIX + "RealmName",false);	
	
	// A new group hides the OK button, loads realms and starts with Remove and View disabled. An
	// existing group needs setRealmDN first; loadUsers must precede loadSelUsers, which removes
	// current members from the available lists.
	if (groupObject == null)
	{
		m_utm.setCaptionText("Edit", "");
		// To hide OK button
		m_utm.setShown("Edit.OKGroup",false);
       	    	loadRealms();
		// Disabled remove button
		m_utm.setEnabled(AUIML_PREFIX +  "ContextMenu1.RemoveItem",false);
	        // User cannot view the entry if its empty
		m_utm.setEnabled(AUIML_PREFIX +  "ContextMenu1.ViewItem",false);
	}else{
		if (copyFlag){
			m_utm.setCaptionText("Edit", "Copy Group");
		}
		m_sGroupName = groupObject.getGroupName();
	        boolExistingGroup = true;
	 	realmObject = usrAdminNode.getRealmObject(realmDN);
	 	dummyDN = realmObject.getRealmDN();
	 	m_sRealmName = realmObject.getRealmName();
	 	// Create DN for candidate dn
	 	originalGrpName = "cn="+m_sGroupName+","+realmObject.getGrpCntr();
	        grpName = groupObject.getGroupName();
     		loadUsers();
		// Load selected users
		loadSelUsers();
		loadSelUserTable();
	}

    }

    /**
     * Reads the group's member values, storing each DN and the text before its first comma as the
     * RDN: "uid=jdoe,ou=users,o=acme" gives "uid=jdoe". A value with no comma makes substring
     * throw, which is logged and ends the reading.
     */
    public  void loadSelUsers()
    {
		vecSelUsersDN = new Vector();
		vecSelUsers = new Vector();
		Enumeration resultSet = null;
		Enumeration values = null;
		Attributes answer = null;
		String   str               = null;

		try{
                    	String names[]  = {"member"};
	            	answer = ctx.getAttributes(groupObject.getGroupDN(),names);
                    	resultSet = answer.getAll();
                    	while (resultSet.hasMoreElements())
                    	{
                         	Attribute attr = (Attribute)resultSet.nextElement();
		         	values = attr.getAll();
		         	while (values.hasMoreElements())
		         	{
		            		str = (String)values.nextElement();
					vecSelUsersDN.add(str);
					int indx = str.indexOf(",");
					vecSelUsers.add(str.substring(0,indx));
                		 }
                    	}
		}catch(NamingException ne)
		{
                	IDSTrace.logError("Error in GroupBean.loadSelUsers "+ne.getMessage());
		}catch(Exception e){
                	IDSTrace.logError("Error in GroupBean.loadSelUsers "+e.getMessage());
		}

		int indx = 0;
		// Drops the placeholder realm DN, stepping i back so the next entry is not skipped, and
		// removes each real member from the available vectors by RDN, keeping their DN vector
		// aligned.
		for(int i=0; i<vecSelUsers.size();i++)
		{
			str = (String)vecSelUsers.elementAt(i);
			String memberDn = (String)vecSelUsersDN.elementAt(i);
			if(memberDn.equalsIgnoreCase(dummyDN))
			{
		      		vecSelUsers.remove(str);
		      		vecSelUsersDN.remove(memberDn);
		      		i--;
			}else if(!vecAvailUsers.isEmpty())
			{
	    			indx = vecAvailUsers.indexOf(str);
	    			if(indx != -1)
	    			{
					vecAvailUsers.removeElementAt(indx);
					vecAvailUsersDN.removeElementAt(indx);
	    			}
			}
		}
    }

	/**
	 * Returns 0 after building serverNode and 2 when the server is in safe mode, leaving
	 * serverNode null. It throws DMTException when no directory context is obtained. initBean must
	 * have set userMgmt.
	 */
	protected int serverLogon() throws DMTException{
		final int CONSTRETURN_SUCCESS 	= 0;
		final int CONSTRETURN_ERROR 	= 1;
		final int CONSTRETURN_SAFE_MODE = 2;

		int nRC = CONSTRETURN_ERROR;

		userInfo = (IDSUser)userMgmt.getObject("IDSUser");

	        /** userName will be used to store the userName in IDSUser object */
                userName = userInfo.getUserName();

	        /** userType will be used to store the userType in IDSUser object */
                userType = userInfo.getUserType();

		IDSServersInfo serversInfo = (IDSServersInfo)userMgmt.getObject("IDSServersInfo");
		schemaManager = (IDSSchemaDataManager)userMgmt.getObject("IDSSchemaDataManager");
		IDSServer   = serversInfo.getServer(userInfo.getServerName());

		// create LDAP Server
		ldapServer = new LDAPServer(userInfo,IDSServer,user.getLocale());

		if ( ldapServer.getDirCtx() == null ) {
			IDSTrace.logError("Error: cannot connect to LDAP Server");
			throw new DMTException();
		}else{
			if (ldapServer.getLDAPConnect().isSafeMode() == 1){
			  return CONSTRETURN_SAFE_MODE;
			}
			serverNode = new ServerNode(ldapServer,IDSServer, schemaManager);
		}
		nRC = CONSTRETURN_SUCCESS;
		return nRC;
	}

	/**
	 * Closes only the connection opened by serverLogon; a ServerNode supplied from outside leaves
	 * ldapServer null.
	 */
	public void destroyContext()
	{
	    try{
		if(ldapServer != null)
			ldapServer.close();
            }catch(Exception e){
		IDSTrace.logError("Error: cannot close the context");
	    }
	}

	/**
	 * Remove and View are enabled only while at least one member is selected; the member table is
	 * then refreshed.
	 */
	public void loadSelUserTable()
	{
	 	if(vecSelUsers.size() < 1)
	     	{
	         	m_utm.setEnabled(AUIML_PREFIX +  "ContextMenu1.RemoveItem",false);
           	 	m_utm.setEnabled(AUIML_PREFIX +  "ContextMenu1.ViewItem",false);
	     	}else{							
	         	m_utm.setEnabled(AUIML_PREFIX +  "ContextMenu1.RemoveItem",true);
           	 	m_utm.setEnabled(AUIML_PREFIX +  "ContextMenu1.ViewItem",true);
	     	}
	 	m_utm.refreshElement(AUIML_PREFIX + "Table2");
	}

	/**
	 * Rebuilds a DN from the first selected row's name and the realm's naming attribute and user
	 * container, then returns the matching entry from vecSelUsersDN. Without a match it returns
	 * the last DN examined, or null for an empty list. A row must be selected, since only
	 * IllegalUserDataException is caught.
	 */
	public String getSelected()
        {
            String selUserDN = null;
            ValueDescriptor[] vdDisplayInfo = null;
            try{
                m_utm.storeElement(AUIML_PREFIX + "Table2");
                int[] selectedRows = m_utm.getSelectedRows(AUIML_PREFIX + "Table2");
                vdDisplayInfo = m_utm.getRow(AUIML_PREFIX + "Table2", selectedRows[0]);
                String selectedUsrName = vdDisplayInfo[0].getTitle(); // this is user name
                for (int i = 0; i < vecSelUsersName.size(); i++)
                {
                      selUserDN = (String)vecSelUsersDN.elementAt(i);
                      if (selUserDN.equalsIgnoreCase(realmObject.getNamingAttrs() + "=" + selectedUsrName + "," + realmObject.getUserCntr()))
                      {
                            return selUserDN;
                      }
                }
            }catch(IllegalUserDataException t){
                IDSTrace.logError("Error in ManageGroupsBean.getSelected "+t.getMessage());
            }
            return selUserDN;
        } 

        /**
         * Opens a read-only UserPanel for the first selected member, whose DN is built from the
         * naming attribute, the row name and the user container. The panel also gets the realm's
         * user DNs and RDNs from a fresh search.
         */
        public void viewUser()
        {

	      ValueDescriptor[] vdDisplayInfo = null;		
          try{
	    		int[] selectedRows = m_utm.getSelectedRows(AUIML_PREFIX + "Table2");
	    		vdDisplayInfo = m_utm.getRow(AUIML_PREFIX + "Table2", selectedRows[0]);
	    		String selectedUsrName = vdDisplayInfo[0].getTitle();

	    		String objClass = "(objectClass="+realmObject.getTemplateUserObjectClass()+")";
	    		Name userCntrDn = null;      
	    		String userContainer = null;
	    		String filter        = null;
	    		userContainer = realmObject.getUserCntr();
	    		try{
	                	userCntrDn = ldapParser.parse(userContainer);
	    		}catch (NamingException e) {
	               	IDSTrace.logError("Error in ManageUsersBean.actionPerformed "+e.getMessage());
	    		}
	
	                if (realmObject.getUsrSrchFilter().length() > 0)
	                {
	                        filter = "(&"+objClass+realmObject.getUsrSrchFilter()+")";
	                }else{
	                       	filter = "(objectClass="+realmObject.getTemplateUserObjectClass()+")";
	                }
	                vecUsersDN = usrAdminNode.getRealmInfo(userCntrDn,filter);
	                vecUsersRdn = usrAdminNode.getRdns();
	                String userDn = realmObject.getNamingAttrs() + "=" + selectedUsrName + "," + realmObject.getUserCntr();
	                vecUsersDN = usrAdminNode.getRealmInfo(userCntrDn,filter);
	
	                UserPanel userPanel = new UserPanel(serverNode);
			userPanel.setIsManage(true);
	                userPanel.setIsEdit(true);
	                userPanel.setIsCopy(false);
	                userPanel.setRealmObject(realmObject);
	                userPanel.setVecUsersDN(vecUsersDN);
	                userPanel.setVecUsersRDn(vecUsersRdn);
	                userPanel.setUserDN(userDn);
	                userPanel.setParentUTM(m_utm);
			userPanel.setApplicationParms(this.myHashtable);
	                userPanel.setParentUC(user);
	                userPanel.setReadOnly(true);
	                userPanel.init();

	            }catch(Exception e){
			IDSTrace.logError("Error in GroupBean.ViewUser "+e.getMessage());
		    }

        }

        /**
         * Display name is the text after the first "=": "uid=jdoe" gives "jdoe", and a string with
         * no "=" is kept whole.
         */
        public void loadAvailableUsers()
        {

          try{
	    	vecAvailUsersName.clear();
		for (int i=0;i<vecAvailUsers.size();i++)
		{
			String str  = (String)vecAvailUsers.elementAt(i);
			int indx = str.indexOf("=");
			String name = str.substring(indx+1);
			vecAvailUsersName.add(name);
		}
          }catch(Exception e){
		IDSTrace.logError("Error in GroupBean.loadAvailableUsers "+e.getMessage());
          }
        }
	public void setAvailUsersTabSelection(int[] m_iAvailUsersTabSelection) throws IllegalUserDataException
	{
		this.m_iAvailUsersTabSelection = m_iAvailUsersTabSelection;
	}

	public int[] getAvailUsersTabSelection()
	{
		return m_iAvailUsersTabSelection;
	}

	/**
	 * Writes into the array built by the last getAvailUsersTabRowAt call.
	 */
	public void setAvailUsersTabRowAt (int index, ItemDescriptor [] m_idAvailUsersTab) throws IllegalUserDataException
	{
		this.m_idAvailUsersTab[index] = m_idAvailUsersTab;
	}
 
	/**
	 * Each call rebuilds the whole table and vecSelUsersName from vecSelUsers and returns one row,
	 * which keeps vecSelUsersName in the same order as the other selected vectors for the remove
	 * branch. An index at or past the selected count throws.
	 */
	public ItemDescriptor[] getAvailUsersTabRowAt (int index)
	{
		m_cdSelUsers = new ValueDescriptor[vecSelUsers.size()]; 
		m_idAvailUsersTab = new ItemDescriptor[vecSelUsers.size()][1]; 
		vecSelUsersName = new Vector();
		try{
		    for (int i=0;i<vecSelUsers.size();i++)
		    {
			    String str  = (String)vecSelUsers.elementAt(i);
			    int indx = str.indexOf("=");
			    String name = str.substring(indx+1);
			    vecSelUsersName.add(name);
			    m_idAvailUsersTab[i][0] = new ItemDescriptor("selusr"+i,name);
		    }
         	    }catch(Exception e){
			IDSTrace.logError("Error in GroupBean.getSelUsersList "+e.getMessage());
         	    }
		return m_idAvailUsersTab[index];
	}

	/**
	 * Row count equals the number of selected users, matching the rows getAvailUsersTabRowAt
	 * builds.
	 */
	public int getAvailUsersTabRowCount ()
	{
		return vecSelUsers.size();
	}

	public int getAvailUsersTabRowStatus ()
	{
		return 3;
	}
  
	public ColumnDescriptor[] getAvailUsersTabRowStructure ()
	{
		return m_cdAvailUsersTabStructure;
	}
}
