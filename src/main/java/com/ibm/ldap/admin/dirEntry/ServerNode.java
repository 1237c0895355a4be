package com.ibm.ldap.admin.dirEntry;

import com.ibm.ldap.IDSConfiguration.IDSServerInfo;
import com.ibm.ldap.IDSSecurity.IDSUserSecurity;
import com.ibm.ldap.admin.utils.LDAPServer;
import com.ibm.ldap.utils.IDSTrace;
import com.ibm.ui.framework.UserTaskManager;

import java.util.Enumeration;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.naming.Name;
import javax.naming.NameParser;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.BasicAttribute;
import javax.naming.directory.BasicAttributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.ModificationItem;

/**
 * A directory server as seen through one connection: its root DSE, suffixes and schema. The
 * schema is shared with the other tasks through the schema data manager, when there is one.
 */
public class ServerNode {

	private LDAPServer ldapServer;
	private IDSSchemaDataManager schemaManager = null;
	private Attributes rootDSE = new BasicAttributes(true);
	private Vector suffixes = new Vector();
	private SchemaDnNode schemaNode = null;

	public ServerNode(LDAPServer server) {
		ldapServer = server;
		setRootDSEAttributes();
	}

	public ServerNode(LDAPServer server, IDSServerInfo info, IDSSchemaDataManager schemaManager) {
		this(server);
		this.schemaManager = schemaManager;
	}

	public LDAPServer getLDAPServer() {
		return ldapServer;
	}

	/** (Re)reads the root DSE and the suffixes it names. */
	public void setRootDSEAttributes() {
		suffixes = new Vector();
		try {
			rootDSE = IDSUserSecurity.getRootDSE(ldapServer.getDirCtx());
			NameParser parser = ldapServer.getDirCtx().getNameParser("");
			for (Enumeration e = SchemaNode.values(rootDSE.get("namingContexts")).elements(); e.hasMoreElements();)
				suffixes.addElement(parser.parse((String) e.nextElement()));
		} catch (NamingException e) {
			IDSTrace.logError("Error in ServerNode.setRootDSEAttributes " + e);
		}
	}

	/** The suffixes (namingContexts) as Names, in a new Vector. */
	public Vector getSuffixes() {
		return (Vector) suffixes.clone();
	}

	/** null when the schema cannot be read. */
	public SchemaDnNode getSchemaNode() {
		if (schemaManager != null)
			schemaNode = schemaManager.getSchema(toString());
		if (schemaNode == null) {
			try {
				schemaNode = new SchemaDnNode(ldapServer.getDirCtx(), subschemaEntry());
				if (schemaManager != null)
					schemaManager.putSchema(toString(), schemaNode);
			} catch (Exception e) {
				IDSTrace.logError("Error in ServerNode.getSchemaNode " + e);
			}
		}
		return schemaNode;
	}

	private String subschemaEntry() throws NamingException {
		return (String) rootDSE.get("subschemaSubentry").get();
	}

	/**
	 * Whether the server's version (the first number of its root DSE vendorVersion) is level
	 * or later, e.g. "5.1".
	 */
	public boolean isCompatibleLevel(String level) {
		Attribute version = rootDSE.get("vendorVersion");
		try {
			Matcher m = Pattern.compile("\\d+(\\.\\d+)*").matcher(version == null ? "" : (String) version.get());
			if (!m.find())
				return false;
			String[] have = m.group().split("\\."), want = level.split("\\.");
			for (int i = 0; i < want.length; i++) {
				int h = i < have.length ? Integer.parseInt(have[i]) : 0, w = Integer.parseInt(want[i]);
				if (h != w)
					return h > w;
			}
			return true;
		} catch (NamingException e) {
			return false;
		}
	}

	/** The suffix of an OS/400 system's own entries; the servers reached here have none. */
	public Name getOS400DnName() {
		return null;
	}

	public String toString() {
		return ldapServer.getName();
	}

	/** Removes the definition of node (attribute type or object class) from the schema. */
	public int deleteSchemaEntry(SchemaNode node, UserTaskManager utm) {
		return modifySchemaEntry(node instanceof ObjectClassNode ? "objectClasses" : "attributeTypes", node.value, null, utm);
	}

	/**
	 * Changes the values of the subschema attribute type ("attributeTypes" or "objectClasses")
	 * in one modify: oldDef is removed and newDef added; either may be null. The schema is read
	 * again afterwards. Returns 0 on success, otherwise shows the error and returns 1.
	 */
	public int modifySchemaEntry(String type, String oldDef, String newDef, UserTaskManager utm) {
		Vector mods = new Vector();
		if (oldDef != null)
			mods.addElement(new ModificationItem(DirContext.REMOVE_ATTRIBUTE, new BasicAttribute(type, oldDef)));
		if (newDef != null)
			mods.addElement(new ModificationItem(DirContext.ADD_ATTRIBUTE, new BasicAttribute(type, newDef)));
		int rc = 1;
		try {
			Name dn = ldapServer.getDirCtx().getNameParser("").parse(subschemaEntry());
			rc = ldapServer.modify((ModificationItem[]) mods.toArray(new ModificationItem[mods.size()]), dn, utm);
		} catch (NamingException e) {
			IDSTrace.logError("Error in ServerNode.modifySchemaEntry " + e);
		}
		schemaNode = null;
		if (schemaManager != null)
			schemaManager.removeSchema(toString());
		return rc;
	}
}
