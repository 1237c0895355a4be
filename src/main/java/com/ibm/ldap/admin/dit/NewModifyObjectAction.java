package com.ibm.ldap.admin.dit;

import com.ibm.ldap.admin.debug.MsgConsole;
import com.ibm.ldap.admin.dirEntry.AttributeDefNode;
import com.ibm.ldap.admin.dirEntry.ObjectClassNode;
import com.ibm.ldap.admin.dirEntry.ObjectNode;
import com.ibm.ldap.admin.dirEntry.ServerNode;
import com.ibm.ldap.utils.IDSTrace;
import com.ibm.ui.framework.UserTaskManager;
import com.ibm.ui.util.UtResourceLoader;

import java.nio.charset.StandardCharsets;
import java.text.NumberFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

import javax.naming.NameParser;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.BasicAttribute;
import javax.naming.directory.BasicAttributes;
import javax.naming.ldap.LdapContext;

/**
 * The attribute editor's model of one entry. attrDispTable maps each lower-cased attribute name
 * of the entry's (or the chosen) object classes to its AttrDisplayInfo. Edited attributes are
 * listed in modAttrs (written with replace) or, when newCheck names them, in newAttrs (added);
 * both lists are turned into Attributes for the write.
 */
public abstract class NewModifyObjectAction extends NewObjectAction {

	private static final String BOOLEAN_OID = "1.3.6.1.4.1.1466.115.121.1.7";

	private static final String DIRECTORY_STRING_OID = "1.3.6.1.4.1.1466.115.121.1.15";

	protected Hashtable attrDispTable = new Hashtable();

	protected Hashtable origAttrs = null;

	protected Vector modAttrs = new Vector();

	protected Vector newAttrs = new Vector();

	protected Vector delAttrs = new Vector();

	/** The display infos of the attributes the entry holds now. */
	protected Vector currentAttrs = new Vector();

	/** Lower-cased names of the attributes that are added rather than replaced. */
	protected Vector newCheck = new Vector();

	protected Vector vecLangTag = new Vector();

	protected Vector vecLangCapableAttrs = new Vector();

	protected Hashtable hashTempLanguageTags = new Hashtable();

	protected UtResourceLoader resourceLoader = null;

	protected Locale locale = null;

	protected LdapContext ctx = null;

	protected NameParser ldapParser = null;

	protected UserTaskManager utmEditAttrBean = null;

	protected MsgConsole msgConsole = null;

	private String booleanSyntaxString = null;

	/** Whether the server has language tags enabled. */
	public abstract boolean isLanguageTagEnabled(LdapContext ldapCtx);

	public boolean isLanguageTagEnabled() {
		return isLanguageTagEnabled(ctx);
	}

	/**
	 * Also takes the server's context and name parser, and lists the attributes that may carry
	 * language tags (those of directory string or binary syntax).
	 */
	public void setServerNode(ServerNode n) {
		super.setServerNode(n);
		ctx = n.getLDAPServer().getDirCtx();
		try {
			ldapParser = ctx.getNameParser("");
		} catch (NamingException e) {
			IDSTrace.logError("Error in NewModifyObjectAction.setServerNode " + e);
		}
		booleanSyntaxString = schemaNode.getSyntaxesNode().oidToSyntax(BOOLEAN_OID);
		String dirString = schemaNode.getSyntaxesNode().oidToSyntax(DIRECTORY_STRING_OID);
		vecLangCapableAttrs.removeAllElements();
		Enumeration e = schemaNode.getAttributeHashtable().elements();
		while (e.hasMoreElements()) {
			Object o = e.nextElement();
			if (o instanceof AttributeDefNode
					&& (((AttributeDefNode) o).getSyntax().equalsIgnoreCase(dirString)
					|| ((AttributeDefNode) o).getSyntax().equalsIgnoreCase(binarySyntaxString)))
				vecLangCapableAttrs.addElement(((AttributeDefNode) o).name);
		}
	}

	/**
	 * Builds attrDispTable for the entry of node. When no object class has been counted yet
	 * (editing or copying), the entry's own classes and their superiors are counted first;
	 * otherwise (auxiliary classes) only the counted classes' attributes are shown. The entry's
	 * values, binary values and language-tagged values are filled in.
	 */
	public void setCurrentObject(ObjectNode node) {
		Attributes attrs = (node == null) ? null : node.getObjectAttributes(0);
		try {
			if (displayObj.isEmpty() && attrs != null && attrs.get("objectclass") != null) {
				NamingEnumeration ocs = attrs.get("objectclass").getAll();
				while (ocs.hasMore()) {
					ObjectClassNode ocn = schemaNode.getObjectClassNode((String) ocs.next());
					if (ocn == null)
						continue;
					addMustMayAttributes(ocn);
					Vector sup = ocn.getSupVec(objContNode);
					for (int i = 0; sup != null && i < sup.size(); i++) {
						ObjectClassNode supNode = schemaNode.getObjectClassNode((String) sup.elementAt(i));
						if (supNode != null)
							addMustMayAttributes(supNode);
					}
				}
			}
			boolean langTags = isLanguageTagEnabled();
			attrDispTable = new Hashtable();
			addDisplayInfos(currentMayAttrs, false, langTags);
			addDisplayInfos(currentMustAttrs, true, langTags);
			processAttrs();
			if (attrs == null)
				return;
			NamingEnumeration all = attrs.getAll();
			while (all.hasMore()) {
				Attribute attr = (Attribute) all.next();
				String id = attr.getID();
				int semi = id.indexOf(';');
				AttributeDefNode nd = schemaNode.getAttributeDefNode(semi < 0 ? id : id.substring(0, semi));
				AttrDisplayInfo adi = (nd == null) ? null
						: (AttrDisplayInfo) attrDispTable.get(nd.toString().toLowerCase(Locale.ENGLISH));
				if (adi == null)
					continue;
				Vector vals = new Vector();
				for (NamingEnumeration v = attr.getAll(); v.hasMore();)
					vals.addElement(entryValue(v.next(), adi.isBinary()));
				if (semi < 0) {
					if (adi.isBinary()) {
						adi.getBinaryValues().addAll(vals);
						for (int i = 0; i < vals.size(); i++)
							adi.addValue(resourceLoader.format("BINARYVALUES") + "  "
									+ NumberFormat.getInstance(locale).format(i + 1));
					} else
						adi.setValues(vals);
					currentAttrs.addElement(adi);
				} else {
					String tag = id.substring(semi + 1).toLowerCase(Locale.ENGLISH);
					adi.getHashLanguageTag().put(tag, vals);
					if (!vecLangTag.contains(tag))
						vecLangTag.addElement(tag);
				}
			}
		} catch (Exception e) {
			IDSTrace.logError("Error in NewModifyObjectAction.setCurrentObject " + e);
		}
	}

	private void addDisplayInfos(Vector names, boolean must, boolean langTags) {
		for (int i = 0; i < names.size(); i++) {
			AttributeDefNode nd = schemaNode.getAttributeDefNode((String) names.elementAt(i));
			if (nd != null)
				attrDispTable.put(nd.toString().toLowerCase(Locale.ENGLISH), createAttrDisplayInfo(nd,
						must, langTags && vecLangCapableAttrs.contains(nd.name)));
		}
	}

	/** A value read from the directory: a BinaryValue for a binary attribute, else a String. */
	private Object entryValue(Object v, boolean binary) {
		if (binary)
			return new BinaryValue((v instanceof byte[]) ? (byte[]) v
					: v.toString().getBytes(StandardCharsets.UTF_8));
		return (v instanceof byte[]) ? new String((byte[]) v, StandardCharsets.UTF_8) : v.toString();
	}

	/**
	 * Prepares attrDispTable for display: marks binary and boolean attributes by their syntax and
	 * starts a new list of current attributes.
	 */
	public void processAttrs() {
		if (msgConsole == null)
			msgConsole = new MsgConsole(locale);
		currentAttrs = new Vector();
		Enumeration e = attrDispTable.elements();
		while (e.hasMoreElements()) {
			AttrDisplayInfo adi = (AttrDisplayInfo) e.nextElement();
			adi.setBinary(adi.getSyntax().equalsIgnoreCase(binarySyntaxString));
			adi.setBoolean(adi.getSyntax().equalsIgnoreCase(booleanSyntaxString));
		}
	}

	/** Records a language tag met as a "name-lang-xx" schema name. */
	public void setLangTagHashtable(String name, AttributeDefNode nd) {
		String tag = name.substring(name.indexOf("-lang-") + 1).toLowerCase(Locale.ENGLISH);
		if (!vecLangTag.contains(tag))
			vecLangTag.addElement(tag);
	}

	/** The display info in vec with this name (any case), or null. */
	public AttrDisplayInfo inAttrVector(String name, Vector vec) {
		for (int i = 0; vec != null && i < vec.size(); i++) {
			AttrDisplayInfo adi = (AttrDisplayInfo) vec.elementAt(i);
			if (adi != null && adi.getName().equalsIgnoreCase(name))
				return adi;
		}
		return null;
	}

	/**
	 * Gives the attribute its new values and lists it once: in newAttrs when newCheck names it
	 * (and only while it has a value), otherwise in modAttrs.
	 */
	public void updateAttr(String name, Vector values) {
		String key = name.toLowerCase(Locale.ENGLISH);
		AttrDisplayInfo adi = (AttrDisplayInfo) attrDispTable.get(key);
		if (adi == null)
			return;
		adi.setValues(values);
		boolean isNew = newCheck.contains(key);
		Vector list = isNew ? newAttrs : modAttrs;
		list.removeElement(inAttrVector(name, list));
		if (!isNew || valuesOf(values, new BasicAttribute(name)).size() > 0)
			list.addElement(adi);
	}

	public String trimmedString(String str) {
		return (str == null) ? "" : str.trim();
	}

	/**
	 * The listed attributes with their values (empty strings left out; a binary attribute's
	 * BinaryValues as bytes) and their language-tagged values; null for an empty list. An
	 * attribute may be left without values, which replaces it by nothing.
	 */
	public Attributes convertAttrDisplayInfoToAttributes(Vector vec) {
		if (vec == null || vec.isEmpty())
			return null;
		BasicAttributes attrs = new BasicAttributes(true);
		for (int i = 0; i < vec.size(); i++) {
			AttrDisplayInfo adi = (AttrDisplayInfo) vec.elementAt(i);
			attrs.put(valuesOf(adi.isBinary() ? adi.getBinaryValues() : adi.getValues(),
					new BasicAttribute(adi.getName())));
			if (vec == newAttrs)
				addTags(attrs, adi.getHashLanguageTag(), adi.getName(), false);
		}
		// Tag edits list no attribute and the editor adds the tags only when none is listed, so a
		// modify carries the tagged values of every attribute.
		for (Enumeration e = attrDispTable.elements(); vec != newAttrs && e.hasMoreElements();) {
			AttrDisplayInfo adi = (AttrDisplayInfo) e.nextElement();
			addTags(attrs, adi.getHashLanguageTag(), adi.getName(), true);
		}
		return attrs;
	}

	/** Adds every language-tagged attribute of hash to attrs; null when attrs stays empty. */
	public Attributes addLangTagAttribute(BasicAttributes attrs, Hashtable hash, String syntax, String name) {
		addTags(attrs, hash, name, true);
		return (attrs.size() == 0) ? null : attrs;
	}

	private void addTags(BasicAttributes attrs, Hashtable hash, String name, boolean withEmpty) {
		Enumeration tags = hash.keys();
		while (tags.hasMoreElements()) {
			String tag = (String) tags.nextElement();
			Attribute a = valuesOf((Vector) hash.get(tag), new BasicAttribute(name + ";" + tag));
			if (withEmpty || a.size() > 0)
				attrs.put(a);
		}
	}

	private Attribute valuesOf(Vector values, Attribute attr) {
		for (int i = 0; values != null && i < values.size(); i++) {
			Object v = values.elementAt(i);
			if (v instanceof BinaryValue)
				attr.add(((BinaryValue) v).getValue());
			else if (v != null && v.toString().length() > 0)
				attr.add(v);
		}
		return attr;
	}
}
