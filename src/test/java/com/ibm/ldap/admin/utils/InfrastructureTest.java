/*
 * Logs in to the shared in-memory LDAP server with the root credentials it was started with and
 * checks the layer the panels rest on: reading suffixes, refusing a bad password, schema lookups
 * with inheritance, and the return codes of create, modify, rename and delete. Each test restores
 * the sample data and builds a fresh LDAPServer in login.
 */
package com.ibm.ldap.admin.utils;

import static org.junit.jupiter.api.Assertions.*;

import com.ibm.ldap.IDSConfiguration.IDSServerInfo;
import com.ibm.ldap.IDSUserManagement.IDSUser;
import com.ibm.ldap.admin.dirEntry.IDSSchemaDataManager;
import com.ibm.ldap.admin.dirEntry.ObjectClassNode;
import com.ibm.ldap.admin.dirEntry.SchemaDnNode;
import com.ibm.ldap.admin.dirEntry.ServerNode;

import console.ConsoleRun;

import java.util.Locale;
import java.util.Vector;

import javax.naming.Name;
import javax.naming.directory.BasicAttributes;
import javax.naming.directory.DirContext;
import javax.naming.ldap.LdapName;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The infrastructure the tasks rest on, against the directory stand-in. */
class InfrastructureTest {
	IDSServerInfo info;
	LDAPServer server;

	@BeforeEach
	void login() throws Exception {
		ConsoleRun.reset();
		// The connection info points at the loopback port the shared server listens on.
		info = new IDSServerInfo("local", "127.0.0.1", ConsoleRun.directory().getListenPort());
		server = new LDAPServer(new IDSUser("local", "cn=root", "secret"), info, Locale.ENGLISH);
	}

	@Test
	void loginReadsSuffixesAsNamesAndRefusesABadPassword() throws Exception {
		// Suffixes come back as Name objects, so contains compares parsed DNs rather than strings.
		Vector suffixes = new ServerNode(server, info, new IDSSchemaDataManager()).getSuffixes();
		assertTrue(suffixes.get(0) instanceof Name);
		assertTrue(suffixes.contains(new LdapName("o=sample")));
		// A wrong password yields no directory context rather than an exception reaching the test.
		assertNull(new LDAPServer(new IDSUser("local", "cn=root", "wrong"), info, Locale.ENGLISH).getDirCtx());
	}

	@Test
	void schemaGivesInheritedMustMayAndFindsTypesByAnyName() {
		SchemaDnNode schema = new ServerNode(server, info, new IDSSchemaDataManager()).getSchemaNode();
		ObjectClassNode person = schema.getObjectClassNode("inetOrgPerson");
		// getInheritedAttrs must run first, as it fills the inherited must and may vectors read on
		// the next lines.
		person.getInheritedAttrs(schema.getObjectClassNode());
		assertTrue(person.getVecInheritMust().containsAll(java.util.List.of("sn", "cn")));
		assertTrue(person.getVecInheritMay().containsAll(java.util.List.of("mail", "telephoneNumber")));
		assertTrue(person.getSupVec(schema.getObjectClassNode()).containsAll(java.util.List.of("organizationalPerson", "person", "top")));
		// An alias, the numeric OID and another case of the name all lead to the same definition
		// named cn.
		assertEquals("cn", schema.getAttributeDefNode("commonName").getName());
		assertEquals("cn", schema.getAttributeDefNode("2.5.4.3").getName());
		assertEquals("cn", schema.getAttributeDefNode("CN").getName());
	}

	@Test
	void writesChangeTheDirectoryAndReportFailures() throws Exception {
		BasicAttributes attrs = new BasicAttributes(true);
		attrs.put("objectClass", "organizationalUnit");
		attrs.put("ou", "t");
		Name dn = new LdapName("ou=t,o=sample");
		// createNode returns 0 on success and 1 when the same entry is created again, and
		// deleteNode returns 1 for an entry already gone.
		assertEquals(0, server.createNode(dn, attrs, null));
		assertEquals(1, server.createNode(dn, attrs, null));
		assertEquals(0, server.modify(new BasicAttributes("description", "d"), DirContext.ADD_ATTRIBUTE, dn, null));
		// The renamed entry keeps the description added by the modify just before.
		assertEquals(0, server.rename(dn, new LdapName("ou=t2,o=sample"), null));
		assertEquals("d", ConsoleRun.directory().getEntry("ou=t2,o=sample").getAttributeValue("description"));
		assertEquals(0, server.deleteNode(new LdapName("ou=t2,o=sample"), null));
		assertNull(ConsoleRun.directory().getEntry("ou=t2,o=sample"));
		assertEquals(1, server.deleteNode(new LdapName("ou=t2,o=sample"), null));
	}
}
