/*
 * Drives the group panels through scripted console runs against the shared in-memory LDAP server,
 * then checks the stored group entries and the printed panel text. Each test starts from the
 * sample data restored in reset. The string constants build the DNs and the open command the
 * scripts use, and members reads a group's member values back for the assertions.
 */
package com.ibm.ldap.admin.usrgrp;

import static org.junit.jupiter.api.Assertions.*;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.sdk.Modification;
import com.unboundid.ldap.sdk.ModificationType;

import console.ConsoleRun;

import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The groups of a realm, one group and the user picker, and the member rules. */
class GroupsTest {
	static final String GROUPS = ",ou=groups,ou=realm1,o=sample";
	static final String USERS = ",ou=users,ou=realm1,o=sample";
	static final String MANAGE = "open com.ibm.ldap.admin.usrgrp.ManageGroupsPanel";
	InMemoryDirectoryServer ds;

	/**
	 * Restoring the snapshot before every test keeps one test's deletes and renames from reaching
	 * the next, while the server itself is started only once and shared.
	 */
	@BeforeEach
	void reset() throws Exception {
		ConsoleRun.reset();
		ds = ConsoleRun.directory();
	}

	/**
	 * Fails the test with a NullPointerException when the group entry is missing or has no member
	 * value, because List.of rejects a null array.
	 */
	List<String> members(String cn) throws Exception {
		return List.of(ds.getEntry("cn=" + cn + GROUPS).getAttributeValues("member"));
	}

	@Test
	void deletesAndFindsGroups() throws Exception {
		// The filter *2 leaves only rgroup2 in the table, so row 0 is the group deleted; answer 0
		// takes the first button of the confirmation box, and the search then runs on the name
		// rgroup*.
		String out = ConsoleRun.run(MANAGE, "filter Table1 String1 *2", "sort Table1 String1", "select Table1 0",
				"press ContextMenu1.DeleteItem", "answer 0", "show", "press Search", "set Name rgroup*", "ok", "show");
		assertNull(ds.getEntry("cn=rgroup2" + GROUPS));
		assertNotNull(ds.getEntry("cn=rgroup1" + GROUPS));
		// The main panel's text lies between its header and the first Results header, and with
		// rgroup2 gone the filtered table has no rows left.
		String main = out.substring(out.indexOf("== PANEL Main"), out.indexOf("== PANEL Results"));
		assertTrue(main.contains("rows none of 0"), main);
		// lastIndexOf takes the Results panel printed by the final show, which lists only rgroup1
		// for the pattern rgroup*.
		String results = out.substring(out.lastIndexOf("== PANEL Results"));
		assertTrue(results.contains("(cn=rgroup*)") && results.contains("rows 0-0 of 1") && results.contains("[0]  rgroup1"), results);
	}

	@Test
	void editRenamesTheGroupAndDropsARemovedMember() throws Exception {
		// Row 0 of Table2 is the first member, so removing it leaves ruser2 as the only member of
		// the renamed group.
		ConsoleRun.run(MANAGE, "select Table1 0", "press ContextMenu1.EditItem", "set GrpName grpB",
				"select Table2 0", "press ContextMenu1.RemoveItem", "ok");
		// The rename moves the entry, and cn then holds only the new value rather than the new one
		// beside rgroup1.
		assertNull(ds.getEntry("cn=rgroup1" + GROUPS));
		assertEquals(List.of("grpB"), List.of(ds.getEntry("cn=grpB" + GROUPS).getAttributeValues("cn")));
		assertEquals(List.of("uid=ruser2" + USERS), members("grpB"));
	}

	@Test
	void anotherRealmChosenOnGoingBackDropsTheUsersPickedBefore() throws Exception {
		// realm2 takes its users from ou=people,o=sample but shares realm1's group container, so
		// members can still read grpR from GROUPS.
		ds.add("dn: cn=realm2,ou=realms,o=sample", "objectClass: top", "objectClass: ibm-realm", "cn: realm2",
				"ibm-realmUserTemplate: cn=usertemplate,ou=templates,o=sample", "ibm-realmUserContainer: ou=people,o=sample",
				"ibm-realmGroupContainer: ou=groups,ou=realm1,o=sample");
		// ruser2 is picked while realm1 is chosen; going back and choosing realm2 must empty the
		// picked table before jdoe is picked by name from realm2's users.
		String out = ConsoleRun.run("open com.ibm.ldap.admin.usrgrp.GroupPanel", "set GroupName.String1 grpR", "next",
				"press Edit.ContextMenu1.AddItem", "set String1 ruser2", "ok", "back", "select GroupName.RealmList realm2",
				"next", "show", "press Edit.ContextMenu1.AddItem", "set String1 jdoe", "ok", "ok");
		// The deeper indent belongs to the table nested in the Edit group.
		assertTrue(out.contains("TABLE Edit.Table2\n      rows none of 0"), out);
		assertEquals(List.of("uid=jdoe,ou=people,o=sample"), members("grpR"));
	}

	@Test
	void sortAndFilterOfTheUserTableWorkTogether() throws Exception {
		// Sorted descending with the filter cleared, all three users show from ruser3 down to
		// ruser1; filtering on *2 again leaves ruser2, and that filter stays when the sort is
		// cleared and then set again.
		String out = ConsoleRun.run("open com.ibm.ldap.admin.usrgrp.GroupPanel", "set GroupName.String1 grpS", "next",
				"press Edit.ContextMenu1.AddItem", "select Options Advanced", "sort AvailGroup Column2 desc",
				"filter AvailGroup Column2 *2", "filter AvailGroup", "show", "filter AvailGroup Column2 *2",
				"sort AvailGroup", "show", "sort AvailGroup Column2 desc", "show", "select AvailGroup 0", "ok", "ok");
		// shown[k] is the text printed after the k-th show, since each echoed show command splits
		// the output.
		String[] shown = out.split("> show");
		assertTrue(shown[1].contains("rows 0-2 of 3") && shown[1].contains("[0]  ruser3") && shown[1].contains("[2]  ruser1"), out);
		assertTrue(shown[2].contains("rows 0-0 of 1") && shown[2].contains("[0]  ruser2"), shown[2]);
		assertTrue(shown[3].contains("rows 0-0 of 1") && shown[3].contains("[0]  ruser2"), shown[3]);
		assertEquals(List.of("uid=ruser2" + USERS), members("grpS"));
	}

	@Test
	void picksUsersByNameOrFromTheTable() throws Exception {
		// A password on ruser2 gives the read-only view a value to print as ****.
		ds.modify("uid=ruser2" + USERS, new Modification(ModificationType.REPLACE, "userPassword", "pw2"));
		// Row 1 of the available users is viewed and closed, the name nobody is refused with a
		// message, ruser2 is then picked by name, and a second add picks row 1 of the advanced
		// table.
		String out = ConsoleRun.run("open com.ibm.ldap.admin.usrgrp.GroupPanel", "set GroupName.String1 grpE", "next",
				"press Edit.ContextMenu1.AddItem", "select AvailGroup 1", "press ContextMenu1.ViewItem", "show", "ok",
				"set String1 nobody", "ok", "answer 0", "set String1 ruser2", "ok",
				"press Edit.ContextMenu1.AddItem", "select Options Advanced", "select AvailGroup 1", "ok", "ok");
		assertTrue(out.contains("STRING Tab1.cn \"cn\" = Sam Stone  (read-only)"), out);
		assertTrue(out.contains("STRING Tab1.userPassword \"userPassword\" = ****  (read-only)"), out);
		assertTrue(out.contains("Enter the name of a user of the realm."), out);
		// Set.copyOf compares the members without regard to their order.
		assertEquals(Set.of("uid=ruser2" + USERS, "uid=ruser3" + USERS), Set.copyOf(members("grpE")));
	}

	@Test
	void anEmptyGroupHoldsTheRealmAsPlaceholderUntilUsersAreAdded() throws Exception {
		// Selecting rows 0 and 1 and removing them takes away both members of rgroup1.
		ConsoleRun.run(MANAGE, "select Table1 0", "press ContextMenu1.EditItem", "select Table2 0,1",
				"press ContextMenu1.RemoveItem", "ok");
		// Emptied of users, the group keeps the realm DN as its only member value instead of
		// having none.
		assertEquals(List.of("cn=realm1,ou=realms,o=sample"), members("rgroup1"));
		String out = ConsoleRun.run(MANAGE, "select Table1 0", "press ContextMenu1.EditItem", "show",
				"press ContextMenu1.AddItem", "set String1 ruser1", "ok", "ok");
		// The placeholder is not listed in the member table, and adding ruser1 replaces it rather
		// than joining it.
		assertTrue(out.contains("TABLE Table2\n    rows none of 0"), out);
		assertEquals(List.of("uid=ruser1" + USERS), members("rgroup1"));
	}
}
