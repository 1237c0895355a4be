package com.ibm.ldap.admin.dit;

import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

/**
 * Defines methods to create components from an LDAP URL.
 *
 */

public class ReferralURL {
    
	private static final String DEF_FILTER = "";// $NON-NLS-1$
	private static final String DEF_SCOPE = "sub"; // $NON-NLS-1$
	private static final int DEF_PORT = 389;
	private static final int DEF_SSL_PORT = 636;
	private String hostName, DN, scope, filter, URL;
	private int port;
	private ArrayList attributes;	
	private boolean boolSSL = false;

	/**
	 * Creates a ReferralURL using a String.  
	 *
	 * @param str the LDAP URL
	 * @throws java.net.MalformedURLException
	 */

	public ReferralURL(String str) throws MalformedURLException {
		// Null or blank input is rejected. Any exception while parsing, such as a token missing
		// from truncated input, is reported as MalformedURLException.
		if (str == null || str.trim().length() == 0) throw new MalformedURLException();
		attributes = null;
		// Defaults apply when the URL leaves out scope or filter.
		scope = DEF_SCOPE;
		filter = DEF_FILTER;
		URL = str;
		try {
			breakUrlIntoComponents(str);
		} catch (Exception e) {
			throw new MalformedURLException();
		}
	}
	
	/**
	 * Gets host name.
	 *
	 * @return hostname
	 */

	public String getHost() {
		return hostName;
	}

	/**
	 * Gets port.
	 *
	 * @return port
	 */

	public int getPort() {
		return port;
	}

	/**
	 * Gets the distinguished name.
	 * @return distinguished name
	 */

	public String getDN() {
		return DN;
	}

	/**
	 * Gets the attributes as a string array.
	 * @return attributes
	 */
	
	public String[] getAttributes() {
		// Returns an empty array, never null, when the URL has no attributes.
		if (attributes == null) {
			return new String[0];
		}
		String attrArray[] = new String[attributes.size()];
		for (int i = 0; i < attrArray.length; i++) {
			attrArray[i] = (String)attributes.get(i);
		}
		return attrArray;
	}

	/**
	 * Whether or not the URL is SSL enabled
	 * @return SSL enabled
	 */
	public boolean isSSLURL() {
		return boolSSL;
	}
	
	/**
	 * Parses the scope of the URL
	 * @param scope
	 * @return scope
	 * @throws MalformedURLException
	 */
	
	public String getScope(String scope) throws MalformedURLException {
		// Accepts only base, one or sub in any case, and returns the value unchanged.
		if (scope.equalsIgnoreCase("base") || scope.equalsIgnoreCase("one") || scope.equalsIgnoreCase("sub")) {
			return scope;
		} else {
			throw new MalformedURLException();
		}
	}

	/**
	 * Gets the LDAP filter 
	 * @return filter
	 */
	public String getFilter() {
		return filter;
	}
	
	/**
	 * Gets the scope of the URL
	 * @return scope
	 */
	
	public String getScopeString() {
		return scope;
	}

	private void breakUrlIntoComponents(String url) throws MalformedURLException {
		// form: ldap[s]://host[:port][/dn[?attrs[?scope[?filter]]]]
		StringTokenizer st = new StringTokenizer(url, ":/?", true);
		String head = null;
		String component = null;
		head = st.nextToken();
		if (head.equalsIgnoreCase("ldap") || head.equalsIgnoreCase("ldaps")) {
			boolSSL = head.equalsIgnoreCase("ldaps");
		}
		else {
			throw new MalformedURLException();
		}
		if (!(st.nextToken().equals(":")))
			throw new MalformedURLException();
		if (!(st.nextToken().equals("/")))
			throw new MalformedURLException();
		if (!(st.nextToken().equals("/")))
			throw new MalformedURLException();

		hostName = st.nextToken(); // could be IP address - cannot be null
		if (st.countTokens() == 0) {
			if (boolSSL) {
				port = DEF_SSL_PORT;
			}
			else {
				port = DEF_PORT;
			}
			return;
		} else {
			// A token other than ":" here is taken as the "/" before the DN.
			if (!(st.nextToken().equals(":"))) {
				if (boolSSL) {
					port = DEF_SSL_PORT;
				}
				else {
					port = DEF_PORT;
				}
			} else {
				try {
					port = Integer.parseInt(st.nextToken());
				} catch (NumberFormatException nfe) {
					throw new MalformedURLException();
				}
				if (st.countTokens() == 0) return;
				// skip the separator after the port
				st.nextToken();
			}
		}

		if (!st.hasMoreTokens())
			return;
		DN = getNextComponent(st); 
		if (DN.equals("?")) {
			DN = "";
		}
		if (!st.hasMoreTokens())
			return;
		component = getNextComponent(st);
		if (!component.equals("?")) {
			StringTokenizer st1 = new StringTokenizer(component, ",");
			attributes = new ArrayList();
			while (st1.hasMoreTokens()) attributes.add(st1.nextToken());
		}
		// no need to check for null components
		if (!st.hasMoreTokens())
			return;
		component = getNextComponent(st);
		if (!component.equals("?")) {
			scope = getScope(component);
		}
		if (!st.hasMoreTokens())
			return;
		filter = getNextComponent(st); 
		// Wraps the filter only when it neither starts with "(" nor ends with ")", e.g. "cn=a"
		// becomes "(cn=a)".
		if (!filter.startsWith("(") && !filter.endsWith(")")) {
		    filter = new StringBuffer().append("(").append(filter).append(")").toString();
		}
		if (st.hasMoreTokens())
			throw new MalformedURLException();
	}

	/**
	 * Returns "?" for an empty component. Otherwise it returns the value and consumes the "?"
	 * after it; any other delimiter there is malformed.
	 */
	private String getNextComponent(StringTokenizer st) 
		throws MalformedURLException {
		try {
			if (!st.hasMoreTokens() ) { return null; }
			else {
				String str = st.nextToken();
				if (str.equals("?")) return str;
				if (st.hasMoreTokens() )  {
					if (!st.nextToken().equals("?"))
						throw new MalformedURLException();
				}
				return str;
			}
		} catch (NoSuchElementException nsee) {
			throw new MalformedURLException();
		}
	}    
	
}
