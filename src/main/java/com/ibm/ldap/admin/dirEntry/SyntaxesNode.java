package com.ibm.ldap.admin.dirEntry;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

/**
 * The server's ldapSyntaxes: syntax OIDs and their names (DESC).
 */
public class SyntaxesNode {

	private Hashtable oidToName = new Hashtable();
	private Hashtable nameToOid = new Hashtable();

	public SyntaxesNode(Vector definitions) {
		for (Enumeration e = definitions.elements(); e.hasMoreElements();) {
			String def = (String) e.nextElement();
			Vector desc = (Vector) SchemaNode.fields(def).get("DESC");
			Vector t = SchemaNode.tokens(def);
			if (desc != null && desc.size() > 0 && t.size() > 1) {
				oidToName.put(t.elementAt(1), desc.elementAt(0));
				nameToOid.put(((String) desc.elementAt(0)).toLowerCase(Locale.ENGLISH), t.elementAt(1));
			}
		}
	}

	/** The name of the syntax oid, or oid itself when the server names it not. */
	public String oidToSyntax(String oid) {
		String name = (String) oidToName.get(oid);
		return name == null ? oid : name;
	}

	/** The OID of the syntax name (any case), or name itself when it is no syntax name. */
	public String syntaxToOid(String name) {
		String oid = (String) nameToOid.get(name.trim().toLowerCase(Locale.ENGLISH));
		return oid == null ? name.trim() : oid;
	}
}
