package com.ibm.ldap.admin.dirEntry;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

/**
 * The object classes of the schema.
 */
public class ObjectclassesContainerNode {

	/** Each class under its name in lower case. */
	private Hashtable classes = new Hashtable();

	public ObjectclassesContainerNode(Vector definitions) {
		for (Enumeration e = definitions.elements(); e.hasMoreElements();) {
			ObjectClassNode node = new ObjectClassNode((String) e.nextElement());
			classes.put(node.toString().toLowerCase(Locale.ENGLISH), node);
		}
	}

	public Hashtable getObjectClassHashtable() {
		return classes;
	}

	/** The class called name (any case, quotes ignored); null when there is none. */
	public ObjectClassNode getObjectClass(String name) {
		return (ObjectClassNode) classes.get(name.replace("'", "").trim().toLowerCase(Locale.ENGLISH));
	}
}
