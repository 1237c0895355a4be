package com.ibm.ldap.admin.dit;

/**
 * The language-tag panel for a binary attribute: each value is read from the file whose path is
 * typed in Value, and shows in the table as its number and size.
 */
public class LangTagBinaryDataPanel extends LanguageTagPanel {

	public void setAttrName(String name)		{	strAttrName = name;	}
	public void setAttrDesc(String desc)		{	strAttrDesc = desc;	}
	public void setMultiple(Boolean multiple)	{	boolMultiple = multiple.booleanValue();	}

	protected String getPanelName() {
		return "LangTagBinaryData";
	}

	protected Object makeValue(String text) {
		return BinaryData.readValue(utm, msgLoader, text);
	}

	protected String showValue(Object value, int number) {
		return BinaryData.label(msgLoader, value, number);
	}
}
