package com.ibm.ldap.admin.schemaobject;

import com.ibm.aui.UserContext;
import com.ibm.ldap.admin.dirEntry.AttributeNode;
import com.ibm.ldap.admin.dirEntry.ObjectClassNode;
import com.ibm.ldap.admin.dirEntry.SchemaStrings;
import com.ibm.ldap.admin.dirEntry.ServerNode;
import com.ibm.ldap.admin.utils.LDAPUtilities;
import com.ibm.ldap.utils.IDSTrace;
import com.ibm.ui.framework.DataBean;
import com.ibm.ui.framework.UserTaskManager;
import com.ibm.ui.util.UtResourceLoader;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Panel and bean of the Add Object Class dialog; Edit and Copy differ only in their mode and
 * caption, View in its read-only panel. It works on the server node of the object class table
 * and writes the definition to the subschema entry: added for add and copy, replacing the old
 * value for edit.
 */
public class AddObjectPanel implements DataBean
{
	static final int ADD = 0;
	static final int EDIT = 1;
	static final int COPY = 2;
	static final int VIEW = 3;
	/** Kind keywords in the order of ObjectClassNode.getObjectClassType. */
	static final String[] TYPES = { "STRUCTURAL", "AUXILIARY", "ABSTRACT" };

	protected UserTaskManager m_utm;
	protected UserTaskManager parentUTM;
	protected UserContext m_uc;
	protected ServerNode serverNode;
	/** Class whose definition is read; null for add. */
	protected String strObjName;
	int mode;
	/** The caption's key in the view's bundle; view mode's panel. */
	String viewId;
	/** The definition that edit replaces. */
	private ObjectClassNode oldNode = null;
	/** The names after the first of the definition that edit replaces, quoted; kept on edit. */
	private String m_sOtherNames = "";

	private String m_sObjName = "";
	private String m_sObjOID = "";
	private String m_sObjDesc = "";
	private String m_sObjSup = "top";
	private String m_sObjType = TYPES[0];
	private String m_sObjMust = "";
	private String m_sObjMay = "";

	/**
	 * The selected class is not used: a new definition starts empty.
	 */
	public AddObjectPanel(ServerNode serverNode, String strObjName)
	{
		this(serverNode, null, ADD, "AddObject");
	}

	AddObjectPanel(ServerNode serverNode, String strObjName, int mode, String viewId)
	{
		this.serverNode = serverNode;
		this.strObjName = strObjName;
		this.mode = mode;
		this.viewId = viewId;
	}

	public void setUserContext(UserContext uc)
	{
		m_uc = uc;
	}

	public void setParentUTM(UserTaskManager utm)
	{
		parentUTM = utm;
	}

	/** The dialog needs no application parameters. */
	public void setApplicationParms(Hashtable parms)
	{
	}

	/**
	 * Runs the dialog; it returns when the dialog is closed.
	 */
	public void init()
	{
		try
		{
			String panel = mode == VIEW ? viewId : "AddObject";
			m_utm = new UserTaskManager("com.ibm.ldap.admin.schemaobject.AddObjectPanel", panel,
							new DataBean[] { this }, null, parentUTM);
			m_utm.setCaptionText(panel, new UtResourceLoader("com.ibm.ldap.admin.schemaobject.AddObjectPanel", m_uc.getLocale()).format(viewId));
			load();
			m_utm.invoke();
		}
		catch (Exception e)
		{
			IDSTrace.logError(e);
		}
	}

	/**
	 * Fills the fields from the selected class for edit, copy and view; copy starts with no name
	 * and OID.
	 */
	public void load()
	{
		if (strObjName == null)
			return;
		ObjectClassNode node = serverNode.getSchemaNode().getObjectClassNode(strObjName);
		Vector sup = node.getSupVector(serverNode.getSchemaNode().getObjectClassNode());
		m_sObjDesc = node.getDesc();
		m_sObjSup = sup == null ? "" : join(sup);
		m_sObjType = TYPES[node.getObjectClassType()];
		m_sObjMust = names(node.getMustAttributes());
		m_sObjMay = names(node.getMayAttributes());
		if (mode != COPY)
		{
			m_sObjName = node.toString();
			m_sObjOID = node.getOID();
			oldNode = node;
			String names = ((AttributeNode)node.getAttributeHashtable().get(SchemaStrings.nameStr)).get();
			int end = names.indexOf('\'', names.indexOf('\'') + 1);
			m_sOtherNames = end < 0 ? "" : node.trimParen(names.substring(end + 1));
		}
	}

	private static String names(Hashtable attrs)
	{
		Vector ids = new Vector();
		if (attrs != null)
		{
			Vector nodes = LDAPUtilities.alphabetizeHashtable(attrs);
			for (int i = 0; i < nodes.size(); i++)
				ids.addElement(((AttributeNode)nodes.elementAt(i)).getID().trim());
		}
		return join(ids);
	}

	private static String join(Vector v)
	{
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < v.size(); i++)
			sb.append(i == 0 ? "" : " ").append(v.elementAt(i));
		return sb.toString();
	}

	/**
	 * A list of names separated by blanks, commas or '$' in RFC 4512 form: one name alone, more
	 * in parentheses, none as an empty string.
	 */
	static String oids(String list)
	{
		StringTokenizer st = new StringTokenizer(list == null ? "" : list, " ,$");
		if (st.countTokens() < 2)
			return st.hasMoreTokens() ? st.nextToken() : "";
		StringBuffer sb = new StringBuffer("(");
		while (st.hasMoreTokens())
			sb.append(' ').append(st.nextToken()).append(st.hasMoreTokens() ? " $" : " )");
		return sb.toString();
	}

	/**
	 * The definition in RFC 4512 form; an empty field leaves its clause out. Edit keeps the clauses
	 * of the old definition the dialog has no field for.
	 */
	String getDefinition()
	{
		return "( " + m_sObjOID.trim() + " NAME " + (m_sOtherNames.length() == 0 ? "'" + m_sObjName.trim() + "'"
				: "( '" + m_sObjName.trim() + "' " + m_sOtherNames + " )")
			+ (m_sObjDesc.trim().length() == 0 ? "" : " DESC '" + m_sObjDesc.trim() + "'")
			+ (oldNode != null && oldNode.isObsolete() ? " OBSOLETE" : "")
			+ clause(" SUP ", oids(m_sObjSup)) + " " + m_sObjType
			+ clause(" MUST ", oids(m_sObjMust)) + clause(" MAY ", oids(m_sObjMay))
			+ (oldNode == null ? "" : oldNode.otherClauses(" NAME DESC OBSOLETE SUP STRUCTURAL AUXILIARY ABSTRACT MUST MAY ")) + " )";
	}

	private static String clause(String keyword, String value)
	{
		return value.length() == 0 ? "" : keyword + value;
	}

	public void verifyChanges()
	{
	}

	/**
	 * Writes the definition (nothing for view); the server node reports a failure.
	 */
	public void save()
	{
		if (mode != VIEW)
			serverNode.modifySchemaEntry("objectClasses", oldNode == null ? null : oldNode.getStrServerView(), getDefinition(), m_utm);
	}

	public void setObjName(String s)
	{
		m_sObjName = s;
	}
	public String getObjName()
	{
		return m_sObjName;
	}

	public void setObjOID(String s)
	{
		m_sObjOID = s;
	}
	public String getObjOID()
	{
		return m_sObjOID;
	}

	public void setObjDesc(String s)
	{
		m_sObjDesc = s;
	}
	public String getObjDesc()
	{
		return m_sObjDesc;
	}

	/** Superior classes, separated by blanks. */
	public void setObjSup(String s)
	{
		m_sObjSup = s;
	}
	public String getObjSup()
	{
		return m_sObjSup;
	}

	/** STRUCTURAL, AUXILIARY or ABSTRACT. */
	public void setObjType(String s)
	{
		m_sObjType = s;
	}
	public String getObjType()
	{
		return m_sObjType;
	}

	/** Required attributes, separated by blanks. */
	public void setObjMust(String s)
	{
		m_sObjMust = s;
	}
	public String getObjMust()
	{
		return m_sObjMust;
	}

	/** Optional attributes, separated by blanks. */
	public void setObjMay(String s)
	{
		m_sObjMay = s;
	}
	public String getObjMay()
	{
		return m_sObjMay;
	}
}
