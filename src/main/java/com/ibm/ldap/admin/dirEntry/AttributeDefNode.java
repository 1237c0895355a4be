package com.ibm.ldap.admin.dirEntry;

import java.util.Hashtable;
import java.util.Vector;

/**
 * An attribute type definition of the schema (RFC 4512 text). The server's schema publishes no
 * storage details (database table and column, access class, indexes), so those read as empty.
 */
public class AttributeDefNode extends SchemaNode {

	private Hashtable fields;
	private SyntaxesNode syntaxes;

	public AttributeDefNode(String definition, SyntaxesNode syntaxes) {
		super(definition);
		this.syntaxes = syntaxes;
		parseOID();
		fields = fields(definition);
		Vector names = getNames();
		name = names.isEmpty() ? oid : (String) names.elementAt(0);
		StringBuffer text = new StringBuffer();
		for (int i = 0; i < names.size(); i++)
			text.append(" '").append(names.elementAt(i)).append("'");
		attrs.put(SchemaStrings.nameStr, new AttributeNode(SchemaStrings.nameStr + ":" + text));
	}

	/** Every NAME of the type. */
	Vector getNames() {
		Vector names = (Vector) fields.get("NAME");
		return names == null ? new Vector() : names;
	}

	private String field(String keyword) {
		Vector v = (Vector) fields.get(keyword);
		return v == null || v.isEmpty() ? null : (String) v.elementAt(0);
	}

	private String text(String keyword) {
		String s = field(keyword);
		return s == null ? "" : s;
	}

	public String getName() {
		return name;
	}

	public String getGUIName() {
		return name;
	}

	public String getDesc() {
		return text("DESC");
	}

	/** The superior type, "" when there is none. */
	public String getSup() {
		return text("SUP");
	}

	/** The syntax's name, "" when the definition gives no syntax. */
	public String getSyntax() {
		String s = text("SYNTAX");
		int i = s.indexOf('{');
		return s.length() == 0 ? "" : syntaxes.oidToSyntax(i == -1 ? s : s.substring(0, i));
	}

	/** The length bound of the syntax ("{32}" gives 32), "" when there is none. */
	public String getSyntaxLen() {
		String s = text("SYNTAX");
		int i = s.indexOf('{'), j = s.indexOf('}');
		return i == -1 || j < i ? "" : s.substring(i + 1, j);
	}

	public String getLength() {
		return getSyntaxLen();
	}

	public boolean isMultivalued() {
		return !fields.containsKey("SINGLE-VALUE");
	}

	/** Matching rules; null when the definition names none. */
	public String getEqMRule() {
		return field("EQUALITY");
	}

	public String getOrdMRule() {
		return field("ORDERING");
	}

	public String getSubStrMRule() {
		return field("SUBSTR");
	}

	/** The definition as the server gives it. */
	public String getStrServerView() {
		return value;
	}

	public String getIBMAttrLength() {
		return "";
	}

	public String getIbmAttrNode() {
		return "";
	}

	public String getColName() {
		return "";
	}

	public String getTableName() {
		return "";
	}

	public String getAccessClass() {
		return "";
	}

	public boolean hasEqualityIndex() {
		return false;
	}

	public boolean hasOrderingIndex() {
		return false;
	}

	public boolean hasApproxIndex() {
		return false;
	}

	public boolean hasSubstringIndex() {
		return false;
	}

	public boolean hasReverseIndex() {
		return false;
	}
}
