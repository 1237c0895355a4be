package com.ibm.ldap.admin.dirEntry;

import com.ibm.ldap.admin.utils.LDAPUtilities;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

/**
 * The attribute types of the schema.
 */
public class AttributeContainerNode {

	/** Each type under its first name, in lower case. */
	private Hashtable byName = new Hashtable();
	/** Each type under every name and its OID, in lower case. */
	private Hashtable byAnyName = new Hashtable();

	public AttributeContainerNode(Vector definitions, SyntaxesNode syntaxes) {
		for (Enumeration e = definitions.elements(); e.hasMoreElements();) {
			AttributeDefNode node = new AttributeDefNode((String) e.nextElement(), syntaxes);
			byName.put(node.getName().toLowerCase(Locale.ENGLISH), node);
			byAnyName.put(node.getOID().toLowerCase(Locale.ENGLISH), node);
			for (Enumeration n = node.getNames().elements(); n.hasMoreElements();)
				byAnyName.put(((String) n.nextElement()).toLowerCase(Locale.ENGLISH), node);
		}
	}

	public Hashtable getAttributeHashtable() {
		return byName;
	}

	/** The type called name (any of its names or its OID, any case); null when there is none. */
	public AttributeDefNode getAttributeDefNode(String name) {
		return (AttributeDefNode) byAnyName.get(name.trim().toLowerCase(Locale.ENGLISH));
	}

	/** Every type, ordered by name. */
	public Vector getAlphaNodes() {
		return LDAPUtilities.alphabetizeHashtable(byName);
	}
}
