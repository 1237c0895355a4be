package com.ibm.ldap.admin.dirEntry;

/**
 * Keywords of RFC 4512 schema definitions as ObjectClassNode looks for them, and the object
 * class kinds. A keyword with spaces around it is not found inside a quoted name.
 */
public class SchemaStrings {

	public static final String nameStr = "NAME";
	public static final String nameSpaceStr = "NAME ";
	public static final String descStr = "DESC";
	public static final String descSpaceStr = "DESC ";
	public static final String supStr = " SUP ";
	public static final String mustStr = " MUST ";
	public static final String mayStr = " MAY ";
	public static final String obsoleteString = " OBSOLETE";

	/** Key of an object class's kind in its attribute table. */
	public static final String objectClassType = "TYPE";

	/** Kind keywords, matched against the upper-cased definition. */
	public static final String structuralString = " STRUCTURAL";
	public static final String auxiliaryString = " AUXILIARY";
	public static final String abstractString = " ABSTRACT";

	/** Kinds as getObjectClassType() gives them; a class naming no kind is structural. */
	public static final int structuralInt = 0;
	public static final int auxiliaryInt = 1;
	public static final int abstractInt = 2;
}
