package com.ibm.ldap.admin.usrAdmin;

import java.util.Vector;

/**
 * One attribute of a user form built from a template, as AttributesPanelCreator reads it: name,
 * syntax, caption, kind, and its current values (text or binary).
 */
public class AttributeInfo
{
	private String strAttributeName = "";
	private String strSyntax = "";
	private String strDisplayName = "";
	private boolean boolMultiValued = false;
	private boolean boolIsBinary = false;
	private boolean boolIsBool = false;
	private boolean boolIsMust = false;
	private Vector vecMultipleValues = new Vector();
	private Vector vecBinaryValues = new Vector();

	public AttributeInfo()
	{

	}
	public AttributeInfo(String strName)
	{
		strAttributeName = strName;
		strDisplayName = strName;
	}
	public String getAttributeName()
	{
		return strAttributeName;
	}
	public void setAttributeName(String strName)
	{
		strAttributeName = strName;
	}
	public String getSyntax()
	{
		return strSyntax;
	}
	public void setSyntax(String strSyntaxPassed)
	{
		strSyntax = strSyntaxPassed;
	}
	public String getDisplayName()
	{
		return strDisplayName;
	}
	public void setDisplayName(String strName)
	{
		strDisplayName = strName;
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
		return boolIsBinary;
	}
	public void setIsBinary(boolean b)
	{
		boolIsBinary = b;
	}
	public boolean getIsBool()
	{
		return boolIsBool;
	}
	public void setIsBool(boolean b)
	{
		boolIsBool = b;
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
	/** The binary values (byte[]); never null. */
	public Vector getBinaryValues()
	{
		return vecBinaryValues;
	}
	public void setBinaryValues(Vector vec)
	{
		vecBinaryValues = vec;
	}
}
