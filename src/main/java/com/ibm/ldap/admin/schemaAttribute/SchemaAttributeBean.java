package com.ibm.ldap.admin.schemaAttribute;

import com.ibm.aui.UserContext;
import com.ibm.ldap.IDSConfiguration.IDSServerInfo;
import com.ibm.ldap.IDSConfiguration.IDSServersInfo;
import com.ibm.ldap.IDSTaskStatus.IDSStatusManager;
import com.ibm.ldap.IDSUserManagement.IDSUser;
import com.ibm.ldap.IDSUserManagement.IDSUserManagement;
import com.ibm.ldap.admin.debug.DMTException;
import com.ibm.ldap.admin.dirEntry.AttributeDefNode;
import com.ibm.ldap.admin.dirEntry.AttributeNode;
import com.ibm.ldap.admin.dirEntry.IDSSchemaDataManager;
import com.ibm.ldap.admin.dirEntry.SchemaStrings;
import com.ibm.ldap.admin.dirEntry.ServerNode;
import com.ibm.ldap.admin.utils.LDAPServer;
import com.ibm.ldap.utils.IDSTrace;
import com.ibm.ui.framework.DataBean;
import com.ibm.ui.framework.IllegalUserDataException;
import com.ibm.ui.framework.TaskActionEvent;
import com.ibm.ui.framework.TaskActionListener;
import com.ibm.ui.framework.UserTaskManager;
import com.ibm.ui.util.UtResourceLoader;

import java.util.Hashtable;

/**
 * Back end of the add, edit and copy schema attribute dialogs, and base of the view bean. It logs
 * on with its own connection, reads the selected definition and writes the new one to the
 * subschema entry: added for add and copy, replacing the old value for edit.
 */
public class SchemaAttributeBean implements DataBean, TaskActionListener
{
	static final int ADD = 0;
	static final int EDIT = 1;
	static final int COPY = 2;

	protected ServerNode 		srvNode = null;
	/** Name of the attribute read; null for add. */
	protected String 			selected = null;
	protected UserTaskManager 	m_utm = null;
	protected UserContext 		m_uc = null;
	protected IDSStatusManager 	statman = null;
	protected UtResourceLoader 	resLoader = null;
	/** Every name and OID of the server's matching rules, mapped to the rule's name. */
	protected Hashtable 		matchingRules = new Hashtable();

	int mode = ADD;
	private Hashtable 		myHashtable = null;
	private LDAPServer 		ldapServer = null;
	/** The definition that edit replaces. */
	private AttributeDefNode oldNode = null;
	/** The names after the first of the definition that edit replaces, quoted; kept on edit. */
	private String m_sOtherNames = "";

	private String  m_sAttrName;
	private String  m_sAttrDesc;
	private String  m_sAttrOID;
	private String  m_sAttrSup;
	private String  m_sAttrSyntax;
	private String  m_sAttrLen;
	private boolean m_bMultiValued;
	private String  m_sMatchingEquality;
	private String  m_sMatchingOrder;
	private String  m_sMatchingSubString;

	public SchemaAttributeBean()
	{
	}

	public SchemaAttributeBean(ServerNode srvNode)
	{
		this.srvNode = srvNode;
	}

	SchemaAttributeBean(ServerNode srvNode, String selected, int mode)
	{
		this.srvNode = srvNode;
		this.selected = selected;
		this.mode = mode;
	}

	public void setUC(UserContext uc)
	{
		m_uc = uc;
	}

	public void setUTM(UserTaskManager utm)
	{
		m_utm = utm;
	}

	public void setApplicationParms(Hashtable parms)
	{
		myHashtable = parms;
	}

	/**
	 * Opens this bean's own connection and server node. Returns 0 when connected, 1 when no
	 * directory context was obtained and 2 when the selected attribute is not in the schema.
	 */
	protected int serverLogon()
	{
		IDSUserManagement userManagement = (IDSUserManagement)m_uc.getUserObject();
		IDSUser idsUser = (IDSUser)userManagement.getObject("IDSUser");
		IDSServerInfo server = ((IDSServersInfo)userManagement.getObject("IDSServersInfo")).getServer(idsUser.getServerName());
		statman = (IDSStatusManager)userManagement.getObject("IDSStatusManager");
		resLoader = new UtResourceLoader("com.ibm.ldap.admin.utils.StatusMessage", m_uc.getLocale());
		ldapServer = new LDAPServer(idsUser, server, m_uc.getLocale());
		if (ldapServer.getDirCtx() == null)
		{
			IDSTrace.logError("Error: cannot connect to LDAP Server");
			return 1;
		}
		srvNode = new ServerNode(ldapServer, server, (IDSSchemaDataManager)userManagement.getObject("IDSSchemaDataManager"));
		if (selected != null && srvNode.getSchemaNode().getAttributeDefNode(selected) == null)
			return 2;
		return 0;
	}

	/**
	 * Returns the definition of the named attribute and fills matchingRules from the schema.
	 */
	protected AttributeDefNode populateReadOnlyView(UserTaskManager utm, String name)
	{
		matchingRules = srvNode.getSchemaNode().getMatchingRules();
		return srvNode.getSchemaNode().getAttributeDefNode(name);
	}

	/**
	 * Logs on and, for edit and copy, fills the fields from the selected definition; copy starts
	 * with no name and OID. A failed logon throws DMTException.
	 */
	public void populateValues()
	{
		if (serverLogon() != 0)
		{
			statman.putErrorCompletion((String)myHashtable.get("task-name"), resLoader.format("STR_SERVER_CONNECT_ERROR"));
			throw new DMTException();
		}
		if (mode == ADD)
			return;
		AttributeDefNode node = populateReadOnlyView(m_utm, selected);
		m_sAttrDesc = node.getDesc();
		m_sAttrSup = node.getSup();
		m_sAttrSyntax = node.getSyntax();
		m_sAttrLen = node.getSyntaxLen();
		m_bMultiValued = node.isMultivalued();
		m_sMatchingEquality = ruleName(node.getEqMRule());
		m_sMatchingOrder = ruleName(node.getOrdMRule());
		m_sMatchingSubString = ruleName(node.getSubStrMRule());
		if (mode == EDIT)
		{
			oldNode = node;
			m_sAttrName = node.getGUIName();
			m_sAttrOID = node.getOID();
			String names = ((AttributeNode)node.getAttributeHashtable().get(SchemaStrings.nameStr)).get();
			m_sOtherNames = names.substring(names.indexOf('\'', names.indexOf('\'') + 1) + 1).trim();
		}
	}

	private String ruleName(String rule)
	{
		return rule == null ? "" : rule;
	}

	/**
	 * The definition in RFC 4512 form: an empty field leaves its clause out, a syntax name is
	 * written as its OID. Edit keeps the clauses of the old definition the dialog has no field for.
	 */
	String getDefinition()
	{
		String syntax = m_sAttrSyntax.length() == 0 ? "" : srvNode.getSchemaNode().getSyntaxesNode().syntaxToOid(m_sAttrSyntax)
								+ (m_sAttrLen.length() == 0 ? "" : "{" + m_sAttrLen + "}");
		return "( " + m_sAttrOID + " NAME " + (m_sOtherNames.length() == 0 ? "'" + m_sAttrName + "'" : "( '" + m_sAttrName + "' " + m_sOtherNames + " )")
			+ clause(" DESC '", m_sAttrDesc, "'") + (oldNode != null && oldNode.isObsolete() ? " OBSOLETE" : "")
			+ clause(" SUP ", m_sAttrSup, "") + clause(" EQUALITY ", m_sMatchingEquality, "")
			+ clause(" ORDERING ", m_sMatchingOrder, "") + clause(" SUBSTR ", m_sMatchingSubString, "")
			+ clause(" SYNTAX ", syntax, "") + (m_bMultiValued ? "" : " SINGLE-VALUE")
			+ (oldNode == null ? "" : oldNode.otherClauses(" NAME DESC OBSOLETE SUP EQUALITY ORDERING SUBSTR SYNTAX SINGLE-VALUE ")) + " )";
	}

	static String clause(String keyword, String value, String end)
	{
		return value == null || value.trim().length() == 0 ? "" : keyword + value.trim() + end;
	}

	/**
	 * Nothing to handle; the panel closes the connection.
	 */
	public void actionPerformed(TaskActionEvent e)
	{
	}

	public void verifyChanges() throws IllegalUserDataException
	{
	}

	/**
	 * Writes the definition; the server node reports a failure.
	 */
	public void save()
	{
		srvNode.modifySchemaEntry("attributeTypes", oldNode == null ? null : oldNode.getStrServerView(), getDefinition(), m_utm);
	}

	public void load()
	{
		m_sAttrName = "";
		m_sAttrDesc = "";
		m_sAttrOID = "";
		m_sAttrSup = "";
		m_sAttrSyntax = "";
		m_sAttrLen = "";
		m_bMultiValued = true;
		m_sMatchingEquality = "";
		m_sMatchingOrder = "";
		m_sMatchingSubString = "";
	}

	/**
	 * Closes this bean's own connection.
	 */
	public void destroyContext()
	{
		try {
			if (ldapServer != null)
				ldapServer.close();
		} catch (Exception e) {
			IDSTrace.logError("Error: cannot close the context");
		}
	}

	public void setAttrName(String sa) throws IllegalUserDataException
	{
		m_sAttrName = sa;
	}
	public String getAttrName() {
		return m_sAttrName;
	}

	public void setAttrDesc(String sa) throws IllegalUserDataException
	{
		m_sAttrDesc = sa;
	}
	public String getAttrDesc() {
		return m_sAttrDesc;
	}

	public void setAttrOID(String sa) throws IllegalUserDataException
	{
		m_sAttrOID = sa;
	}
	public String getAttrOID() {
		return m_sAttrOID;
	}

	public void setAttrSup(String sa) throws IllegalUserDataException
	{
		m_sAttrSup = sa;
	}
	public String getAttrSup() {
		return m_sAttrSup;
	}

	public void setAttrSyntax(String sa) throws IllegalUserDataException
	{
		m_sAttrSyntax = sa;
	}
	public String getAttrSyntax() {
		return m_sAttrSyntax;
	}

	public void setAttrLen(String sa) throws IllegalUserDataException
	{
		m_sAttrLen = sa;
	}
	public String getAttrLen() {
		return m_sAttrLen;
	}

	public void setMultiValued(boolean b)
	{
		m_bMultiValued = b;
	}
	public boolean isMultiValued() {
		return m_bMultiValued;
	}

	public void setMatchingEquality(String sa) throws IllegalUserDataException
	{
		m_sMatchingEquality = sa;
	}
	public String getMatchingEquality() {
		return m_sMatchingEquality;
	}

	public void setMatchingOrder(String sa) throws IllegalUserDataException
	{
		m_sMatchingOrder = sa;
	}
	public String getMatchingOrder() {
		return m_sMatchingOrder;
	}

	public void setMatchingSubString(String sa) throws IllegalUserDataException
	{
		m_sMatchingSubString = sa;
	}
	public String getMatchingSubString() {
		return m_sMatchingSubString;
	}
}
