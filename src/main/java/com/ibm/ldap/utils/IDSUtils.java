package com.ibm.ldap.utils;

import javax.naming.NameParser;
import javax.naming.NamingException;

public class IDSUtils {

	/** True when the parser accepts dn as a distinguished name. */
	public static boolean isValidDN(String dn, NameParser parser) {
		try {
			parser.parse(dn);
			return true;
		} catch (NamingException e) {
			return false;
		}
	}
}
