package com.ibm.ldap.admin.utils;

import java.text.Collator;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Sorting of names for display, in the default locale's order, ignoring case.
 */
public class LDAPUtilities {

	private static Collator collator;

	static {
		init();
	}

	/** Prepares the comparison for the current default locale. */
	public static void init() {
		collator = Collator.getInstance();
		collator.setStrength(Collator.SECONDARY);
	}

	/** The values of table, ordered by their keys. */
	public static Vector alphabetizeHashtable(Hashtable table) {
		Vector keys = alphabetizeVector(new Vector(table.keySet()));
		Vector values = new Vector();
		for (Enumeration e = keys.elements(); e.hasMoreElements();)
			values.addElement(table.get(e.nextElement()));
		return values;
	}

	/** A new Vector with the elements of vec ordered by their text. */
	public static Vector alphabetizeVector(Vector vec) {
		Vector sorted = new Vector(vec);
		Collections.sort(sorted, new Comparator() {
			public int compare(Object a, Object b) {
				return collator.compare(a.toString(), b.toString());
			}
		});
		return sorted;
	}
}
