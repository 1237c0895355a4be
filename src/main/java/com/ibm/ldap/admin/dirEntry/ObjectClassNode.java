/*
 * Parses one object-class definition string into its description, MAY and MUST lists, class kind,
 * SUP and name, so that fields are filled as soon as the object is built. Parsed values go into
 * the inherited attrs table, and the MAY and MUST lists go into their own MustMaySchemaNode.
 * getSupVec walks the superior chain through an ObjectclassesContainerNode. getInheritedAttrs then
 * merges the MUST and MAY attributes of this class and of every ancestor into the inherit
 * hashtables and vectors. These collections are never cleared, so repeated calls keep adding to
 * them.
 */
package com.ibm.ldap.admin.dirEntry;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

public class ObjectClassNode extends SchemaNode {

	/**
	 * Both stay null when the definition has no matching keyword, and the get*Attributes methods
	 * then return null.
	 */
	MustMaySchemaNode mustNode = null;
	MustMaySchemaNode mayNode = null;
	/**
	 * Stays 0 unless one of the auxiliary, structural or abstract keywords is found while parsing.
	 */
	int objType = 0;

	/**
	 * Keyed as in the MustMaySchemaNode tables, so an attribute inherited twice is stored once
	 * here but listed twice in the vectors below.
	 */
	private Hashtable mustInheritHash = new Hashtable();
	private Hashtable mayInheritHash = new Hashtable();

	private Vector vecInheritMay = new Vector();
	private Vector vecInheritMust = new Vector();
	AttributeNode node;
	/**
	 * Instance-level accumulator for getSupVec, so a second call appends to and returns the same
	 * vector.
	 */
	Vector vecStruct = new Vector();
	Vector vecTempSingle = new Vector();
	Vector vecSelSup = new Vector();
	Vector supVec = new Vector();

	String strServerView = null;

	public void setVecSelSup(Vector vecSelSup) {
		this.vecSelSup = vecSelSup;
	}

	public Vector getVecSelSup() {
		return this.vecSelSup;
	}

	public void setVecInheritMay(Vector vecInheritMay) {
		this.vecInheritMay = vecInheritMay;
	}

	public Vector getVecInheritMay() {
		return this.vecInheritMay;
	}

	public void setVecInheritMust(Vector vecInheritMust) {
		this.vecInheritMust = vecInheritMust;
	}

	public Vector getVecInheritMust() {
		return this.vecInheritMust;
	}

	public void setMustInheritHash(Hashtable table) {
		mustInheritHash = table;
	}

	public Hashtable getMustInheritHash() {
		return mustInheritHash;
	}

	public void setMayInheritHash(Hashtable table) {
		mayInheritHash = table;
	}

	public Hashtable getMayInheritHash() {
		return mayInheritHash;
	}

	private static String X_ORIGIN = "X-ORIGIN";

	public void finalize() {
		mustNode = null;
		mayNode = null;
		super.finalize();
	}

	/**
	 * parseOID runs first because parseObjectClassFields uses oid as the name when no NAME part is
	 * present.
	 */
	public ObjectClassNode(String strServerView) {
		super(strServerView);
		this.strServerView = strServerView;
		parseOID();
		parseObjectClassFields();
	}

	public MustMaySchemaNode createSchemaAttributeNode(String keyword) {
		return new MustMaySchemaNode(keyword);
	}

	public Hashtable getMayAttributes() {
		if (mayNode != null)
			return mayNode.getAttributeHashtable();
		return null;
	}

	public Hashtable getMustAttributes() {
		if (mustNode != null)
			return mustNode.getAttributeHashtable();
		return null;
	}

	public int getObjectClassType() {
		return objType;
	}

	/**
	 * A quoted value loses its first and last characters, so "'top'" becomes "top".
	 */
	public String getSup() {
		AttributeNode node = (AttributeNode) attrs.get(SchemaStrings.supStr);
		if (node == null)
			return null;
		String strSup = node.get();
		if (strSup.charAt(0) == '\'')
			strSup = strSup.substring(1, strSup.length() - 1);
		return strSup;
	}
	/**
	 * Recursive: each direct superior is added, then each superior's own getSupVec result is
	 * appended, skipping entries already present. Returns null when this class has no SUP, which
	 * ends the recursion at the root.
	 */
	public Vector getSupVec(ObjectclassesContainerNode ocsnode) {
		Vector vecSup = new Vector();
		node = (AttributeNode) attrs.get(SchemaStrings.supStr);
		if (node == null)
			return null;
		vecSup = node.getVec();
		// Records only the direct superiors, the same value getSupVector returns.
		vecSelSup = vecSup;
		for (int i = 0; i < vecSup.size(); i++) {
			if (!vecStruct.contains(vecSup.elementAt(i)))
				vecStruct.addElement(vecSup.elementAt(i));
			vecTempSingle =
				ocsnode
					.getObjectClass((String) vecSup.elementAt(i))
					.getSupVec(ocsnode);
			if (vecTempSingle != null) {
				for (int j = 0; j < vecTempSingle.size(); j++) {
					String lastSup = (String) vecTempSingle.elementAt(j);
					if (!vecStruct.contains(lastSup))
						vecStruct.addElement(vecTempSingle.elementAt(j));
				}
			}
		}
		// The loop bound grows as unquoted copies are added, but those copies start without a
		// quote and so are not expanded again. A quoted entry stays in the list next to its
		// stripped form.
		for (int i = 0; i < vecStruct.size(); i++) {
			String str = vecStruct.elementAt(i).toString();
			if (str.charAt(0) == '\'') {
				String strTemp = str.substring(1, str.length() - 1);
				vecStruct.add(strTemp);
			}
		}
		return vecStruct;

	}

	/**
	 * Non-recursive version: only the superiors named directly in this definition.
	 */
	public Vector getSupVector(ObjectclassesContainerNode ocsnode) {
		node = (AttributeNode) attrs.get(SchemaStrings.supStr);
		if (node == null)
			return null;
		Vector vecSup = new Vector();
		vecSup = node.getVec();
		vecSelSup = vecSup;
		return vecSup;
	}

	public String getSupStr() {
		return value;
	}

	//function that gets any inherited attributes or other
	//mandatory field
	public void getInheritedAttrs(ObjectclassesContainerNode ocsnode) {
		// Merges this class first, then each ancestor from getSupVec in list order. An exception
		// stops the loop, and the merges already done are kept.
		ObjectClassNode on = this;

		if (on != null) {
			mergeMustMay(ocsnode, on);
			supVec = on.getSupVec(ocsnode);
		}
		try {
			if (supVec != null) {
				for (int i = 0; i < supVec.size(); i++) {
					ObjectClassNode supNode =
						ocsnode.getObjectClass(
							supVec.elementAt(i).toString().trim());
					mergeMustMay(ocsnode, supNode);
				}
			}
		} catch (Exception exc) {
			System.out.println("Exception found in getInheritedAttrs :" + exc);
		}
	}

	/**
	 * The hashtables take putAll, so a later class overwrites entries with the same key. The
	 * vectors receive every ID, with no duplicate check.
	 */
	void mergeMustMay(ObjectclassesContainerNode ocsnode, ObjectClassNode on) {

		Hashtable mustAttrs = new Hashtable();
		Hashtable mayAttrs = new Hashtable();

		mustAttrs = on.getMustAttributes();

		if (mustAttrs != null) {
			mustInheritHash.putAll(mustAttrs);
			for (Enumeration mustEnum = mustAttrs.elements();
				mustEnum.hasMoreElements();
				) {
				AttributeNode attr = (AttributeNode) mustEnum.nextElement();
				String strAttr = attr.getID();
				vecInheritMust.addElement(strAttr);
			}
		}
		mayAttrs = on.getMayAttributes();
		if (mayAttrs != null) {
			mayInheritHash.putAll(mayAttrs);
			for (Enumeration mayEnum = mayAttrs.elements();
				mayEnum.hasMoreElements();
				) {
				AttributeNode attr = (AttributeNode) mayEnum.nextElement();
				String strAttr = attr.getID();
				vecInheritMay.addElement(strAttr);
			}

		}
	}

	/**
	 * The value is unwrapped twice by trimParen, then split from the end on '$'. Attributes are
	 * therefore added in reverse order.
	 */
	public void parseObjectClassDefFields(SchemaNode node, String value) {
		String rest = trimParen(trimParen(value));
		while (rest != null) {
			int index = rest.lastIndexOf("$");
			if (index == -1) {
				int x = rest.length() - 1;
				String y = rest.substring(x);
				AttributeNode mustMayElement = new AttributeNode(rest);
				node.addAttributeNode(mustMayElement);
				rest = null;
			} else {
				AttributeNode mustMayElement =
					new AttributeNode(rest.substring(index + 1));
				node.addAttributeNode(mustMayElement);
				// Cuts one character before '$' as well, the separating space. With "cn $ sn", '$'
				// is at 3, " sn" is taken and rest becomes "cn", which the next pass adds whole.
				rest = rest.substring(0, index - 1);
			}
		} // while
	}

	public void parseObjectClassFields() {
		String value = this.value;
		int index = 0;

		// Removes the description first, so keywords inside its quoted text are not matched by the
		// later searches.
		index = value.indexOf(SchemaStrings.descSpaceStr);
		if (index != -1) {
			int preLen = SchemaStrings.descSpaceStr.length();
			// indexTmp is the first quote after the keyword, and nextIndex is the closing quote
			// relative to it. The +2 end takes in the closing quote, so the stored text keeps both
			// quotes.
			int indexTmp = value.substring(index).indexOf("'");
			int nextIndex =
				value.substring(index + indexTmp + 1).indexOf("'");
			attrs.put(
				SchemaStrings.descStr,
				new AttributeNode(
					SchemaStrings.descStr
						+ " :"
						+ value.substring(
							index + preLen,
							index + indexTmp + nextIndex + 2)));

			value =
				value.substring(0, index) + value.substring(index + indexTmp + nextIndex + 2);
		}

		//index of value in string
		index = value.lastIndexOf(SchemaStrings.mayStr);
		// MAY is taken before MUST, and value is cut at it each time. The MUST list is therefore
		// read without the MAY text after it. lastIndexOf picks the final occurrence.
		if (index != -1) {
			int len = SchemaStrings.mayStr.length();
			mayNode = createSchemaAttributeNode(SchemaStrings.mayStr);

			//find out where X-ORIGIN is at if any
			String listText = value.substring(index + len);
			int indexOrigin = listText.indexOf(X_ORIGIN);
			// A trailing X-ORIGIN extension is dropped from the list. The check is > 0, so an
			// X-ORIGIN at offset 0 is not removed.
			if (indexOrigin > 0)
				listText = listText.substring(0, indexOrigin);

			parseObjectClassDefFields(mayNode, listText);
			value = value.substring(0, index);
		}

		//index of value in string
		index = value.lastIndexOf(SchemaStrings.mustStr);
		if (index != -1) {
			int len = SchemaStrings.mustStr.length();
			mustNode = createSchemaAttributeNode(SchemaStrings.mustStr);

			String listText = value.substring(index + len);
			int indexOrigin = listText.indexOf(X_ORIGIN);
			if (indexOrigin > 0) {
			listText = listText.substring(0, indexOrigin);
			}
			parseObjectClassDefFields(mustNode, listText);
			value = value.substring(0, index);
		}

		// From here classType is peeled from the right. Each keyword found is cut off along with
		// everything after it, so each earlier part is read free of the parts that follow.
		String classType = trimParen(value);

		String attrName = SchemaStrings.objectClassType;
		// The kind search is case-insensitive, but the SUP and NAME searches below are
		// case-sensitive.
		index =
			classType.toUpperCase(Locale.ENGLISH).lastIndexOf(SchemaStrings.auxiliaryString);
		if (index != -1) {
			attrs.put(
				attrName,
				new AttributeNode(
					attrName + ":" + classType.substring(index)));
			classType = classType.substring(0, index);
			// If more than one kind keyword remains, the last check that matches decides objType
			// and the stored text.
			objType = SchemaStrings.auxiliaryInt;
		}

		index =
			classType.toUpperCase(Locale.ENGLISH).lastIndexOf(SchemaStrings.structuralString);
		if (index != -1) {
			attrs.put(
				attrName,
				new AttributeNode(
					attrName + ":" + classType.substring(index)));
			classType = classType.substring(0, index);
			objType = SchemaStrings.structuralInt;
		}

		index =
			classType.toUpperCase(Locale.ENGLISH).lastIndexOf(SchemaStrings.abstractString);
		if (index != -1) {
			attrs.put(
				attrName,
				new AttributeNode(
					attrName + ":" + classType.substring(index)));
			classType = classType.substring(0, index);
			objType = SchemaStrings.abstractInt;
		}

		//index of SUP in value string
		index = classType.lastIndexOf(SchemaStrings.supStr);

		// The stored SUP text is what getSup and getSupVec later read back from attrs.
		if (index != -1) {
			int len = SchemaStrings.supStr.length();
			attrs.put(
				SchemaStrings.supStr,
				new AttributeNode(
					SchemaStrings.supStr
						+ ":"
						+ trimParen(classType.substring(index + len))));
			classType = classType.substring(0, index);
		}

		// OBSOLETE comes between the names and SUP; it is not a name.
		index = classType.toUpperCase(Locale.ENGLISH).lastIndexOf(SchemaStrings.obsoleteString);
		if (index != -1)
			classType = classType.substring(0, index);

		index = classType.lastIndexOf(SchemaStrings.nameSpaceStr);
		if (index != -1) {
			String myName =
				classType.substring(
					index + SchemaStrings.nameSpaceStr.length());
			// name holds singleVal of the text, while the attrs entry keeps the raw NAME text.
			name = singleVal(myName);

			attrs.put(
				SchemaStrings.nameStr,
				new AttributeNode(SchemaStrings.nameStr + ":" + myName));

			classType = classType.substring(0, index);

		} else {
			// Without a NAME part, the OID serves as the name.
			name = oid;
			attrs.put(
				SchemaStrings.nameStr,
				new AttributeNode(SchemaStrings.nameStr + ":" + oid));
		}
	} // parseObjectClassFields

	/**
	 * With no quotes, start is 0 and end is -1, so the whole string is returned; "'top'" gives
	 * "top".
	 */
	public String stripQuotes(String value) {
		int start = value.indexOf('\'') + 1;
		int end = value.lastIndexOf('\'');
		if (end < 0)
			return value.substring(start);
		return value.substring(start, end);
	}

	public String getStrServerView() {
		return strServerView;
	}
}
