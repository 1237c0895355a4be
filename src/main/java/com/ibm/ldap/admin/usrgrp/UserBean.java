package com.ibm.ldap.admin.usrgrp;

import com.ibm.aui.UserContext;
import com.ibm.ldap.IDSTaskStatus.IDSStatusManager;
import com.ibm.ldap.IDSUserManagement.IDSUserManagement;
import com.ibm.ldap.admin.debug.DMTException;
import com.ibm.ldap.admin.dirEntry.AttributeDefNode;
import com.ibm.ldap.admin.dirEntry.SchemaDnNode;
import com.ibm.ldap.admin.dirEntry.ServerNode;
import com.ibm.ldap.admin.dit.MultipleValues;
import com.ibm.ldap.admin.usrAdmin.AttributeInfo;
import com.ibm.ldap.admin.usrAdmin.AttributesPanelCreator;
import com.ibm.ldap.admin.usrAdmin.RealmObject;
import com.ibm.ldap.admin.usrAdmin.UserAdminNode;
import com.ibm.ldap.utils.IDSTrace;
import com.ibm.ui.framework.DataBean;
import com.ibm.ui.framework.IllegalUserDataException;
import com.ibm.ui.framework.StateMachine;
import com.ibm.ui.framework.TaskActionEvent;
import com.ibm.ui.framework.TaskActionListener;
import com.ibm.ui.framework.TaskMessage;
import com.ibm.ui.framework.UserTaskManager;
import com.ibm.ui.framework.ValueDescriptor;
import com.ibm.ui.util.UtResourceLoader;

import java.io.StringReader;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.naming.Name;
import javax.naming.NameParser;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.BasicAttribute;
import javax.naming.directory.BasicAttributes;
import javax.naming.directory.DirContext;
import javax.naming.ldap.LdapName;
import javax.naming.ldap.Rdn;

/**
 * Data bean and state machine behind UserPanel: adds, edits, copies or shows one user of a realm.
 * The form holds the naming value ("Naming") and one tab per tab of the realm's user template,
 * each built by AttributesPanelCreator with its elements named "Tab<n>.<attribute>". On the
 * "AddUser" wizard the realm is chosen on the "Realm" page and the form is the "Edit" page.
 */
public class UserBean implements DataBean, TaskActionListener, StateMachine {
	protected UserTaskManager m_utm;

	protected UserContext user;

	protected Hashtable myHashtable = null;

	protected String strTaskName;

	protected ServerNode serverNode;

	protected IDSStatusManager statman;

	protected UtResourceLoader msgLoader, resLoader, resLoader1;

	/** True when initBean connected itself, so destroyContext closes the connection. */
	private boolean boolOwnConnection = false;

	private NameParser ldapParser;

	private UserAdminNode usrAdminNode;

	private Vector vecRealms = new Vector();

	private String m_sRealmList = "";

	private RealmObject realmObject;

	private String strUserDN = "";

	private Vector vecUsersRDn = new Vector();

	private boolean boolManageUser = false;

	private boolean boolIsEdit = false;

	private boolean boolIsCopy = false;

	private boolean readOnly = false;

	/** Prefix of the form's elements: "Edit." on the wizard, "" on the "Edit" panel. */
	private String strPrefix = "";

	/** The naming value, bound to the "Naming" element. */
	private String m_sNamingAttr = "";

	/** The source entry's values, lower-case attribute name to Vector of values. */
	private Hashtable hashOldValues = new Hashtable();

	/** Form element name to attribute name, for the elements of the current tabs. */
	private Hashtable hashElements = new Hashtable();

	/** Form element name to the values its MultipleValues dialog handed back, written on OK. */
	private Hashtable hashMultiValues = new Hashtable();

	private Vector vecGroupNames = new Vector();

	public void setUTM(UserTaskManager utm) {
		m_utm = utm;
	}

	public void setUC(UserContext uc) {
		user = uc;
	}

	public void setApplicationParms(Hashtable parms) {
		myHashtable = parms;
		strTaskName = (String) myHashtable.get("task-name");
	}

	public void setServerNode(ServerNode node) {
		serverNode = node;
	}

	public void setBoolManageUser(boolean manage) {
		boolManageUser = manage;
	}

	public void setSelectedRealm(String realmName) {
		m_sRealmList = realmName;
	}

	public void setIsEdit(boolean edit) {
		boolIsEdit = edit;
	}

	public void setIsCopy(boolean copy) {
		boolIsCopy = copy;
	}

	public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
	}

	public void setUserDN(String userDN) {
		strUserDN = userDN;
	}

	public void setRealmObject(RealmObject realm) {
		realmObject = realm;
	}

	/** The realm's user DNs are not needed: the names are checked against the RDNs. */
	public void setVecUsersDN(Vector vec) {
	}

	public void setVecUsersRDn(Vector vec) {
		vecUsersRDn = vec;
	}

	public String getNamingAttr() {
		return m_sNamingAttr;
	}

	public void setNamingAttr(String value) throws IllegalUserDataException {
		m_sNamingAttr = (value == null) ? "" : value.trim();
	}

	public String getRealmList() {
		return m_sRealmList;
	}

	public void setRealmList(String realmName) throws IllegalUserDataException {
		m_sRealmList = realmName;
	}

	public ValueDescriptor[] getRealmListList() {
		return realmList(vecRealms);
	}

	/** The realms of vecRealms as choices: value the realm DN, text its name. */
	static ValueDescriptor[] realmList(Vector vecRealms) {
		ValueDescriptor[] vd = new ValueDescriptor[vecRealms.size()];
		for (int i = 0; i < vecRealms.size(); i++) {
			RealmObject realm = (RealmObject) vecRealms.elementAt(i);
			vd[i] = new ValueDescriptor(realm.getRealmDN(), realm.getRealmName());
		}
		return vd;
	}

	public void load() {
		msgLoader = new UtResourceLoader("com.ibm.ldap.admin.usrgrp.message", user.getLocale());
		resLoader = new UtResourceLoader("com.ibm.ldap.admin.utils.StatusMessage", user.getLocale());
		resLoader1 = new UtResourceLoader("com.ibm.ldap.console_nls.IDSConsoleProp", user.getLocale());
	}

	/**
	 * Connects when no server node was given. Edit, copy and view read the user and build the form
	 * at once; add lists the realms and builds the form when the realm page is left.
	 */
	public void initBean() throws DMTException {
		statman = (IDSStatusManager) ((IDSUserManagement) user.getUserObject()).getObject("IDSStatusManager");
		if (serverNode == null) {
			try {
				serverNode = UserAdminNode.logon(user);
				boolOwnConnection = true;
			} catch (DMTException e) {
				statman.putErrorCompletion(strTaskName, resLoader.format("STR_SERVER_CONNECT_ERROR"));
				throw e;
			}
		}
		statman.putReady(strTaskName, "");
		try {
			ldapParser = serverNode.getLDAPServer().getDirCtx().getNameParser("");
		} catch (NamingException e) {
			IDSTrace.logError("Error in UserBean.initBean " + e.getMessage());
			throw new DMTException();
		}
		usrAdminNode = new UserAdminNode();
		usrAdminNode.setServerNode(serverNode);
		usrAdminNode.init();
		if (boolIsEdit) {
			readUser();
			buildForm(realmObject);
			if (readOnly)
				m_utm.setReadOnly("Naming", true);
		} else {
			strPrefix = "Edit.";
			vecRealms = usrAdminNode.getObjectList("objectclass=ibm-realm");
			if (vecRealms.isEmpty())
				throw new DMTException(msgLoader.format("NO_REALM_FOUND"));
			if (findRealm(vecRealms, m_sRealmList) == null)
				m_sRealmList = ((RealmObject) vecRealms.elementAt(0)).getRealmName();
		}
	}

	/** Reads every value of the user entry into hashOldValues, and its naming value unless copying. */
	private void readUser() throws DMTException {
		try {
			if (!boolIsCopy)
				m_sNamingAttr = lastRdn(strUserDN).getValue().toString();
			DirContext ctx = serverNode.getLDAPServer().getDirCtx();
			NamingEnumeration attrs = ctx.getAttributes(ldapParser.parse(strUserDN)).getAll();
			while (attrs.hasMore()) {
				Attribute attr = (Attribute) attrs.next();
				Vector vecValues = new Vector();
				for (NamingEnumeration e = attr.getAll(); e.hasMore();)
					vecValues.addElement(e.next());
				hashOldValues.put(attr.getID().toLowerCase(), vecValues);
			}
		} catch (NamingException e) {
			IDSTrace.logError("Error in UserBean.readUser " + strUserDN + " " + e.getMessage());
			throw new DMTException();
		}
	}

	private static Rdn lastRdn(String dn) throws NamingException {
		LdapName name = new LdapName(dn);
		return name.getRdn(name.size() - 1);
	}

	/** The realm of vecRealms with that name, or null. */
	static RealmObject findRealm(Vector vecRealms, String realmName) {
		for (int i = 0; i < vecRealms.size(); i++)
			if (((RealmObject) vecRealms.elementAt(i)).getRealmName().equals(realmName))
				return (RealmObject) vecRealms.elementAt(i);
		return null;
	}

	/** Text shown for a value; binary values as UTF-8. */
	private static String text(Object value) {
		return (value instanceof byte[]) ? new String((byte[]) value, java.nio.charset.StandardCharsets.UTF_8)
				: value.toString();
	}

	private Vector oldValues(String attr) {
		Vector vec = (Vector) hashOldValues.get(attr.toLowerCase());
		return (vec == null) ? new Vector() : vec;
	}

	/**
	 * Replaces the tabs of the form with those of the realm's template. An attribute the schema
	 * makes multi-valued gets a "Multiple values" button; the naming attribute only when it holds
	 * several values. An attribute with several values is shown as a closed list.
	 */
	private void buildForm(RealmObject realm) {
		for (int i = 0; i < vecGroupNames.size(); i++)
			m_utm.removeGroup((String) vecGroupNames.elementAt(i));
		vecGroupNames.clear();
		hashElements.clear();
		hashMultiValues.clear();
		SchemaDnNode schemaNode = serverNode.getSchemaNode();
		m_utm.setCaptionText(strPrefix + "Naming", realm.getNamingAttrs());
		Vector vecTabs = realm.getTemplateTabs();
		for (int i = 0; i < vecTabs.size(); i++) {
			String strTab = (String) vecTabs.elementAt(i);
			String strGroup = "Tab" + (i + 1);
			Vector vecAttrs = (Vector) realm.getTemplateTabAttrs().get(strTab);
			Vector vecInfo = new Vector();
			for (int j = 0; j < vecAttrs.size(); j++) {
				String strAttr = (String) vecAttrs.elementAt(j);
				boolean boolMust = strAttr.startsWith("*");
				strAttr = boolMust ? strAttr.substring(1) : strAttr;
				AttributeInfo info = new AttributeInfo(strAttr);
				Vector vecText = new Vector();
				Vector vecOld = oldValues(strAttr);
				for (int k = 0; k < vecOld.size(); k++)
					vecText.addElement(text(vecOld.elementAt(k)));
				info.setMultipleValues(vecText);
				AttributeDefNode attrNode = schemaNode.getAttributeDefNode(strAttr);
				info.setMultiValued(strAttr.equalsIgnoreCase(realm.getNamingAttrs()) ? vecText.size() > 1
						: attrNode != null && attrNode.isMultivalued());
				info.setIsMust(boolMust || strAttr.equalsIgnoreCase(realm.getNamingAttrs()));
				vecInfo.addElement(info);
				if (vecText.size() > 1 || !strAttr.equalsIgnoreCase(realm.getNamingAttrs()))
					hashElements.put(strGroup + "." + strAttr, strAttr);
			}
			AttributesPanelCreator creator = new AttributesPanelCreator(strTab, new Hashtable(), user);
			creator.setNamingString(realm.getNamingAttrs());
			creator.setReadOnly(readOnly);
			try {
				m_utm.addGroup(new StringReader(creator.createCompletePanel(vecInfo)), null,
						creator.getProperty(), strTab, strGroup, null, strPrefix + "Tabs", null);
				vecGroupNames.addElement(strGroup);
			} catch (Exception e) {
				IDSTrace.logError("Error in UserBean.buildForm " + e.getMessage());
			}
		}
		for (Enumeration e = hashElements.keys(); e.hasMoreElements();) {
			String strElement = (String) e.nextElement();
			showValues(strElement, oldValues((String) hashElements.get(strElement)));
		}
	}

	/** Shows the first value in the element, and every value as its list when there are several. */
	private void showValues(String strElement, Vector vecValues) {
		for (int k = 0; vecValues.size() > 1 && k < vecValues.size(); k++)
			m_utm.addValidValue(strElement, null, new ValueDescriptor(strElement + "VD" + k, text(vecValues.elementAt(k))));
		m_utm.setValue(strElement, vecValues.isEmpty() ? "" : text(vecValues.elementAt(0)));
	}

	/** Leaving the realm page builds the form for the chosen realm. */
	public int getNextGroup(int position) {
		if (position == 0) {
			m_utm.storeElement("Realm.RealmList");
			RealmObject realm = findRealm(vecRealms, m_sRealmList);
			if (realm == null || realm.getTemplateDN().length() == 0) {
				new TaskMessage(m_utm, msgLoader.format("NO_TEMPLATE"), 2).invoke();
				return position;
			}
			if (realmObject != realm)
				buildForm(realmObject = realm);
		}
		return position + 1;
	}

	public int getGroupPosition(int position) {
		return position;
	}

	/**
	 * The "Multiple values" button of "Tab<n>.<attribute>" opens MultipleValues on the attribute's
	 * values (those of the list, else the field's text); on its OK the values it hands back are
	 * shown and kept for verifyChanges.
	 */
	public void actionPerformed(TaskActionEvent event) {
		String strName = event.getElementName();
		if (strName.startsWith(strPrefix))
			strName = strName.substring(strPrefix.length());
		int iDot = strName.indexOf('.');
		if (iDot < 0 || !strName.startsWith("MultipleValues", iDot + 1))
			return;
		String strElement = strName.substring(0, iDot + 1) + strName.substring(iDot + 1 + "MultipleValues".length());
		String strAttr = (String) hashElements.get(strElement);
		Vector vecValues = (Vector) hashMultiValues.get(strElement);
		if (vecValues == null) {
			vecValues = new Vector();
			Vector vecOld = oldValues(strAttr);
			for (int k = 0; vecOld.size() > 1 && k < vecOld.size(); k++)
				vecValues.addElement(text(vecOld.elementAt(k)));
			if (vecValues.isEmpty()) {
				String strValue = m_utm.getValue(strElement);
				vecValues.addElement((strValue == null) ? "" : strValue.trim());
			}
		}
		MultipleValues mp = new MultipleValues();
		mp.setUserContext(user);
		mp.setAttrName(strAttr);
		mp.setAttrDesc("");
		mp.setParentUTM(m_utm);
		mp.setSelectedAttrVal(vecValues);
		mp.setStatusInfo(statman, strTaskName);
		mp.init();
		if (!mp.getOKbuttonClick().booleanValue())
			return;
		for (int k = 0; k < vecValues.size(); k++)
			m_utm.removeValidValue(strElement + "VD" + k);
		hashMultiValues.put(strElement, mp.getModAttrVal());
		showValues(strElement, mp.getModAttrVal());
	}

	/**
	 * Add and copy create <naming attribute>=<value>,<user container>; edit renames the entry when
	 * the naming value changed, then writes the changed values. An unchanged field keeps the old
	 * values, binary ones included; the values of a MultipleValues dialog replace the attribute's.
	 */
	public void verifyChanges() throws IllegalUserDataException {
		if (readOnly)
			return;
		if (realmObject == null)
			throw new IllegalUserDataException();
		String strNaming = realmObject.getNamingAttrs();
		if (m_sNamingAttr.length() == 0) {
			new TaskMessage(m_utm, msgLoader.format("INVALID_USER"), 2).invoke();
			throw new IllegalUserDataException();
		}
		String strRdn = strNaming + "=" + Rdn.escapeValue(m_sNamingAttr);
		boolean boolRename = true;
		try {
			boolRename = !boolIsEdit || boolIsCopy || !new Rdn(strRdn).equals(lastRdn(strUserDN));
		} catch (NamingException e) {
			IDSTrace.logError("Error in UserBean.verifyChanges " + e.getMessage());
		}
		for (int i = 0; boolRename && i < vecUsersRDn.size(); i++) {
			if (vecUsersRDn.elementAt(i).toString().equalsIgnoreCase(strRdn)) {
				new TaskMessage(m_utm, msgLoader.format("USER_EXISTS"), 2).invoke();
				throw new IllegalUserDataException();
			}
		}
		String strDN = strRdn + "," + realmObject.getUserCntr();
		BasicAttributes attrsSet = new BasicAttributes(true);
		BasicAttributes attrsRemove = new BasicAttributes(true);
		for (Enumeration e = hashElements.keys(); e.hasMoreElements();) {
			String strElement = (String) e.nextElement();
			String strAttr = (String) hashElements.get(strElement);
			Vector vecOld = oldValues(strAttr);
			String strValue = m_utm.getValue(strElement);
			strValue = (strValue == null) ? "" : strValue.trim();
			Vector vecMulti = (Vector) hashMultiValues.get(strElement);
			boolean boolSame = vecMulti == null && (vecOld.size() > 1 || (vecOld.size() == 1 && text(vecOld.elementAt(0)).equals(strValue))
					|| (vecOld.isEmpty() && strValue.length() == 0));
			BasicAttribute attr = new BasicAttribute(strAttr);
			if (boolSame) {
				if (boolIsEdit && !boolIsCopy)
					continue;
				for (int k = 0; k < vecOld.size(); k++)
					attr.add(vecOld.elementAt(k));
			} else if (vecMulti != null) {
				for (int k = 0; k < vecMulti.size(); k++)
					attr.add(vecMulti.elementAt(k));
			} else if (strValue.length() > 0)
				attr.add(strValue);
			if (attr.size() > 0)
				attrsSet.put(attr);
			else if (boolIsEdit && !boolIsCopy && !vecOld.isEmpty())
				attrsRemove.put(attr);
		}
		int rc;
		try {
			if (!boolIsEdit || boolIsCopy) {
				BasicAttribute oc = new BasicAttribute("objectClass");
				Vector vecClasses = realmObject.getTemplateObjectClasses();
				for (int i = 0; i < vecClasses.size(); i++)
					oc.add(vecClasses.elementAt(i));
				attrsSet.put(oc);
				attrsSet.put(strNaming, m_sNamingAttr);
				rc = serverNode.getLDAPServer().createNode(ldapParser.parse(strDN), attrsSet, m_utm);
			} else {
				rc = boolRename ? serverNode.getLDAPServer().rename(strUserDN, strDN, m_utm) : 0;
				Name dn = ldapParser.parse(boolRename ? strDN : strUserDN);
				if (rc == 0 && attrsSet.size() > 0)
					rc = serverNode.getLDAPServer().modify(attrsSet, DirContext.REPLACE_ATTRIBUTE, dn, m_utm);
				if (rc == 0 && attrsRemove.size() > 0)
					rc = serverNode.getLDAPServer().modify(attrsRemove, DirContext.REMOVE_ATTRIBUTE, dn, m_utm);
			}
		} catch (NamingException e) {
			IDSTrace.logError("Error in UserBean.verifyChanges " + e.getMessage());
			throw new IllegalUserDataException();
		}
		if (rc != 0)
			throw new IllegalUserDataException();
		if (!boolManageUser)
			statman.putSuccessCompletion(strTaskName, resLoader1.format("STATUS_MSG_SUCCESS"));
	}

	public void save() {
	}

	/** Closes the connection initBean opened. */
	public void destroyContext() {
		try {
			if (boolOwnConnection)
				serverNode.getLDAPServer().close();
		} catch (Exception e) {
			IDSTrace.logError("Error: cannot close the context");
		}
	}
}
