/*
 * Tests realm management, the user template wizard and UserAdminNode's reading of realms and
 * templates against the sample directory. Three kinds of test appear. Panel tests run ConsoleRun
 * scripts and then read entries from ds. Wizard tests check the ibm-templateTab values the wizard
 * writes, in the form "number:name:attr,attr". Direct tests build a UserAdminNode with node() and
 * check the RealmObject it returns, including what happens when the template is gone or holds
 * malformed tab values.
 */
package com.ibm.ldap.admin.usrAdmin;

import static org.junit.jupiter.api.Assertions.*;

import com.ibm.ldap.IDSConfiguration.IDSServerInfo;
import com.ibm.ldap.IDSUserManagement.IDSUser;
import com.ibm.ldap.admin.dirEntry.IDSSchemaDataManager;
import com.ibm.ldap.admin.dirEntry.ServerNode;
import com.ibm.ldap.admin.utils.LDAPServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.sdk.Entry;
import com.unboundid.ldap.sdk.Modification;
import com.unboundid.ldap.sdk.ModificationType;

import console.ConsoleRun;

import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Realms and the user template wizard, and the realm and template reading they rest on. */
class RealmTemplateTest {
	static final String REALM1 = "cn=realm1,ou=realms,o=sample";
	static final String TEMPLATE = "cn=usertemplate,ou=templates,o=sample";
	/**
	 * The in-memory server, fetched again after each reset.
	 */
	InMemoryDirectoryServer ds;

	@BeforeEach
	void reset() throws Exception {
		ConsoleRun.reset();
		ds = ConsoleRun.directory();
	}

	/**
	 * Builds a node connected to the test server. init runs after setServerNode, so the server is
	 * already attached when the node initialises.
	 */
	UserAdminNode node() {
		IDSServerInfo info = new IDSServerInfo("local", "127.0.0.1", ds.getListenPort());
		LDAPServer server = new LDAPServer(new IDSUser("local", "cn=root", "secret"), info, Locale.ENGLISH);
		UserAdminNode node = new UserAdminNode();
		node.setServerNode(new ServerNode(server, info, new IDSSchemaDataManager()));
		node.init();
		return node;
	}

	@Test
	void addsEditsAndDeletesRealms() throws Exception {
		// Adds realm2, which lists at row 1 after realm1. Row 1 is then edited: the template is
		// cleared and a search filter set. Row 0, realm1, is then deleted.
		String out = ConsoleRun.run("open com.ibm.ldap.admin.usrAdmin.ManageRealmPanel",
				"press ContextMenu1.AddItem", "set Realm realm2", "set ParentDN ou=realms,o=sample",
				"set UserTemplate " + TEMPLATE, "set UserContainer ou=users,ou=realm1,o=sample",
				"set GroupContainer ou=groups,ou=realm1,o=sample", "ok",
				"select tblRealm 1", "press ContextMenu1.EditItem", "set UserTemplate", "set UserSearchFilter (sn=*)", "ok",
				"select tblRealm 0", "press ContextMenu1.DeleteItem", "answer 0", "show");
		assertNull(ds.getEntry(REALM1));
		Entry realm = ds.getEntry("cn=realm2,ou=realms,o=sample");
		assertTrue(realm.hasObjectClass("ibm-realm"));
		assertEquals("ou=users,ou=realm1,o=sample", realm.getAttributeValue("ibm-realmUserContainer"));
		assertEquals("ou=groups,ou=realm1,o=sample", realm.getAttributeValue("ibm-realmGroupContainer"));
		assertEquals("(sn=*)", realm.getAttributeValue("ibm-realmUserSearchFilter"));
		// Clearing UserTemplate in the edit removes the attribute instead of writing an empty
		// value.
		assertFalse(realm.hasAttribute("ibm-realmUserTemplate"));
		// Only the last Main listing is checked, so the realm list printed after the delete shows
		// realm2 alone.
		String list = out.substring(out.lastIndexOf("== PANEL Main"));
		assertTrue(list.contains("[0]  cn=realm2,ou=realms,o=sample") && !list.contains("cn=realm1"), list);
	}

	@Test
	void realmDialogStaysOpenOnABadDnOrAnExistingRealm() throws Exception {
		// The first ok is refused for the bad parent DN and the second because realm1 already
		// exists; after each refusal the dialog stays open.
		String out = ConsoleRun.run("open com.ibm.ldap.admin.usrAdmin.ManageRealmPanel",
				"press ContextMenu1.AddItem", "set Realm realm1", "set ParentDN not a dn",
				"set UserContainer ou=users,ou=realm1,o=sample", "set GroupContainer ou=groups,ou=realm1,o=sample", "ok",
				"answer 0", "set ParentDN ou=realms,o=sample", "ok", "answer 0", "show");
		// Counts the rejections: "a rejected: b rejected: c" splits into 3 pieces, so 2
		// rejections.
		assertEquals(2, out.split("rejected: ").length - 1, out);
		assertTrue(out.contains("The DN is not valid.") && out.contains("== PANEL AddRealm"), out);
	}

	@Test
	void wizardCreatesTheTemplateWithItsTabsInOrder() throws Exception {
		// Walks four pages: name, classes, naming attribute, tabs. Tab Extra is added then
		// removed. The expected values show which attributes the list indexes pick.
		ConsoleRun.run("open com.ibm.ldap.admin.usrAdmin.EditTemplatePanel",
				"set AddTemplateName.txtTemplateName t2", "set AddTemplateName.txtFullDn ou=templates,o=sample", "next",
				"select AddTemplateClass.SelStructClass inetOrgPerson", "select AddTemplateClass.AvailAux 2",
				"press AddTemplateClass.btnAddAux", "next", "select AddTemplateNaming.NamingAttr uid", "next",
				"set AddTemplateTabs.TabName Work", "press AddTemplateTabs.btnAddTab",
				"select AddTemplateTabs.AvailAttr 12", "press AddTemplateTabs.btnAddAttr",
				"select AddTemplateTabs.AvailAttr 0", "press AddTemplateTabs.btnAddAttr",
				"set AddTemplateTabs.TabName Extra", "press AddTemplateTabs.btnAddTab", "press AddTemplateTabs.btnRemoveTab",
				"set AddTemplateTabs.TabName Home", "press AddTemplateTabs.btnAddTab",
				"select AddTemplateTabs.AvailAttr 5", "press AddTemplateTabs.btnAddAttr", "ok");
		Entry t = ds.getEntry("cn=t2,ou=templates,o=sample");
		assertTrue(t.hasObjectClass("ibm-userTemplate"));
		// The structural class comes before the added auxiliary one.
		assertEquals(List.of("inetOrgPerson", "labeledURIObject"), List.of(t.getAttributeValues("ibm-templateObjectClass")));
		assertEquals("uid", t.getAttributeValue("ibm-templateNamingAttribute"));
		// Home is numbered 2 because the removed Extra tab leaves no gap in the numbers.
		assertEquals(Set.of("1:Work:uid,cn", "2:Home:labeledURI"), Set.of(t.getAttributeValues("ibm-templateTab")));
	}

	@Test
	void selectingATabShowsItsAttributesAndRemoveActsOnThem() throws Exception {
		// After building Work (cn, sn) and Home (labeledURI), it selects each tab and removes one
		// of its attributes.
		String out = ConsoleRun.run("open com.ibm.ldap.admin.usrAdmin.EditTemplatePanel",
				"set AddTemplateName.txtTemplateName t4", "set AddTemplateName.txtFullDn ou=templates,o=sample", "next",
				"select AddTemplateClass.SelStructClass inetOrgPerson", "next", "select AddTemplateNaming.NamingAttr cn", "next",
				"set AddTemplateTabs.TabName Work", "press AddTemplateTabs.btnAddTab",
				"select AddTemplateTabs.AvailAttr 0", "press AddTemplateTabs.btnAddAttr",
				"select AddTemplateTabs.AvailAttr 8", "press AddTemplateTabs.btnAddAttr",
				"set AddTemplateTabs.TabName Home", "press AddTemplateTabs.btnAddTab",
				"select AddTemplateTabs.AvailAttr 5", "press AddTemplateTabs.btnAddAttr",
				"select AddTemplateTabs.Tabs 0", "show", "select AddTemplateTabs.TabAttr 1", "press AddTemplateTabs.btnRemoveAttr",
				"select AddTemplateTabs.Tabs 1", "select AddTemplateTabs.TabAttr 0", "press AddTemplateTabs.btnRemoveAttr", "ok");
		// Selecting tab 0 fills TabAttr with that tab's attributes in the order they were added.
		assertTrue(out.contains("TabAttr \"Attributes of the tab\" =   values: [0] cn [1] sn\n"), out);
		// A tab with no attributes left is still written, with an empty list after the last colon.
		assertEquals(Set.of("1:Work:cn", "2:Home:"), Set.of(ds.getEntry("cn=t4,ou=templates,o=sample").getAttributeValues("ibm-templateTab")));
	}

	@Test
	void templateWizardKeepsAPageUntilItsValuesAreGiven() throws Exception {
		// Next on the empty first page is refused. On the naming page, reached with no naming
		// attribute chosen, next and ok are refused too. Cancel then leaves nothing written.
		String out = ConsoleRun.run("open com.ibm.ldap.admin.usrAdmin.EditTemplatePanel", "next", "answer 0",
				"set AddTemplateName.txtTemplateName t3", "set AddTemplateName.txtFullDn ou=templates,o=sample", "next",
				"next", "next", "answer 0", "ok", "answer 0", "cancel");
		assertTrue(out.contains("stays on page AddTemplateName\n") && out.contains("stays on page AddTemplateNaming"), out);
		assertTrue(out.contains("rejected: "), out);
		assertNull(ds.getEntry("cn=t3,ou=templates,o=sample"));
	}

	@Test
	void userAdminNodeReadsTheRealmsContainersAndTemplate() throws Exception {
		UserAdminNode node = node();
		// The sample holds one realm, realm1, whose fields are filled from its own entry and from
		// the template it names.
		List realms = node.getObjectList("objectclass=ibm-realm");
		assertEquals(1, realms.size());
		RealmObject realm = (RealmObject) realms.get(0);
		assertEquals(REALM1, realm.getRealmDN());
		assertEquals("realm1", realm.getRealmName());
		assertEquals(TEMPLATE, realm.getTemplateDN());
		assertEquals("ou=users,ou=realm1,o=sample", realm.getUserCntr());
		assertEquals("ou=groups,ou=realm1,o=sample", realm.getGrpCntr());
		assertEquals("(uid=*)", realm.getUsrSrchFilter());
		assertEquals("uid", realm.getNamingAttrs());
		assertEquals("inetOrgPerson", realm.getTemplateUserObjectClass());
		assertEquals(List.of("Business", "Personal"), realm.getTemplateTabs());
		assertEquals(List.of("givenName", "displayName", "labeledURI", "description"), realm.getTemplateTabAttrs().get("Personal"));
		// A realm DN with no entry gives null.
		assertNull(node.checkRealmDn("cn=none,ou=realms,o=sample"));
		ds.modify(REALM1, new Modification(ModificationType.DELETE, "ibm-realmUserTemplate"));
		// With the template reference gone, the template-derived fields are empty strings and an
		// empty list, not null.
		RealmObject bare = node.getRealmObject(REALM1);
		assertEquals("", bare.getTemplateDN());
		assertEquals("", bare.getNamingAttrs());
		assertTrue(bare.getTemplateTabs().isEmpty());
	}

	@Test
	void templateTabsReadBackInTheirNumberOrder() throws Exception {
		// Tabs are ordered by number, so 1, 2, 10 instead of the string order 1, 10, 2. "bad
		// value" and "x:Nan:sn" are skipped. "sn, title" is split at the comma and the parts
		// trimmed.
		ds.modify(TEMPLATE, new Modification(ModificationType.REPLACE, "ibm-templateTab",
				"10:Ten:mail", "2:Two:sn, title", "1:One:cn", "bad value", "x:Nan:sn"));
		RealmObject realm = node().getRealmObject(REALM1);
		assertEquals(List.of("One", "Two", "Ten"), realm.getTemplateTabs());
		assertEquals(List.of("sn", "title"), realm.getTemplateTabAttrs().get("Two"));
	}
}
