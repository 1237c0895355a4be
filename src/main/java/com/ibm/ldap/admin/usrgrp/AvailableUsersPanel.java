/*
 * Runs the user-picker dialog. init() builds an AvailableUsersBean and gives it the user list,
 * realm, group name and the names already chosen. It then wraps the bean in a task manager for the
 * SelectUsers panel and shows it. After invoke() returns, the bean's OK flag decides whether the
 * typed name and the selected names are copied back, for the caller to read through
 * getSelUserName() and getVecSelUsers(). The setters, including those for the user context and the
 * parameters, must be called before init().
 */
package com.ibm.ldap.admin.usrgrp;

import com.ibm.aui.UserContext;
import com.ibm.ldap.admin.debug.DMTException;
import com.ibm.ldap.admin.dirEntry.ServerNode;
import com.ibm.ldap.admin.usrAdmin.RealmObject;
import com.ibm.ldap.admin.usrAdmin.UserAdminNode;
import com.ibm.ldap.utils.IDSTrace;
import com.ibm.ui.application.ApplicationAdapterPlus;
import com.ibm.ui.framework.DataBean;
import com.ibm.ui.framework.TaskActionEvent;
import com.ibm.ui.framework.TaskActionListener;
import com.ibm.ui.framework.TaskManagerException;
import com.ibm.ui.framework.UserTaskManager;

import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

import javax.naming.NameParser;

public class AvailableUsersPanel implements ApplicationAdapterPlus, TaskActionListener {

   protected UserTaskManager m_utm = null;

   // Data - storage of information
   protected ServerNode serverNode = null;
   protected Hashtable myHashtable = null;
   protected UserContext user = null;
   protected UserTaskManager parentUTM = null;
   private String strFilter;
   
   protected AvailableUsersBean oBean;
   
   protected String AUIML_FILE_NAME = "com.ibm.ldap.admin.usrgrp.Groups";
   protected String AUIML_MAIN_PANEL = "SelectUsers";
   
   private String strRealm;
   
   // Cache of available users
   private Vector vecAvailableUsers;
   /**
    * Copied from the bean after the panel closes; it stays null until init() reaches that point.
    */
   Boolean boolOKButtonClick;
   
   String selUserName = null;
   
   protected Locale locale;
   private NameParser ldapParser;
   private UserAdminNode usrAdminNode;
   private RealmObject realmObject;
   /**
    * Keeps its previous value when OK was not completed.
    */
   Vector vecSelUsers = new Vector();
   /**
    * Passed to the bean so that a name already chosen is rejected.
    */
   Vector vecSelectedUsersFromParent;
   private String m_sGroupName;
   /**
   * Constructor
   *
   * Initialize class variables
   */
   public AvailableUsersPanel() {
      super();
   }
   public AvailableUsersPanel(ServerNode serverNode, NameParser ldapParser, UserAdminNode usrAdminNode, Locale locale) {
      super();
      this.serverNode =serverNode;
      this.ldapParser=ldapParser;
      this.usrAdminNode=usrAdminNode;
      this.locale =locale;
   }

   public void setOKButtonClick(Boolean val)
   {
     boolOKButtonClick =  val;
   }
   
   public Boolean getOKbuttonClick()
   {
     return boolOKButtonClick;
   }
   
   /**
    * Only the "Complete" command, in any letter case, does anything: it calls destroy() to drop
    * the task manager and the user context.
    */
   public void actionPerformed(TaskActionEvent event) {
      if (!event.getActionCommand().equalsIgnoreCase("Complete")) {
      }
      else {
    
         // Input Panel presented  -  Bye...
         destroy();
      }
   }  // end method actionPerformed(TaskActionEvent)

   public void init() {
      try {
         // Construct the Bean
         AvailableUsersBean oBean = new AvailableUsersBean(serverNode, ldapParser,usrAdminNode, locale);

         // Construct the Task Manager
         m_utm = new UserTaskManager(AUIML_FILE_NAME,
                                  AUIML_MAIN_PANEL,
                                  new DataBean[] { oBean },
                                  null,
                                  m_utm);
        
         // Initialize the Data Bean
         oBean.setUTM(m_utm);
         oBean.setUC(user);
         oBean.setApplicationParms(myHashtable);
         oBean.setVecAvailableUsers(vecAvailableUsers);
	 oBean.setRealmObject(realmObject);
	 oBean.setGroupName(m_sGroupName);
	 oBean.setVecSelectedUsersFromParent(vecSelectedUsersFromParent);
	 
         // Add the bean as a TaskActionListener
         m_utm.addTaskActionListener(oBean);

         // Load other related data
         try {
            // load() resets the row array to empty, so it must run before initBean() fills it.
            oBean.load();
            oBean.initBean();
         }
         catch (DMTException dmte) {
	    // If the bean fails to initialize, the dialog is never shown and the OK results are left
	    // unchanged.
	    m_utm.dispose();
            return;
         }
         // Invoke the Task Manager GUI (i.e. panel)
         m_utm.invoke();
         
	 boolOKButtonClick = oBean.getOKButtonClicked();
	 if(boolOKButtonClick)
	 {
	   // Reached only when OK went through, so results from a cancelled or rejected OK are never
	   // copied.
	   selUserName = oBean.getSelUserName();
	   vecSelUsers = oBean.getVecSelUsers();
	 }
	 
      }
      catch (TaskManagerException tme) {
	 IDSTrace.logError("Error in " + "ManageGroupsPanel.init " + tme.getMessage());
      }
   
   }  // end method init()

   public UserContext getUserContext() {
      return user;
   }

   public void setUserContext(UserContext user) {
      this.user = user;
   }

   public void setApplicationParms(Hashtable parms) {
      myHashtable = parms;
   }

   public Hashtable getApplicationParms() {
      return myHashtable;
   }

   public void destroy() {
      // Called by Application Framework when we need to remove this panel

      // Cleanup variables that have unnecessary holds on memory
      m_utm = null;
      user = null;
   }
   
   /**
    * Returns the user list that was handed in through setVecAvailableUsers.
    */
   public Vector getVecAvailableGroups() {
      return vecAvailableUsers;
   }

   public void setVecAvailableUsers(Vector v){
      vecAvailableUsers = v;
   }
   
   public UserTaskManager getM_utm() {
      return m_utm;
   }

   public void setM_utm(UserTaskManager utm){
      m_utm = utm;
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
   
   public void setM_sGroupName(String groupName) {
     m_sGroupName = groupName;
   }
   public void setVecSelectedUsersFromParent(Vector vecSel) {
    vecSelectedUsersFromParent = vecSel;
   }
   
  }  //end class AvailableUsersPanel
