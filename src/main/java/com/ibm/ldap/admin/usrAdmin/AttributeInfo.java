package com.ibm.ldap.admin.usrAdmin;

import java.util.Vector;

/**
 * One attribute of a user form built from a template, as AttributesPanelCreator reads it: name,
 * kind and its current text values. The form shows every value as text: no syntax, no binary or
 * boolean fields.
 */
public class AttributeInfo
{
	private String strAttributeName = "";
	private boolean boolMultiValued = false;
	private boolean boolIsMust = false;
	private Vector vecMultipleValues = new Vector();

	public AttributeInfo(String strName)
	{
		strAttributeName = strName;
	}
	public String getAttributeName()
	{
		return strAttributeName;
	}
	public String getSyntax()
	{
		return "";
	}
	/** The caption: the attribute name. */
	public String getDisplayName()
	{
		return strAttributeName;
	}
	public boolean getMultiValued()
	{
		return boolMultiValued;
	}
	public void setMultiValued(boolean b)
	{
		boolMultiValued = b;
	}
	public boolean getIsBinary()
	{
		return false;
	}
	public boolean getIsBool()
	{
		return false;
	}
	public boolean getIsMust()
	{
		return boolIsMust;
	}
	public void setIsMust(boolean b)
	{
		boolIsMust = b;
	}
	/** The text values (String); never null. */
	public Vector getMultipleValues()
	{
		return vecMultipleValues;
	}
	public void setMultipleValues(Vector vec)
	{
		vecMultipleValues = vec;
	}
	/** No binary values. */
	public Vector getBinaryValues()
	{
		return new Vector();
	}
}
