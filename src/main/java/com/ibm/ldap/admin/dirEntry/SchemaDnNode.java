package com.ibm.ldap.admin.dirEntry;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.naming.NamingException;
import javax.naming.directory.Attributes;
import javax.naming.ldap.LdapContext;

/**
 * The schema of a server, read from its subschema entry: object classes, attribute types,
 * syntaxes and matching rules.
 */
public class SchemaDnNode {

	private static final String[] SCHEMA_ATTRS = { "objectClasses", "attributeTypes", "ldapSyntaxes", "matchingRules" };

	private ObjectclassesContainerNode objectClasses;
	private AttributeContainerNode attributeTypes;
	private SyntaxesNode syntaxes;
	/** Every name and OID of each matching rule, to the rule's first name. */
	private Hashtable matchingRules = new Hashtable();

	/** Reads the subschema entry dn. */
	public SchemaDnNode(LdapContext ctx, String dn) throws NamingException {
		Attributes a = ctx.getAttributes(dn, SCHEMA_ATTRS);
		syntaxes = new SyntaxesNode(SchemaNode.values(a.get("ldapSyntaxes")));
		attributeTypes = new AttributeContainerNode(SchemaNode.values(a.get("attributeTypes")), syntaxes);
		objectClasses = new ObjectclassesContainerNode(SchemaNode.values(a.get("objectClasses")));
		for (Enumeration e = SchemaNode.values(a.get("matchingRules")).elements(); e.hasMoreElements();) {
			String def = (String) e.nextElement();
			String oid = (String) SchemaNode.tokens(def).elementAt(1);
			Vector names = (Vector) SchemaNode.fields(def).get("NAME");
			String name = names == null || names.isEmpty() ? oid : (String) names.elementAt(0);
			matchingRules.put(oid, name);
			for (int i = 0; names != null && i < names.size(); i++)
				matchingRules.put(names.elementAt(i), name);
		}
	}

	public ObjectclassesContainerNode getObjectClassNode() {
		return objectClasses;
	}

	public ObjectClassNode getObjectClassNode(String name) {
		return objectClasses.getObjectClass(name);
	}

	/** Every class under its name in lower case. */
	public Hashtable getObjectClassHashtable() {
		return objectClasses.getObjectClassHashtable();
	}

	/** The structural classes under their names. */
	public Hashtable getStructuralObjectClasses() {
		Hashtable h = new Hashtable();
		for (Enumeration e = getObjectClassHashtable().elements(); e.hasMoreElements();) {
			ObjectClassNode node = (ObjectClassNode) e.nextElement();
			if (node.getObjectClassType() == SchemaStrings.structuralInt)
				h.put(node.toString(), node);
		}
		return h;
	}

	public AttributeContainerNode getAttributeNodes() {
		return attributeTypes;
	}

	public AttributeDefNode getAttributeDefNode(String name) {
		return attributeTypes.getAttributeDefNode(name);
	}

	/** Every attribute type under its first name in lower case. */
	public Hashtable getAttributeHashtable() {
		return attributeTypes.getAttributeHashtable();
	}

	public SyntaxesNode getSyntaxesNode() {
		return syntaxes;
	}

	public Hashtable getMatchingRules() {
		return matchingRules;
	}
}
