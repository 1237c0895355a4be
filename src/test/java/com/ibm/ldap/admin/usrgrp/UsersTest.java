/*
 * Drives the user list and the user panels through scripted console runs against the shared
 * in-memory LDAP server, then checks the stored user entries and the printed panel text. The tests
 * add, copy, edit, rename and delete users under realm1's user container, and check how the list
 * builds its search from the template's class and the realm's own filter. reset restores the
 * sample data before each test, so each one starts from the same three users.
 */
package com.ibm.ldap.admin.usrgrp;

import static org.junit.jupiter.api.Assertions.*;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.sdk.Entry;
import com.unboundid.ldap.sdk.Modification;
import com.unboundid.ldap.sdk.ModificationType;

import console.ConsoleRun;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The users of a realm and one user, and the user rules they rest on. */
class UsersTest {
	static final String USERS = ",ou=users,ou=realm1,o=sample";
	static final String REALM1 = "cn=realm1,ou=realms,o=sample";
	static final String MANAGE = "open com.ibm.ldap.admin.usrgrp.ManageUsersPanel";
	InMemoryDirectoryServer ds;

	/**
	 * Each test sees the same sample data, whatever the earlier tests added, renamed or deleted.
	 */
	@BeforeEach
	void reset() throws Exception {
		ConsoleRun.reset();
		ds = ConsoleRun.directory();
	}

	@Test
	void deletesAndFindsUsers() throws Exception {
		// The 20 extra users bring the realm's list to 23 entries, more than one page of 20 rows.
		for (int i = 10; i < 30; i++)
			ds.add("dn: uid=xuser" + i + USERS, "objectClass: inetOrgPerson", "uid: xuser" + i, "cn: X", "sn: X");
		// Filter *3 leaves xuser13, xuser23 and ruser3; sorted descending they come in that order,
		// so row 2 is ruser3, the user deleted after answer 0 confirms.
		String out = ConsoleRun.run(MANAGE, "filter UserList String1 *3", "sort UserList String1 desc", "select UserList 2",
				"press ContextMenu1.DeleteItem", "answer 0", "show", "sort UserList", "show", "press Search", "set Name ruser2", "ok", "show");
		assertNull(ds.getEntry("uid=ruser3" + USERS));
		assertNotNull(ds.getEntry("uid=ruser1" + USERS));
		// Only the selected row is deleted, and an entry outside the filter such as xuser27 stays.
		assertNotNull(ds.getEntry("uid=xuser27" + USERS));
		// The first Main panel is the show after the delete and the second the show after the sort
		// is cleared, and both must keep the two remaining matches.
		String deleted = out.substring(out.indexOf("== PANEL Main"), out.lastIndexOf("== PANEL Main"));
		String unsorted = out.substring(out.lastIndexOf("== PANEL Main"), out.indexOf("== PANEL Results"));
		for (String list : List.of(deleted, unsorted))
			assertTrue(list.contains("rows 0-1 of 2") && list.contains("xuser13") && list.contains("xuser23"), list);
		String results = out.substring(out.lastIndexOf("== PANEL Results"));
		// The search joins the list's own class and uid filter with the name typed.
		assertTrue(results.contains("(&(&(objectClass=inetOrgPerson)(uid=*))(uid=ruser2))"), results);
		assertTrue(results.contains("rows 0-0 of 1") && results.contains("[0]  ruser2"), results);
	}

	@Test
	void addsAUserUnderTheRealmsContainerWithTheTemplatesClasses() throws Exception {
		// The new user goes under the realm's user container, named by the value newu set in the
		// naming field.
		String out = ConsoleRun.run("open com.ibm.ldap.admin.usrgrp.UserPanel", "next", "set Edit.Naming newu",
				"set Tab1.cn New User", "set Tab1.sn User", "set Tab2.description d", "ok");
		Entry user = ds.getEntry("uid=newu" + USERS);
		// The object classes come from the realm's template, and givenName, never set, gets no
		// empty value written.
		assertTrue(user.hasObjectClass("inetOrgPerson") && user.hasObjectClass("labeledURIObject"), out);
		assertEquals("New User", user.getAttributeValue("cn"));
		assertEquals("User", user.getAttributeValue("sn"));
		assertEquals("d", user.getAttributeValue("description"));
		assertFalse(user.hasAttribute("givenName"));
	}

	@Test
	void editRenamesOnANewNamingValueAndKeepsWhatWasNotTouched() throws Exception {
		// Two mail values let the test check that the edit leaves an untouched multi-valued
		// attribute as it was.
		ds.modify("uid=ruser1" + USERS, new Modification(ModificationType.ADD, "mail", "a@x.org", "b@x.org"));
		// A new naming value renames the entry, set with no value clears givenName, and the second
		// edit opens row 1, the entry whose title is checked as ruser2.
		ConsoleRun.run(MANAGE, "select UserList 0", "press ContextMenu1.EditItem", "set Naming ruser1b",
				"set Tab1.sn Rossi", "set Tab2.givenName", "ok",
				"select UserList 1", "press ContextMenu1.EditItem", "set Tab1.title Boss", "ok");
		assertNull(ds.getEntry("uid=ruser1" + USERS));
		Entry renamed = ds.getEntry("uid=ruser1b" + USERS);
		// uid holds only the new value, not the old one beside it.
		assertEquals(List.of("ruser1b"), List.of(renamed.getAttributeValues("uid")));
		assertEquals("Rossi", renamed.getAttributeValue("sn"));
		assertEquals("Rita Ross", renamed.getAttributeValue("cn"));
		assertFalse(renamed.hasAttribute("givenName"));
		assertEquals(List.of("a@x.org", "b@x.org"), List.of(renamed.getAttributeValues("mail")));
		assertEquals("Boss", ds.getEntry("uid=ruser2" + USERS).getAttributeValue("title"));
	}

	@Test
	void editObscuresThePasswordAndWritesTheMultipleValuesDialogsValues() throws Exception {
		// The password gives the edit panel a value to show obscured.
		ds.modify("uid=ruser2" + USERS, new Modification(ModificationType.REPLACE, "userPassword", "pw2"));
		// The values entered in the mail dialog replace the entry's mail values when the panel is
		// saved.
		String out = ConsoleRun.run(MANAGE, "select UserList 1", "press ContextMenu1.EditItem", "show",
				"press Tab1.MultipleValuesmail", "set Attribute s1@x.org", "press Add", "set Attribute s2@x.org",
				"press Add", "press OK", "ok");
		assertTrue(out.contains("STRING Tab1.userPassword \"userPassword\" = ****"), out);
		assertEquals(List.of("s1@x.org", "s2@x.org"), List.of(ds.getEntry("uid=ruser2" + USERS).getAttributeValues("mail")));
	}

	@Test
	void copyTakesTheSourcesValuesAndRefusesAnExistingName() throws Exception {
		// The filter *2 leaves ruser2 as row 0, the copy's source; the name ruser3 is taken, so a
		// message appears and answer 0 dismisses it before a free name is typed.
		String out = ConsoleRun.run(MANAGE, "filter UserList String1 *2", "select UserList 0", "press ContextMenu1.CopyItem",
				"set Naming ruser3", "ok", "answer 0", "set Naming copyu", "set Tab1.cn Copy User", "ok");
		assertTrue(out.contains("A user with this name already exists"), out);
		// The refused copy leaves ruser3's cn as it was.
		assertEquals("Tom Tate", ds.getEntry("uid=ruser3" + USERS).getAttributeValue("cn"));
		Entry copy = ds.getEntry("uid=copyu" + USERS);
		assertTrue(copy.hasObjectClass("inetOrgPerson"));
		assertEquals("Copy User", copy.getAttributeValue("cn"));
		// sn and givenName come from the source ruser2, while only cn was typed.
		assertEquals("Stone", copy.getAttributeValue("sn"));
		assertEquals("Sam", copy.getAttributeValue("givenName"));
	}

	@Test
	void userListTakesTheTemplateClassAndTheRealmFilter() throws Exception {
		// Tiny matches (sn=T*) but has only the person class, not the template's inetOrgPerson.
		ds.add("dn: cn=Tiny" + USERS, "objectClass: person", "cn: Tiny", "sn: Tiny");
		ds.modify(REALM1, new Modification(ModificationType.REPLACE, "ibm-realmUserSearchFilter", "(sn=T*)"));
		String with = ConsoleRun.run(MANAGE, "show");
		ds.modify(REALM1, new Modification(ModificationType.DELETE, "ibm-realmUserSearchFilter"));
		String without = ConsoleRun.run(MANAGE, "show");
		// With the realm filter only ruser3 passes among the inetOrgPerson users; without it all
		// three show, and Tiny shows in neither run because the template's class is still
		// required.
		assertTrue(with.contains("rows 0-0 of 1") && with.contains("[0]  ruser3"), with);
		assertTrue(without.contains("rows 0-2 of 3") && !without.contains("Tiny"), without);
	}
}
