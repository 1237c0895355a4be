package com.ibm.ldap.admin.dirEntry;

import com.ibm.ldap.admin.utils.LDAPUtilities;

import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

/**
 * Sorting of object classes for the schema tables.
 */
public class SchSort {

	/**
	 * The object classes of nodes in a new Vector, ordered by name, or with sortOn "Type" by kind
	 * and then name; order "Descending" reverses. kind and container name what is sorted, object
	 * classes of that container.
	 */
	public static Vector sort(String order, Vector nodes, String sortOn, String kind, ObjectclassesContainerNode container) {
		Vector sorted = LDAPUtilities.alphabetizeVector(nodes);
		if ("Type".equals(sortOn))
			Collections.sort(sorted, new Comparator() {
				public int compare(Object a, Object b) {
					return ((ObjectClassNode) a).getObjectClassType() - ((ObjectClassNode) b).getObjectClassType();
				}
			});
		if ("Descending".equals(order))
			Collections.reverse(sorted);
		return sorted;
	}
}
