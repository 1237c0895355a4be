package com.ibm.ldap.admin.dit;

import java.util.Hashtable;
import java.util.Vector;

/**
 * What the attribute editor shows of one attribute: its schema facts, its values (Strings; for
 * a binary attribute the numbered labels), its binary values (BinaryValue) and its
 * language-tagged values (tag in lower case, e.g. "lang-fr", to a Vector of values).
 */
public class AttrDisplayInfo {

	String name;

	String description = "";

	String syntax = "";

	boolean multiValued = false;

	boolean mustValue = false;

	boolean languageTagCapable = false;

	boolean binary = false;

	boolean booleanValued = false;

	private Vector values = new Vector();

	private Vector binaryValues = new Vector();

	private Hashtable hashLanguageTag = new Hashtable();

	public AttrDisplayInfo(String name) {
		this.name = name;
	}

	public AttrDisplayInfo(String name, String description) {
		this.name = name;
		if (description != null)
			this.description = description;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public String getSyntax() {
		return syntax;
	}

	public void setSyntax(String syntax) {
		this.syntax = (syntax == null) ? "" : syntax;
	}

	/** The editor shows no length. */
	public void setLength(Object length) {
	}

	public boolean isMultiValued() {
		return multiValued;
	}

	public void setMultiValued(boolean multiValued) {
		this.multiValued = multiValued;
	}

	public boolean isMust() {
		return mustValue;
	}

	public void setMustValue(boolean mustValue) {
		this.mustValue = mustValue;
	}

	public boolean isLanguageTagCapable() {
		return languageTagCapable;
	}

	public void setLanguageTagCapable(boolean capable) {
		languageTagCapable = capable;
	}

	public boolean isBinary() {
		return binary;
	}

	public void setBinary(boolean binary) {
		this.binary = binary;
	}

	public boolean isBoolean() {
		return booleanValued;
	}

	public void setBoolean(boolean booleanValued) {
		this.booleanValued = booleanValued;
	}

	public Vector getValues() {
		return values;
	}

	/** Keeps the given vector itself; null means no values. */
	public void setValues(Vector values) {
		this.values = (values == null) ? new Vector() : values;
	}

	public void addValue(String value) {
		values.addElement(value);
	}

	public void removeAllValues() {
		values.removeAllElements();
	}

	public Vector getBinaryValues() {
		return binaryValues;
	}

	public Hashtable getHashLanguageTag() {
		return hashLanguageTag;
	}

	public void setHashLanguageTag(Hashtable hash) {
		hashLanguageTag = (hash == null) ? new Hashtable() : hash;
	}
}
