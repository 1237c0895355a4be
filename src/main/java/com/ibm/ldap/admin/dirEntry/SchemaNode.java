package com.ibm.ldap.admin.dirEntry;

import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;

/**
 * One definition of the schema, as the server gives it (RFC 4512 text), with its fields.
 */
public class SchemaNode {

	/** Keywords that take no value. */
	private static final String FLAGS = " OBSOLETE SINGLE-VALUE COLLECTIVE NO-USER-MODIFICATION ABSTRACT STRUCTURAL AUXILIARY ";

	/** Fields of the definition as AttributeNodes, by key. */
	protected Hashtable attrs = new Hashtable();
	/** The definition text. */
	protected String value;
	/** The first name, or the OID when there is none. */
	public String name;
	protected String oid;

	public SchemaNode(String value) {
		this.value = value;
	}

	public void finalize() {
		attrs = null;
	}

	public String toString() {
		return name;
	}

	public String getOID() {
		return oid;
	}

	/** The description, "" when there is none. */
	public String getDesc() {
		AttributeNode desc = (AttributeNode) attrs.get(SchemaStrings.descStr);
		return desc == null ? "" : stripQuotes(desc.get());
	}

	public Hashtable getAttributeHashtable() {
		return attrs;
	}

	/** Whether the definition holds OBSOLETE. */
	public boolean isObsolete() {
		return fields(value).containsKey("OBSOLETE");
	}

	/**
	 * The clauses of the definition whose keywords are not in shown (upper case, each between
	 * blanks), as written, each after a blank; "" when there are none.
	 */
	public String otherClauses(String shown) {
		StringBuffer sb = new StringBuffer();
		Vector t = tokens(value);
		for (int i = 2; i < t.size() && !")".equals(t.elementAt(i)); i++) {
			int end = clauseEnd(t, i);
			if (shown.indexOf(" " + ((String) t.elementAt(i)).toUpperCase(Locale.ENGLISH) + " ") == -1)
				for (int j = i; j <= end; j++)
					sb.append(' ').append(t.elementAt(j));
			i = end;
		}
		return sb.toString();
	}

	/** Adds a node under its lower-case ID. */
	public void addAttributeNode(AttributeNode node) {
		attrs.put(node.getID().toLowerCase(Locale.ENGLISH), node);
	}

	/** Sets oid: the first word after the opening parenthesis. */
	public void parseOID() {
		Vector t = tokens(value);
		oid = t.size() > 1 && "(".equals(t.elementAt(0)) ? (String) t.elementAt(1) : t.isEmpty() ? "" : (String) t.elementAt(0);
	}

	/** Trims text and drops one leading "(" and one trailing ")". */
	public String trimParen(String text) {
		String s = text.trim();
		if (s.startsWith("("))
			s = s.substring(1);
		if (s.endsWith(")"))
			s = s.substring(0, s.length() - 1);
		return s.trim();
	}

	/** The first name of a NAME value: "'cn'" or "( 'cn' 'commonName' )" give cn. */
	public String singleVal(String text) {
		Vector t = tokens(trimParen(text));
		return t.isEmpty() ? "" : unquote((String) t.elementAt(0));
	}

	/** The text between the first and last quote, or value unchanged when it has no quote. */
	public String stripQuotes(String value) {
		int start = value.indexOf('\'') + 1;
		int end = value.lastIndexOf('\'');
		if (end < 0)
			return value.substring(start);
		return value.substring(start, end);
	}

	/** Splits a definition into "(", ")", "$", quoted strings (with their quotes) and words. */
	static Vector tokens(String def) {
		Vector t = new Vector();
		int i = 0, n = def.length();
		while (i < n) {
			char c = def.charAt(i);
			int j = i + 1;
			if (c == '\'') {
				j = def.indexOf('\'', j) + 1;
				if (j == 0)
					j = n;
			} else if ("()$".indexOf(c) == -1 && !Character.isWhitespace(c))
				while (j < n && "()$' \t\r\n".indexOf(def.charAt(j)) == -1)
					j++;
			if (!Character.isWhitespace(c))
				t.addElement(def.substring(i, j));
			i = j;
		}
		return t;
	}

	static String unquote(String s) {
		return s.length() > 1 && s.startsWith("'") && s.endsWith("'") ? s.substring(1, s.length() - 1) : s;
	}

	/**
	 * The fields of a definition: each keyword (upper case) to the Vector of its values, quotes
	 * removed; a keyword without value maps to an empty Vector.
	 */
	static Hashtable fields(String def) {
		Hashtable f = new Hashtable();
		Vector t = tokens(def);
		for (int i = 2; i < t.size() && !")".equals(t.elementAt(i)); i++) {
			int end = clauseEnd(t, i);
			Vector vals = new Vector();
			f.put(((String) t.elementAt(i)).toUpperCase(Locale.ENGLISH), vals);
			if (end > i && !"(".equals(t.elementAt(i + 1)))
				vals.addElement(unquote((String) t.elementAt(end)));
			else
				for (int j = i + 2; j <= end; j++) {
					if (!"$".equals(t.elementAt(j)) && !")".equals(t.elementAt(j)))
						vals.addElement(unquote((String) t.elementAt(j)));
				}
			i = end;
		}
		return f;
	}

	/**
	 * The index of the last token of the clause whose keyword is at i: the keyword itself for a
	 * flag, the value after it, or the ")" closing its list (the last token when none closes it).
	 */
	static int clauseEnd(Vector t, int i) {
		if (FLAGS.indexOf(" " + ((String) t.elementAt(i)).toUpperCase(Locale.ENGLISH) + " ") != -1 || i + 1 >= t.size())
			return i;
		if (!"(".equals(t.elementAt(++i)))
			return i;
		while (i + 1 < t.size() && !")".equals(t.elementAt(i)))
			i++;
		return i;
	}

	/** The values of a schema attribute as Strings; none when it is missing. */
	static Vector values(Attribute a) throws NamingException {
		Vector v = new Vector();
		if (a != null)
			for (NamingEnumeration e = a.getAll(); e.hasMore();)
				v.addElement(e.next().toString());
		return v;
	}
}
