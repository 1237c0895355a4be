package com.ibm.ldap.admin.dit;

import com.ibm.aui.UserContext;
import com.ibm.ldap.IDSConfiguration.IDSServerInfo;
import com.ibm.ldap.IDSConfiguration.IDSServersInfo;
import com.ibm.ldap.IDSTaskStatus.IDSStatusManager;
import com.ibm.ldap.IDSUserManagement.IDSUser;
import com.ibm.ldap.IDSUserManagement.IDSUserManagement;
import com.ibm.ldap.admin.debug.DMTException;
import com.ibm.ldap.admin.dirEntry.IDSSchemaDataManager;
import com.ibm.ldap.admin.dirEntry.ObjectClassNode;
import com.ibm.ldap.admin.dirEntry.ObjectNode;
import com.ibm.ldap.admin.dirEntry.ObjectclassesContainerNode;
import com.ibm.ldap.admin.dirEntry.SchemaDnNode;
import com.ibm.ldap.admin.dirEntry.ServerNode;
import com.ibm.ldap.admin.utils.LDAPServer;
import com.ibm.ldap.admin.utils.LDAPUtilities;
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
 * This class is used in the traditional editing of entries when you're adding an Auxiliary Object Class.
 */
public class AuxBean extends EditAttrBean implements DataBean, StateMachine, TaskActionListener {
	/**
	 * Status manager taken from the user object in initBean and handed to the superclass each time
	 * the available list is built.
	 */
	protected IDSStatusManager statman;
	private IDSUserManagement userMgmt;
	private UtResourceLoader resLoader;
	private UtResourceLoader msgLoader;
	
	private String strAvailAux;
	private ValueDescriptor[] vdAvailAux;
	private String strSelAux;
	private ValueDescriptor[] vdSelAux;
	
	//Set once the first group has been built in getNextGroup
	private boolean firstFlag = false;
	
	UserContext aux_uc;
	UserTaskManager aux_utm, dit_utm;
	ServerNode serverNode;
	String strSelNode;
	Vector vecSuffix;
	SchemaDnNode schemaDnNode;
	LDAPServer myServer;
	ObjectNode objectNode;
	ObjectClassNode AuxOcn;
	String SelAux;
	Hashtable obj;
	boolean flag = true;
	ObjectClassNode AuxOCN = null;
	
	boolean boolAux = false;
	
	private Vector vecAvail = new Vector();
	private Vector vecAllObjectClasses = new Vector();
	Vector vecSel = new Vector();
	
	int Count = 0;
	
	Hashtable hashStruct;
	Hashtable Struct;
	Enumeration enumObj;
	Vector vecStruct = null;
	//Bean needs flag to know if the EditAttrBean is being used for
	//'Add' purposes or 'Edit' purposes
	boolean addFlag = false;

	Vector vecVd = new Vector();
	ObjectClassNode ocn = null;
	String strTemp = "";
	
	private ObjectclassesContainerNode objContNode;
	private Vector alphaOclassNodes = null;
	private int size;
	protected int position = 0;
	private Hashtable myHashtable;
	String strTaskName;

	//these are used to see if the vecSel has changed (via > or < buttons) thereby
	//requiring us to readjust (calculate) the data structures held by the
	//EditAttrBean.
	Vector vecPrevSel = new Vector();
	Hashtable hashObjectClasses = new Hashtable();
	Vector vecAvailOrig = new Vector();

	private final String MEMBER_ATTR = "member";
	private final String UNIQMEMBER_ATTR = "uniquemember";
	private final String MEMBERURL_ATTR = "memberurl";
	private final String MEMBERGROUP_ATTR = "ibm-membergroup";
	/**
	 * These two keys must stay equal to the literals "ALL" and "GROUPS" that actionPerformed uses
	 * to look up hashObjectClasses.
	 */
	private final String ALLAUX = "ALL";	 // Key of the list holding all auxiliary object classes.
	private final String GROUPS = "GROUPS";  // Key of the list holding the group auxiliary object classes.
	private final int ABSTRACT_CLASS = 2;	 // Object class type skipped when collecting group classes.
	private final int AUXILIARY_CLASS = 1;   // Object class type of auxiliary classes.
	private String m_sAuxFilterObjClass;
	private ValueDescriptor m_vdAuxFilterObjClass[];

	/** Sets the user context. */
	public void setUC(UserContext objUC) {
		aux_uc= objUC;
		super.setUserContext(aux_uc);
	}

	/** Returns the user context. */
	public UserContext getUserContext() {
		return aux_uc;
	}
	
	public void setParentUTM(UserTaskManager objUTM) {
		dit_utm = objUTM;
	}

	public UserTaskManager getParentUTM() {
		return dit_utm;
	}

	/** Sets the UTM object. */
	public void setUTM(UserTaskManager objUTM) {
		aux_utm= objUTM;
		super.setUserTaskManager(aux_utm);
	}

	public void setTaskName(String strTaskName) {
		this.strTaskName = strTaskName;
		super.setTaskName(strTaskName);
	}

	public void setApplicationParms(Hashtable ht) {
		myHashtable = ht;
		super.setApplicationParms(myHashtable);
	}

	public void setServerNode(ServerNode sn) {
		serverNode = sn;
		super.setServerNode(serverNode);
		schemaDnNode = serverNode.getSchemaNode();
	}

	public void setObjectNode(ObjectNode on){
		objectNode= on;
		super.setObjectNode(objectNode);
	}

	/**
	 * This method retrieves the capabilities used by the bean.  For the time being, it is set to <I>null</I>.
	 * @return Capabilities object.
	 */
	public Capabilities getCapabilities() {
		return null;
	}

	/** When editing, this method checks that the user has moved on past the selection page. If not, it displays
	 * a message that asks the user to press Next first.
	 * @throws IllegalUserDataException Unable to parse the data entered by the user.
	 */
	public void verifyChanges() throws IllegalUserDataException {
		// When editing, position is 1 only after getNextGroup has run once from index 0, so this
		// forces the user through Next before saving.
		if (!newFlag && position != 1) {
			new TaskMessage(aux_utm, msgLoader.format("PRESS_NEXT"), 2).invoke();
			throw new IllegalUserDataException();
		}
		super.verifyChanges();
	}

	/** Nothing is saved by this bean. 
	 */
	public void save() {}

	/** Capture the appropriate event, and calls the corresponding method in order to take care of the event. Takes into
	 * account the move left and move right buttons.
	 * @param event TaskActionEvent received by the MyTaskAction class.
	 */
	public void actionPerformed(TaskActionEvent event) {
		String strActionCommand = event.getActionCommand();
		String strTemp;

		// Coming back to the selection page resets position, so Next must be pressed again before
		// verifyChanges accepts the changes.
		if (event.getElementName().equalsIgnoreCase("AuxObjClass") && strActionCommand.equalsIgnoreCase("ACTIVATED"))
			position = 0;
		else if (strActionCommand.equalsIgnoreCase("Cancel"))
			aux_utm.dispose();
		else if (strActionCommand.equalsIgnoreCase("AuxObjClass.Add")) {
			// Pulls the current list choice into strAvailAux through setAvailAux before reading
			// it.
			aux_utm.storeElement("AuxObjClass.AvailAux");
			strTemp = getAvailAux();
			if (strTemp.length() > 0) {
				// get the index of the selected item in vecAvail
				int index = vecAvail.indexOf(strTemp);
				// if the selected item is not the last one in the list
				if (index < vecAvail.size()-1)
					// set next one in the list to be the selected item
					strAvailAux = (String)vecAvail.elementAt(index + 1);
				// if the selected item IS the last one in the list
				else if (index == vecAvail.size()-1) {
					// if the selected item is the ONLY one in the list
					if (index == 0)
						strAvailAux = "";
					// set the previous item in the list to be the selected item
					else
						strAvailAux = (String)vecAvail.elementAt(index - 1);
				}
				vecAvail.removeElement(strTemp);
				vecSel.addElement(strTemp);
				strSelAux = (String)vecSel.elementAt(0);
				aux_utm.refreshElement("AuxObjClass.AvailAux");
				aux_utm.refreshElement("AuxObjClass.SelAux");
			}
		} else if (strActionCommand.equalsIgnoreCase("AuxObjClass.Remove")) {
			// The chosen class is read straight from the UTM value. No storeElement call runs
			// first.
			strTemp = aux_utm.getValue("AuxObjClass.SelAux");
			if (strTemp.length() > 0) {
				vecSel.indexOf(strTemp);
				vecSel.removeElement(strTemp);
				// set the selected aux class to be the first in the list
				if (vecSel.size() > 0)
					strSelAux = (String)vecSel.elementAt(0);
				else
					strSelAux = "";
				// add the Object Class that was removed from the vecSel back
				// into the vecAvail list ONLY IF the class belongs to
				// the filter Object Class that is being currently used.
				if (vecAvailOrig != null) {
					// A removed class goes back into the available list only if the current
					// filter's original list holds it, compared case-insensitively. Locale.ENGLISH
					// keeps the lowercasing independent of the default locale.
					for (int i = 0; i < vecAvailOrig.size(); i++) {
						if (((String) vecAvailOrig.elementAt(i)).toLowerCase(Locale.ENGLISH).equals(strTemp.toLowerCase(Locale.ENGLISH))) {
							vecAvail.addElement(strTemp);
							break;
						}
					}
				}
				// Set strAvailAux to point to the aux class that was removed.
				strAvailAux = strTemp;
				aux_utm.refreshElement("AuxObjClass.AvailAux");
				aux_utm.refreshElement("AuxObjClass.SelAux");
			}
		} else if (strActionCommand.equalsIgnoreCase("AuxObjClass.Refresh_btn")) {
			aux_utm.storeElement("AuxObjClass.AuxFilter");
			// The filter value holds the localized label that getAuxFilterObjClassList put in
			// place of the key, so it is compared against the same labels. Any other value leaves
			// vecAvail as it is.
			if (m_sAuxFilterObjClass.equals(msgLoader.format("ALL"))) {
				// The stored list is cloned so that later Add and Remove calls never change the
				// lists kept in hashObjectClasses.
				vecAvail = (Vector)((Vector)hashObjectClasses.get("ALL")).clone();
				if (vecAvail != null)
					vecAvailOrig = (Vector)vecAvail.clone();
			}
			else if (m_sAuxFilterObjClass.equals(msgLoader.format("GROUPS"))) {
				// The GROUPS entry exists only when loadAux found group classes. The filter list
				// is built from the table's keys, so this label is offered only then.
				vecAvail = (Vector)((Vector)hashObjectClasses.get("GROUPS")).clone();
				if (vecAvail != null)
					vecAvailOrig = (Vector)vecAvail.clone();
			}
			// Remove any aux classes already in vecSel from the vecAvail list.
			if (vecAvail != null && !vecAvail.isEmpty()) {
				// Classes already selected are dropped so no class shows in both lists.
				for (int i = 0; i < vecSel.size(); i++) {
					if (vecAvail.contains(vecSel.elementAt(i)))
						vecAvail.remove(vecSel.elementAt(i));
				}					
			}
			aux_utm.refreshElement("AuxObjClass.AvailAux");
		}
		else
			super.actionPerformed(event);
	}

	/** Returns the Selected Object Class (not used at this point on time).
	 * @return Selected Object Class.
	 */
	public String getSelAux() {
		return strSelAux;
	}

	/** Stores the Selected Auxiliary Object Class related to an entry (not used at this point on time).
	 * @param newSelAux Selected Auxiliary Object Class.
	 * @throws IllegalUserDataException This exception is thrown when an object is not valid for some logical reason
	 * provided that the object requires validation.  It is up to the implementer to throw this exception when it
	 * becomes necessary.  The most common reason it is thrown is when the object is not of the type expected.
	 */
	public void setSelAux(String newSelAux) throws IllegalUserDataException {
		strSelAux = newSelAux;
	}

	/** Returns the list of Object Classes that are already selected.
	 * @return List of already selected Object Classes.
	 */
	public ValueDescriptor[] getSelAuxList() {
		vdSelAux = new ValueDescriptor[vecSel.size()];
		if (vecSel != null && !vecSel.isEmpty())
			aux_utm.setEnabled("AuxObjClass.Remove", true);
		else
			aux_utm.setEnabled("AuxObjClass.Remove", false);
		// The selected list is re-sorted every time it is rendered.
		vecSel = LDAPUtilities.alphabetizeVector(vecSel);
		for (int i = 0; i < vecSel.size(); i++) {
			String strName = (String)vecSel.elementAt(i);
			// The "ssss" and "tttt" suffixes keep the value ids of the two lists distinct for the
			// same class name.
			vdSelAux[i] = new ValueDescriptor(strName + "ssss", strName);
		}
		return vdSelAux;
	}

	/** Returns the Available Object Class.
	 * @return Available Object Class.
	 */
	public String getAvailAux() {
		return strAvailAux;
	}

	/** Stores the Selected Object Class related to an entry.
	 * @param newAvailAux Selected Object Class.
	 * @throws IllegalUserDataException Thrown when an object is not valid for some logical reason
	 * provided that the object requires validation.  It is up to the implementer to throw this exception when it
	 * becomes necessary.  The most common reason it is thrown is when the object is not of the type expected.
	 */
	public void setAvailAux(String newAvailAux) throws IllegalUserDataException {
		strAvailAux = newAvailAux;
	}

	/** Returns the list of auxiliary Object Classes that are available for selection.
	 * @return List of available Object Classes.
	 */
	public ValueDescriptor[] getAvailAuxList() {
		// The status manager is handed to the superclass each time this list is built.
		super.statman = statman;
		if (vecAvail != null && !vecAvail.isEmpty())
			aux_utm.setEnabled("AuxObjClass.Add", true);
		else
			aux_utm.setEnabled("AuxObjClass.Add", false);
		if (vecAvail != null) {
			vecAvail = LDAPUtilities.alphabetizeVector(vecAvail);
			vdAvailAux = new ValueDescriptor[vecAvail.size()];
			for (int i = 0; i < vecAvail.size(); i++) {
				String strName = (String)vecAvail.elementAt(i);
				vdAvailAux[i] = new ValueDescriptor(strName + "tttt", strName);
				// The first class in sorted order becomes the current choice whenever the list is
				// rendered. This overrides any earlier setAvailAux value. When vecAvail is null,
				// the previous array is returned.
				if (i == 0)
					strAvailAux = strName;
			}
		}		
		return vdAvailAux;
	}

	/** Returns the Filter Object Classes list.
	 * @return Filter Object Class list.
	 */
	public ValueDescriptor[] getAuxFilterObjClassList() {
		int i = 0;
		String strTmp = "";
		if (hashObjectClasses != null && !hashObjectClasses.isEmpty()) {
			// The array has one slot per key, so it holds 1 or 2 entries. Hashtable key order is
			// unspecified, so either filter may end up as the default set at i == 0.
			m_vdAuxFilterObjClass = new ValueDescriptor[hashObjectClasses.size()];
			for(Enumeration e = hashObjectClasses.keys(); e.hasMoreElements();) {
				strTmp = (String)e.nextElement();
				if (strTmp.equalsIgnoreCase(ALLAUX))
					strTmp = msgLoader.format("ALL");
				else if (strTmp.equalsIgnoreCase(GROUPS))
					strTmp = msgLoader.format("GROUPS");
				m_vdAuxFilterObjClass[i] = new ValueDescriptor("fi" + i, strTmp);
				if (i == 0)
					m_sAuxFilterObjClass = strTmp;
				i++;
			}
			return m_vdAuxFilterObjClass;
		}
		else
			return null;
	}
	/** Saves the selected Filter Object Class.
	 * @param objclass Selected Filter Object Class.
	 * @throws IllegalUserDataException Thrown when an object is not valid for some logical reason
	 * provided that the object requires validation.  It is up to the implementer to throw this exception when it
	 * becomes necessary.  The most common reason it is thrown is when the object is not of the type expected.
	 */
	public void setAuxFilterObjClass(String objclass) throws IllegalUserDataException {
		m_sAuxFilterObjClass = objclass;
	}

	/** Returns the selected Filter Object Class.
	 * @return Selected Filter Object Class. 
	 */
	public String getAuxFilterObjClass() {
		return m_sAuxFilterObjClass;
	}
	
	/** Loads the auxillary object class filter.
	 */
	public void loadAux() {

		//get the object classes container.
		objContNode = schemaDnNode.getObjectClassNode();

		//get a sorted list of the OCs
		LDAPUtilities.init();

		// Sorted list of object classes
		alphaOclassNodes = LDAPUtilities.alphabetizeHashtable(objContNode.getObjectClassHashtable());
		size = alphaOclassNodes.size();

		ObjectClassNode node;
		vecAllObjectClasses = new Vector();
		// Put all Auxiliary object classes into the vector
		for (int i = 0; i < size; i++) {
			node = (ObjectClassNode)alphaOclassNodes.elementAt(i);
			// Only classes of type AUXILIARY_CLASS (1) are listed.
			if (node.getObjectClassType() == AUXILIARY_CLASS) 
				vecAllObjectClasses.add(node.toString());
		}

		// The ALL entry is always stored, even when empty.
		hashObjectClasses.put(ALLAUX, vecAllObjectClasses);

		// The available list starts as a copy of ALL. vecAvailOrig is the reference copy that
		// Remove checks against.
		vecAvail = (Vector)vecAllObjectClasses.clone();
		if (vecAvail != null)
			vecAvailOrig = (Vector)vecAvail.clone();
		// Put all object classes containing a group attribute type
		// into the vector
		Vector vecGroupObjClasses = getGroupObjClasses(AUXILIARY_CLASS);
		// GROUPS is stored only when non-empty, and as a copy.
		if (vecGroupObjClasses != null && !vecGroupObjClasses.isEmpty())
			hashObjectClasses.put(GROUPS, (Vector)vecGroupObjClasses.clone());
	}
	
	/** Gets the Group Object Classes.
	 * @param objectclassType Type of the object classes to collect.
	 * @return A vector with the names of the object classes of that type that carry a group attribute.
	 */
	public Vector getGroupObjClasses(int objectclassType) {
	    // containsKey is an exact match, so only must/may keys spelled in this lowercase form
	    // count.
	    String attrs[] = { MEMBER_ATTR, UNIQMEMBER_ATTR, MEMBERURL_ATTR, MEMBERGROUP_ATTR };
		Vector vecList = new Vector();
		int groupAttrFound = 0;
		try {
			// This re-reads the schema node from serverNode and overwrites the field set by
			// setServerNode or setSchemaNode.
			schemaDnNode = serverNode.getSchemaNode();
			//get all the object classes.
			ObjectclassesContainerNode objCNode = schemaDnNode.getObjectClassNode();
			LDAPUtilities.init();
			Vector oClassNodes = LDAPUtilities.alphabetizeHashtable
												(objCNode.getObjectClassHashtable());
			for (int i = 0; i < oClassNodes.size(); i++) {
				ObjectClassNode ocn = (ObjectClassNode)oClassNodes.elementAt(i);
				if (ocn.getObjectClassType() != ABSTRACT_CLASS) {
					if (ocn.getObjectClassType() == objectclassType) {
						Hashtable mustAttrs = ocn.getMustAttributes();
						Hashtable mayAttrs = ocn.getMayAttributes();
						// Check for MustAttributes
						if (mustAttrs != null && mustAttrs.containsKey(attrs[0]))
							groupAttrFound = 1;
						// A class counts as a group class when any of the four attributes is in
						// its must or may set. The flag is reset only after a match, and it is
						// already 0 otherwise.
						if ((groupAttrFound == 0) && mayAttrs != null && mayAttrs.containsKey(attrs[0]))
							groupAttrFound = 1;

						if (mustAttrs != null &&  mustAttrs.containsKey(attrs[1]))
							groupAttrFound = (groupAttrFound | 1);
						if ((groupAttrFound == 0) && mayAttrs != null && mayAttrs.containsKey(attrs[1]))
							groupAttrFound = (groupAttrFound | 1);

						if (mustAttrs != null &&  mustAttrs.containsKey(attrs[2]))
							groupAttrFound = (groupAttrFound | 1);
						if ((groupAttrFound == 0) && mayAttrs != null && mayAttrs.containsKey(attrs[2]))
							groupAttrFound = (groupAttrFound | 1);

						if (mustAttrs != null &&  mustAttrs.containsKey(attrs[3]))
							groupAttrFound = (groupAttrFound | 1);
						if ((groupAttrFound == 0) && mayAttrs != null && mayAttrs.containsKey(attrs[3]))
							groupAttrFound = (groupAttrFound | 1);

						//if groupAttrFound != 0 then it is a group object class.
						if (groupAttrFound != 0) {
							vecList.add(ocn.toString());
							groupAttrFound = 0;
						}
						mustAttrs = null;
						mayAttrs = null;
						ocn = null;
					}
				}
			}
		} catch(Exception e) {
			IDSTrace.logError("Error in AuxBean.getGroupObjClasses " + e);
		}
		return vecList;
	}

	public void setSchemaNode(SchemaDnNode schemaNode) {
		schemaDnNode = schemaNode;
	}

	/** <br>Loads the session data. It loads the data necessary to perform follow up operations; such as:<br>
	 * <li>The Resource Loaders
	 * <li>The bindings of the auxiliary object class page
	 * <li>The auxiliary object class lists
	 */
	public void load() {
		// Each load starts with nothing selected. setAddFlag must be called before this because
		// the bindings below depend on addFlag.
		vecSel = new Vector();
		strAvailAux = "";
		resLoader = new UtResourceLoader("com.ibm.ldap.admin.utils.StatusMessage", aux_uc.getLocale());
		msgLoader = new UtResourceLoader("com.ibm.ldap.admin.dit.message", aux_uc.getLocale());
		if (!addFlag) {
			aux_utm.setBinding("AuxObjClass.AvailAux", "com.ibm.ldap.admin.dit.AuxBean#AvailAux");
			aux_utm.setBinding("AuxObjClass.Add", "com.ibm.ldap.admin.dit.AuxBean");
			aux_utm.setBinding("AuxObjClass.Remove", "com.ibm.ldap.admin.dit.AuxBean");
			aux_utm.setBinding("AuxObjClass.Refresh_btn", "com.ibm.ldap.admin.dit.AuxBean");
		}		

		loadAux();
	}

	/** Initializes this bean with the necessary data in order to display the required data in the panel.
	 * @throws com.ibm.ldap.admin.debug.DMTException Thrown when the server cannot be reached.
	 */
	public void initBean() throws com.ibm.ldap.admin.debug.DMTException  {
		aux_utm.setBinding("AuxObjClass", "com.ibm.ldap.admin.dit.AuxBean");
		// The user object and status manager are looked up only once per bean.
		if (userMgmt == null) {
			userMgmt = (IDSUserManagement)aux_uc.getUserObject();
			statman = (IDSStatusManager)userMgmt.getObject("IDSStatusManager");
		}
		try {
			if (serverNode == null) {
				// A login happens only if no server node was supplied. Its failure and any
				// DMTException are both logged and rethrown as a new DMTException.
				if (serverLogon() != 0)
					throw new DMTException();
			}
		} catch(DMTException dme) {
			IDSTrace.logError("Error in AuxBean.initBean " + dme);
			throw new DMTException();
		}
	}

	/** If there are more groups, it passes them through to a UTM.
	 * @param index Group index.
	 * @return Group index.
	 */
	public int getNextGroup(int index) {
		auxFlag = true;
		Vector vecSupVec;
		//singular Aux Object Class
		SelAux = getAvailAux();
		// An empty selection does not advance the index, so the page stays put. The SELECT message
		// is shown only when editing.
		if (!vecSel.isEmpty()) {
			clearObjDefLists();
			boolean leave = false;
			// The comparison runs only after a first build. leave stays true only if both lists are
			// the same size and every previous name is among the current ones, ignoring case. With
			// the same classes both times the rebuild is skipped.
			if (firstFlag) {
				leave = true;
				if (vecSel.size() != vecPrevSel.size())
					leave = false;
				for (int i = 0; i < vecPrevSel.size(); i++) {
					String prevName = (String)vecPrevSel.elementAt(i);
					boolean found = false;
					for (int j = 0; j < vecSel.size(); j++) {
						String selName = (String)vecSel.elementAt(j);
						if (prevName.equalsIgnoreCase(selName)) {
							found = true;
							break;
						}
					}
					if (!found)
						leave = false;
					if (!leave)
						break;
				}
			}

			// Snapshot kept for the next comparison.
			vecPrevSel = (Vector)vecSel.clone();
			boolHasNotChanged = leave;

			if (leave == false) {
				attrDispTable = new Hashtable();
				//fills up the attrDispTable
				ObjectClassNode ocTmp;
				for (int i = 0; i < vecSel.size(); i++) {
					SelAux = (String)vecSel.elementAt(i);
					AuxOCN = schemaDnNode.getObjectClassNode(SelAux);
					// The class's own name is appended to its superclass list so its own
					// attributes are added too. If getSupVec returns null, none of that class's
					// attributes are added.
					vecSupVec = AuxOCN.getSupVec(objContNode);
					if (vecSupVec != null) {
						vecSupVec.add(SelAux);
						for (int j = 0; j < vecSupVec.size(); j++) {
							String supName = (String)vecSupVec.elementAt(j);
							ocTmp = schemaDnNode.getObjectClassNode(supName);
							addMustMayAttributes(ocTmp);
						}
					}
					ocTmp = null;
				}
				newObjClasses = (Vector)displayObj.clone();
				
				//Remove "top" if it appears as an Auxiliary Objectclass
				if (newObjClasses.contains("top"))
					newObjClasses.remove("top");
				
				Enumeration tempEnum = mustMayAttrs.keys();
				// newCheck holds the current must attributes followed by the may attributes.
				newCheck = (Vector)currentMustAttrs.clone();
				for (int i = 0; i < currentMayAttrs.size(); i++)
					newCheck.add(currentMayAttrs.elementAt(i));
				setCurrentObject(objectNode);
				// On later passes the groups added before are removed and editAttributes is added
				// again. This runs before the panels are rebuilt so the UTM does not hold the same
				// groups twice.
				if (firstFlag == true) {
					//remove the previous groups from the UTM and add the editAttributes group again
					removeGroupsFromUtm();
					try {
						utmEditAttrBean.addGroup("com.ibm.ldap.admin.dit.dirEntry",
							"editAttributes", "editAttributes", null, "AddAuxiliaryObjectClass", null);
					} catch(TaskManagerException e) {
						IDSTrace.logError("Error in AuxBean.getNextGroup " + e);
					} catch(com.ibm.ui.framework.TaskDefinitionException tde) {
						IDSTrace.logError("Error in AuxBean.getNextGroup " + tde);
					}
				}
				// The superclass steps run in this order: panels are created before the groups are
				// added to the UTM, and display parameters are set before the data is loaded.
				super.hideOKCANCEL();
				super.setSuperParams();
				super.enableDisableLangTagControls();
				super.createPanels();
				//adds the groups to the utm
				super.addGroupsToUtm();
				super.setDisplayParams();
				call();
				// Pending modifications from an earlier build are dropped once the attributes are
				// reloaded.
				modHashtable.clear();
			}
			// This is set even when the rebuild was skipped.
			firstFlag = true;
			index++;
		} else {
			if (!addFlag) {
				TaskMessage msg;
				msg = new TaskMessage(aux_utm, msgLoader.format("SELECT"), 2);
				msg.invoke();
				msg = null;
			}
		}
		// verifyChanges reads this value.
		position = index;
		return position;
	}
	
	/** Fills the language tag list and loads the attribute data of the super class. */
	public void call() {
		super.populateLangTagList();
		super.load();
	}

	/** Position on the EditAttr property sheet is returned.
	 * @param index Position within the Edit Attribute property sheet.
	 */
	public int getGroupPosition(int index) {
		return index;
	}

	/** Defines whether we are adding or editing an attribute.
	 * @param flag True if we're adding an attribute or false if we're editing an attribute.
	 */
	public void setAddFlag(boolean flag) {
		addFlag = flag;
		// verifyChanges reads newFlag, so the two flags are kept equal.
		super.newFlag = addFlag;
	}

	/** Logs into the server.
	 * @return The value 1 if there's a failure, 0 if everything is OK.
	 */
	private int serverLogon() {
		int rc = 1;
		IDSUserManagement userManagement;
		IDSUser userInfo;
		IDSServersInfo serversInfo;
		IDSServerInfo serverInfo;
		IDSSchemaDataManager schemaDataMgr;
		LDAPServer myServer;
		
		userManagement = (IDSUserManagement)aux_uc.getUserObject();
		userInfo = (IDSUser)userManagement.getObject("IDSUser");
		serversInfo = (IDSServersInfo)userManagement.getObject("IDSServersInfo");
		schemaDataMgr = (IDSSchemaDataManager)userManagement.getObject("IDSSchemaDataManager");
		serverInfo = serversInfo.getServer(userInfo.getServerName());
		myServer = new LDAPServer(userInfo, serverInfo, aux_uc.getLocale());
		// No directory context means failure. rc stays 1 and serverNode is left unchanged.
		if (myServer.getDirCtx() != null) {
			setServerNode(new ServerNode(myServer, serverInfo, schemaDataMgr));
			rc = 0;
		} else
			IDSTrace.logError("Error: cannot connect to LDAP Server in AuxBean.serverLogon");
		return rc;
	}
}
