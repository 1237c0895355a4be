/*
 * Stand-in for the directory server: the UnboundID in-memory directory server on 127.0.0.1, loaded
 * with schema.ldif and data.ldif from beside this class. It serves the root DSE the console reads
 * and computes the operational attributes ibm-allGroups and ibm-allMembers when they are asked for.
 */
package directory;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;
import com.unboundid.ldap.listener.interceptor.InMemoryInterceptedSearchEntry;
import com.unboundid.ldap.listener.interceptor.InMemoryOperationInterceptor;
import com.unboundid.ldap.sdk.Attribute;
import com.unboundid.ldap.sdk.DN;
import com.unboundid.ldap.sdk.Entry;
import com.unboundid.ldap.sdk.LDAPURL;
import com.unboundid.ldap.sdk.SearchResultEntry;
import com.unboundid.ldap.sdk.SearchScope;
import com.unboundid.ldap.sdk.schema.Schema;
import com.unboundid.ldif.LDIFReader;

public class DirectoryServer extends InMemoryOperationInterceptor {

	static final String[] SUFFIXES = { "o=sample", "cn=pwdpolicy" };
	/** language tags, null-DN searches, member/membership panels, modify DN */
	static final String[] CAPABILITIES = { "1.3.6.1.4.1.4203.1.5.4", "1.3.18.0.2.32.16",
		"1.3.18.0.2.32.26", "1.3.18.0.2.32.31", "1.3.18.0.2.32.35" };
	static final String[] GROUP_ATTRS = { "member", "uniqueMember", "ibm-memberGroup", "memberURL" };

	InMemoryDirectoryServer server;

	/** Starts the server on 127.0.0.1; port 0 takes a free port (see getListenPort()). */
	public static InMemoryDirectoryServer start(int port, String bindDn, String password) throws Exception {
		InMemoryDirectoryServerConfig cfg = new InMemoryDirectoryServerConfig(SUFFIXES);
		cfg.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("ldap",
				InetAddress.getByName("127.0.0.1"), port, null));
		cfg.addAdditionalBindCredentials(bindDn, password);
		cfg.setSchema(new Schema(ldif("schema.ldif").readEntry()));
		cfg.setMaxSizeLimit(500);
		cfg.setCustomRootDSEAttributes(Arrays.asList(
				new Attribute("ibm-supportedCapabilities", CAPABILITIES),
				new Attribute("ibm-enabledCapabilities", CAPABILITIES),
				new Attribute("ibm-slapdSizeLimit", "500"),
				new Attribute("ibm-slapdTimeLimit", "900")));
		DirectoryServer ds = new DirectoryServer();
		cfg.addInMemoryOperationInterceptor(ds);
		ds.server = new InMemoryDirectoryServer(cfg);
		ds.server.importFromLDIF(true, ldif("data.ldif"));
		ds.server.startListening();
		return ds.server;
	}

	static LDIFReader ldif(String name) {
		return new LDIFReader(DirectoryServer.class.getResourceAsStream(name));
	}

	/** Arguments: [port [bindDn [password]]], defaults 3389, cn=root, secret. */
	public static void main(String[] args) throws Exception {
		InMemoryDirectoryServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 3389,
				args.length > 1 ? args[1] : "cn=root", args.length > 2 ? args[2] : "secret");
		System.out.println("Directory stand-in listening on 127.0.0.1:" + s.getListenPort());
		Thread.currentThread().join();
	}

	/** Adds ibm-allGroups / ibm-allMembers to an entry when the search names them. */
	public void processSearchEntry(InMemoryInterceptedSearchEntry result) {
		boolean groups = false, members = false;
		for (String a : result.getRequest().getAttributeList()) {
			groups |= a.equalsIgnoreCase("ibm-allGroups");
			members |= a.equalsIgnoreCase("ibm-allMembers");
		}
		if (!groups && !members)
			return;
		try {
			Map<DN, Entry> all = new LinkedHashMap<DN, Entry>();
			for (String suffix : SUFFIXES)
				for (SearchResultEntry g : server.search(suffix, SearchScope.SUB,
						"(|(member=*)(uniqueMember=*)(ibm-memberGroup=*)(memberURL=*))", GROUP_ATTRS).getSearchEntries())
					all.put(g.getParsedDN(), g);
			Entry e = result.getSearchEntry().duplicate();
			DN dn = e.getParsedDN();
			if (groups) {
				List<String> in = new ArrayList<String>();
				for (DN g : all.keySet())
					if (effective(all, g, new LinkedHashMap<DN, String>()).containsKey(dn))
						in.add(g.toString());
				if (!in.isEmpty())
					e.addAttribute("ibm-allGroups", in);
			}
			if (members && all.containsKey(dn))
				e.addAttribute("ibm-allMembers", effective(all, dn, new LinkedHashMap<DN, String>()).values());
			result.setSearchEntry(e);
		} catch (Exception ex) {
			System.err.println("Directory stand-in: computing ibm-allGroups/ibm-allMembers: " + ex);
		}
	}

	/**
	 * Gathers into found the member DNs of group g (with the entries its member URLs select) and,
	 * through nested groups, of their groups.
	 */
	Map<DN, String> effective(Map<DN, Entry> groups, DN g, Map<DN, String> found) {
		for (String attr : GROUP_ATTRS) {
			String[] values = groups.get(g).getAttributeValues(attr);
			if (values == null)
				continue;
			for (String v : values) {
				try {
					Map<DN, String> named = new LinkedHashMap<DN, String>();
					if (attr.equals("memberURL")) {
						LDAPURL url = new LDAPURL(v);
						for (SearchResultEntry m : server.search(url.getBaseDN().toString(), url.getScope(),
								url.getFilter(), "1.1").getSearchEntries())
							named.put(m.getParsedDN(), m.getDN());
					} else
						named.put(new DN(v.replaceFirst("#'[01]*'B$", "")), v);
					for (Map.Entry<DN, String> m : named.entrySet())
						if (found.put(m.getKey(), m.getValue()) == null && groups.containsKey(m.getKey()))
							effective(groups, m.getKey(), found);
				} catch (Exception ex) {
					// a value that is not a DN or URL, or a URL the server cannot search, names no member
				}
			}
		}
		return found;
	}
}
