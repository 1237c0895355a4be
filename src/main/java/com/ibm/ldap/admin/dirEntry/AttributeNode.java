package com.ibm.ldap.admin.dirEntry;

import java.util.StringTokenizer;
import java.util.Vector;

/**
 * One field of a schema definition, made from "ID:value" text (ID and value trimmed), or an
 * attribute name of a MUST or MAY list (text without a colon: ID and value are the name).
 */
public class AttributeNode {

	private String id;
	private String value;

	public AttributeNode(String text) {
		int i = text.indexOf(':');
		id = (i == -1 ? text : text.substring(0, i)).trim();
		value = (i == -1 ? text : text.substring(i + 1)).trim();
	}

	public String getID() {
		return id;
	}

	public String get() {
		return value;
	}

	/** The names of a "$" list value, e.g. "top $ person". */
	public Vector getVec() {
		Vector v = new Vector();
		for (StringTokenizer st = new StringTokenizer(value, "$"); st.hasMoreTokens();) {
			String s = st.nextToken().trim();
			if (s.length() > 0)
				v.addElement(s);
		}
		return v;
	}

	public String toString() {
		return value;
	}
}
