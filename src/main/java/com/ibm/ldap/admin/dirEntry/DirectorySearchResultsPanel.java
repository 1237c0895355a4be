package com.ibm.ldap.admin.dirEntry;

import com.ibm.ldap.admin.utils.LDAPServer;
import com.ibm.ldap.utils.IDSTrace;
import com.ibm.ui.framework.UserTaskManager;

import java.util.Enumeration;
import java.util.Vector;

import javax.naming.Name;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;

/**
 * Searches several bases for the entries that match a filter and keeps their DNs. A base that
 * cannot be searched is logged and skipped.
 */
public class DirectorySearchResultsPanel {

	private Vector results = new Vector();

	/** Searches each Name of bases through server; the results are read, not shown (bShow false). */
	public DirectorySearchResultsPanel(String filter, LDAPServer server, Vector bases, SearchControls constraints,
			boolean bShow, UserTaskManager utm) {
		for (Enumeration e = bases.elements(); e.hasMoreElements();) {
			Name base = (Name) e.nextElement();
			try {
				for (NamingEnumeration ne = server.getDirCtx().search(base, filter, constraints); ne.hasMore();)
					results.addElement(new DirectorySearchResults(((SearchResult) ne.next()).getNameInNamespace()));
			} catch (NamingException ex) {
				IDSTrace.logError("Error in DirectorySearchResultsPanel searching " + base + ": " + ex);
			}
		}
	}

	/** The entries found, as DirectorySearchResults. */
	public Vector getSearchDNs() {
		return results;
	}

	public void finalize() {
		results = null;
	}
}
