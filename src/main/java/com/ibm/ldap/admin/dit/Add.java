package com.ibm.ldap.admin.dit;

import com.ibm.aui.UserContext;
import com.ibm.ldap.admin.dirEntry.ObjectNode;
import com.ibm.ldap.admin.dirEntry.ServerNode;
import com.ibm.ldap.admin.utils.LDAPServer;
import com.ibm.ui.framework.DataBean;
import com.ibm.ui.framework.UserTaskManager;

/**
 * <b> - Add - </b>
 * <p>
 * <b>Functional Description </b>
 * <p>
 * This class performs a "special" ApplicationContainer.<br>
 *
 */

//  Implements ApplicationAdapterPlus, TaskActionListener


public class Add
    implements com.ibm.ui.application.ApplicationAdapterPlus
             , com.ibm.ui.framework.TaskActionListener
{

// Data Declarations
    // serverNode used to determine which server will be used.
    ServerNode serverNode;
    ObjectNode objectNode; // Used to determine the selected node
    String strSelNode = null;
    java.util.Vector vecSuffix;
    LDAPServer myServer;
    boolean showFlag = false;
    java.util.Hashtable myHashtable;
    com.ibm.ui.framework.UserTaskManager add_utm;
    com.ibm.aui.UserContext add_uc;
    com.ibm.ui.framework.UserTaskManager dit_utm;
    private boolean toBeDestroyed = false;

    private AddBean addBean = null;
    private boolean boolDestroy;


// Public Methods

/**
 * This sets the UserContext for AddContainer
 */

  public void setUserContext(UserContext add_uc) {
    this.add_uc = add_uc;
  }

/**
 * This gets the UserContext for AddContainer
 */

  public UserContext getUserContext() {
    return add_uc;
  }

/**
 * This sets the UserTaskManager for AddContainer
 */

  public void setUTM(UserTaskManager add_utm) {
    this.add_utm = add_utm;
  }

  public void setShow(boolean bool) {
    showFlag = bool;
  }

/**
 * This destroys the context of the add bean, once only.
 */


  public synchronized void destroy() {

    // Runs at most once: the flag is set before any work, so a failed attempt is not retried.
    if (boolDestroy)
      return;

    try {
      boolDestroy = true;

      if ( (add_utm != null) && (add_utm.isInvoked())) {
        // The bean context is released only when init ran without a server node and the task has
        // been invoked; otherwise this call just marks the object as destroyed.
        if (toBeDestroyed) {

          add_utm = null;
          if (addBean != null) {
            addBean.destroyContext();
          }
        }
      }
    }
    catch (Exception e) {

      com.ibm.ldap.utils.IDSTrace.logError(e);

    }
  }

/**
 * Use this method to tell the container what the parent is.
 *
 */
  public void setParentUTM(UserTaskManager utm) {

    dit_utm = utm;

  }

/**
 * Use this method to get the parent UTM.
 *
 */
  public UserTaskManager getParentUTM() {

    return dit_utm;

  }

/**
 * Sets the server node the entry is added to.
 *
 */
  public void setServerNode(ServerNode node) {
    serverNode = node;
  }

/**
 * Sets the selected object node.
 *
 */
  public void setObjectNode(ObjectNode node) {
    objectNode = node;
  }


/**
 * Creates the add-entry task with its bean and invokes it.
 *
 */

  public void init() {

    // Without a server node the task is standalone, so destroy must tear down its bean context.
    if ( serverNode == null )
       toBeDestroyed = true;

    addBean = null;

    // setApplicationParms must come before init; a null table ends in the general catch below,
    // which calls destroy.
    try {

      addBean = new AddBean();
      addBean.setTaskName( (String) myHashtable.get("task-name"));
      addBean.setApplicationParms(myHashtable);

      if (serverNode != null) {
        addBean.setServerNode(serverNode);

        // With a server node the task is nested under the parent task manager; otherwise it is
        // rooted in the user context and always shown.
        add_utm = new com.ibm.ui.framework.UserTaskManager(
            "com.ibm.ldap.admin.dit.dirEntry", "AddEntry", new DataBean[] {addBean}, null, dit_utm);
      }
      else {
        add_utm = new com.ibm.ui.framework.UserTaskManager(
            "com.ibm.ldap.admin.dit.dirEntry", "AddEntry", new DataBean[] {addBean}, null, add_uc);
        showFlag = true;
      }

      addBean.setObjectNode(objectNode);

      addBean.setUC(add_uc);
      addBean.setUTM(add_utm);
      addBean.setShow(showFlag);

      addBean.load();

      try {
        addBean.initBean();
      }
      catch (com.ibm.ldap.admin.debug.DMTException exc) {
        // The task is disposed before any listener is attached or invoke is called, so it never
        // appears.
        add_utm.dispose();
        com.ibm.ldap.exceptions.ErrorPanel.callErrorPanel(add_uc);
        return;
      }

      add_utm.setStateMachine(addBean);
      add_utm.addTaskActionListener(addBean);
      add_utm.addCancelListener(addBean);
      add_utm.addCancelListener(this);
      add_utm.addCommitListener(this);
      add_utm.invoke();

    }
    catch (com.ibm.ui.framework.TaskManagerException exc) {
      // Unlike other failures, this one is only logged and destroy is not called.
      com.ibm.ldap.utils.IDSTrace.logError("Error is Add.init "+exc);

    }
    catch (Exception e) {
      com.ibm.ldap.utils.IDSTrace.logError("Error is Add.init "+e);
      destroy();
    }
  }

  public void setApplicationParms(java.util.Hashtable hashTable) {
    myHashtable = hashTable;
  }

  public java.util.Hashtable getApplicationParms() {
    return myHashtable;
  }

  public void actionPerformed(com.ibm.ui.framework.TaskActionEvent e) {

    String command = e.getActionCommand();

    // Cancel and Complete are matched ignoring case and both end the task the same way.
    if (command.compareToIgnoreCase("Cancel") == 0) {
      destroy();
    }

    if (command.compareToIgnoreCase("Complete") == 0) {
      destroy();
    }

  }

  /**
   * Valid only after init has created the bean.
   */
  public String getBaseDN() {
    return addBean.getParentDN();
  }

}
