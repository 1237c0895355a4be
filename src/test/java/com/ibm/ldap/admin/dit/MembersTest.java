/*
 * Drives the directory browser through ConsoleRun command scripts and checks two things: the
 * console output and the group entries read back from the in-memory directory. The scripts use
 * commands such as open, select, press, set, answer, ok and show. browse builds the shared
 * navigation prefix and appends each test's own steps. values turns one attribute into a
 * lower-cased sorted set, so comparisons ignore case and value order. The tests cover static
 * members, member URLs, nested groups, the memberships of a single entry, and which changes reach
 * the server when edits cancel each other out.
 */
package com.ibm.ldap.admin.dit;

import static org.junit.jupiter.api.Assertions.*;

import com.unboundid.ldap.sdk.Entry;

import console.ConsoleRun;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Managing the members of a group, its member URLs and the memberships of an entry, and the changes they send. */
class MembersTest {
	/**
	 * Suffixes joined to an RDN to make full DNs, e.g. "uid=alee" + PEOPLE gives
	 * uid=alee,ou=people,o=sample.
	 */
	static final String PEOPLE = ",ou=people,o=sample", GROUPS = ",ou=groups,o=sample";

	@BeforeEach
	void sample() throws Exception {
		// Puts the sample entries back before every test, because the assertions compare exact
		// value sets that earlier tests change.
		ConsoleRun.reset();
	}

	/** In the browser, expands o=sample and its child at row ou, opens item on the entry at row, then runs lines. */
	static String browse(int ou, int row, String item, String... lines) throws Exception {
		// Row 1 is expanded first. The ou and row numbers are then positions in the table as it
		// stands after that expansion, and after the second expansion for row.
		List<String> l = new ArrayList<>(List.of("open com.ibm.ldap.admin.dit.DITMain", "select Table1 1",
				"press ContextMenu1.ExpandItem", "select Table1 " + ou, "press ContextMenu1.ExpandItem",
				"select Table1 " + row, "press ContextMenu1." + item));
		l.addAll(List.of(lines));
		// The tests search the returned console text with contains and lastIndexOf, so every
		// assertion depends on the wording of that output.
		return ConsoleRun.run(l.toArray(new String[0]));
	}

	/** The values of attr in the entry dn, lower-cased. */
	static Set<String> values(String dn, String attr) throws Exception {
		// The entry is used without a null check, so dn must name an entry that exists.
		Entry e = ConsoleRun.directory().getEntry(dn);
		Set<String> s = new TreeSet<>();
		// An absent attribute gives an empty set, so a test can assert that every value was taken
		// out.
		if (e.hasAttribute(attr))
			for (String v : e.getAttributeValues(attr))
				s.add(v.toLowerCase());
		// The sorted set gives assertEquals failure messages a stable order; Set equality itself
		// ignores the implementation.
		return s;
	}

	@Test
	void membersAreAddedRemovedAndApplied() throws Exception {
		// Adds alee, loads the member table, removes row 1, applies, then lists the effective
		// members. The final check shows that row 1 held jdoe. Each "answer 0" accepts the prompt
		// raised by the step before it.
		String out = browse(2, 0, "ManageMemberItem", "set static_members.strMemberDN uid=alee" + PEOPLE,
				"press static_members.SM_Add_Button", "ok", "press static_members.ContextMenu1.LoadItem", "answer 0",
				"select static_members.SM_memberTable 1", "press static_members.ContextMenu1.RemoveItem", "answer 0",
				"press Buttons1.Members_Apply_btn", "press Effective_members.ContextMenu1.LoadItem", "show", "cancel");
		// lastIndexOf picks the table printed by the final show, after Apply, not any earlier
		// listing in the transcript.
		String effective = out.substring(out.lastIndexOf("Effective_members.EffectiveMembersTable"));
		assertTrue(effective.contains("uid=alee" + PEOPLE) && effective.contains("uid=mdupont" + PEOPLE), effective);
		assertFalse(effective.contains("uid=jdoe"), effective);
		// The server agrees with the panel: the add of alee and the removal of jdoe went out in
		// one Apply.
		assertEquals(Set.of("uid=alee" + PEOPLE, "uid=mdupont" + PEOPLE), values("cn=admins" + GROUPS, "member"));
	}

	@Test
	void memberUrlEntriesAreEffectiveMembers() throws Exception {
		String out = browse(2, 1, "ManageMemberItem", "press Effective_members.ContextMenu1.LoadItem", "show", "cancel");
		String effective = out.substring(out.lastIndexOf("Effective_members.EffectiveMembersTable"));
		// The effective table prints 20 rows per page, so "rows 0-19 of 25" means the URL matched
		// 25 entries and only the first page is shown.
		assertTrue(effective.contains("rows 0-19 of 25") && effective.contains("uid=jdoe" + PEOPLE), effective);
	}

	@Test
	void memberUrlIsAddedUnderABrowsedBase() throws Exception {
		// The Browse button opens a second tree, where row 5 after expanding row 0 is ou=realm1,
		// as the expected URL shows. "Single level" must come out as the scope word "one".
		String out = browse(2, 1, "ManageMemberItem", "press Dynamic_group_filters.ContextMenu1.AddItem",
				"press Add_Browse_Button", "select Table1 0", "press ContextMenu1.ExpandItem", "select Table1 5",
				"press ContextMenu1.SelectItem", "set strFilter (uid=ruser1)", "select Scope Single level", "ok", "show", "ok");
		assertTrue(out.contains("[1]  ldap:///ou=realm1,o=sample??one?(uid=ruser1)"), out);
		// The existing URL stays next to the new one, so adding never replaces earlier URLs.
		assertEquals(Set.of("ldap:///ou=people,o=sample??one?(objectclass=inetorgperson)",
				"ldap:///ou=realm1,o=sample??one?(uid=ruser1)"), values("cn=everyone" + GROUPS, "memberURL"));
	}

	@Test
	void entryIsAddedToAndRemovedFromGroups() throws Exception {
		// The entry at row 1 is jdoe, as the assertions show. It is added to the groups at rows 2
		// and 4 of the group browser, then removed from row 2 of Current_Groups, which is
		// cn=admins.
		String out = browse(4, 1, "ManageMembershipsItem", "select Static_memberships.Suffixes_List o=sample",
				"press Static_memberships.Memships_Browse_groups", "select Table1 2,4", "press ContextMenu1.SelectItem", "ok",
				"press Static_memberships.ContextMenu1.LoadItem", "answer 0", "show",
				"select Static_memberships.Current_Groups 2", "press Static_memberships.ContextMenu1.RemoveItem", "answer 0", "ok");
		assertTrue(out.contains("[2]  cn=admins" + GROUPS), out);
		String jdoe = "uid=jdoe" + PEOPLE;
		// The same entry lands in uniqueMember for staff but in member for rgroup2, so membership
		// edits write a different attribute depending on the group.
		assertEquals(Set.of("uid=alee" + PEOPLE, "uid=user01" + PEOPLE, jdoe), values("cn=staff" + GROUPS, "uniqueMember"));
		assertEquals(Set.of("uid=ruser3,ou=users,ou=realm1,o=sample", jdoe), values("cn=rgroup2,ou=groups,ou=realm1,o=sample", "member"));
		assertEquals(Set.of("uid=mdupont" + PEOPLE), values("cn=admins" + GROUPS, "member"));
	}

	@Test
	void aGroupPickedAgainIsNotQueuedWithTheNewOne() throws Exception {
		// Loads user01's current groups first, so picking rows 2 and 4 again brings in a group
		// already listed. The warning is answered and the other group is still saved.
		String out = browse(4, 3, "ManageMembershipsItem", "press Static_memberships.ContextMenu1.LoadItem",
				"select Static_memberships.Suffixes_List o=sample", "press Static_memberships.Memships_Browse_groups",
				"select Table1 2,4", "press ContextMenu1.SelectItem", "answer 0", "ok");
		assertTrue(out.contains("Some of the selected groups are already in the list.") && out.contains("The changes were saved."), out);
		assertTrue(values("cn=rgroup2,ou=groups,ou=realm1,o=sample", "member").contains("uid=user01" + PEOPLE));
	}

	@Test
	void memberUrlBuiltFromBaseScopeAndFilter() throws Exception {
		// Edits the existing URL and switches its scope to Object. It then tries three adds: a bad
		// DN, which is refused; a URL equal to the edited one, which is refused as a duplicate;
		// and a realm1 subtree URL, which is kept.
		String out = browse(2, 1, "ManageMemberItem", "select Dynamic_group_filters.DynamicTable 0",
				"press Dynamic_group_filters.ContextMenu1.EditItem", "show", "select Scope Object", "ok",
				"press Dynamic_group_filters.ContextMenu1.AddItem", "set BaseDN not a dn", "set strFilter (uid=ruser*)", "ok", "answer 0",
				"set BaseDN ou=people,o=sample", "select Scope Object", "set strFilter (objectClass=inetOrgPerson)", "ok", "answer 0",
				"set BaseDN ou=realm1,o=sample", "select Scope Subtree", "set strFilter (uid=ruser*)", "ok", "ok");
		// The show after Edit proves the stored URL was parsed back into its base, its scope radio
		// ("Single level" selected) and its filter.
		assertTrue(out.contains("BaseDN \"Base DN\" = ou=people,o=sample") && out.contains("GROUP Single level  (selected)")
				&& out.contains("strFilter \"Filter\" = (objectClass=inetOrgPerson)"), out);
		assertTrue(out.contains("The value is not a valid distinguished name."), out);
		assertTrue(out.contains("The value is already in the list."), out);
		// Object becomes "base" and Subtree becomes "sub" in the written URLs.
		assertEquals(Set.of("ldap:///ou=people,o=sample??base?(objectclass=inetorgperson)",
				"ldap:///ou=realm1,o=sample??sub?(uid=ruser*)"), values("cn=everyone" + GROUPS, "memberURL"));
	}

	@Test
	void memberChangesAddedAndRemovedInOneGo() throws Exception {
		// added then removed is not sent; removed then added back is not sent
		browse(2, 0, "ManageMemberItem", "set static_members.strMemberDN uid=user01" + PEOPLE,
				"press static_members.SM_Add_Button", "ok", "press static_members.ContextMenu1.LoadItem", "answer 0",
				"select static_members.SM_memberTable 0", "press static_members.ContextMenu1.RemoveItem", "answer 0",
				"select static_members.SM_memberTable 0", "press static_members.ContextMenu1.RemoveItem", "answer 0",
				"set static_members.strMemberDN uid=jdoe" + PEOPLE, "press static_members.SM_Add_Button",
				"set static_members.strMemberDN uid=alee" + PEOPLE, "press static_members.SM_Add_Button", "ok");
		// admins began with jdoe and mdupont. user01 was added then removed, and jdoe was removed
		// then added back, so alee is the only real change.
		assertEquals(Set.of("uid=jdoe" + PEOPLE, "uid=mdupont" + PEOPLE, "uid=alee" + PEOPLE), values("cn=admins" + GROUPS, "member"));
		// remove all, then add: only the new value is left
		browse(2, 2, "ManageMemberItem", "press Nested_groups.ContextMenu1.RemoveAllItem", "answer 0",
				"set Nested_groups.strNestedGrpDN cn=staff" + GROUPS, "press Nested_groups.NG_Add_Button", "ok");
		// Remove all followed by an add leaves ibm-memberGroup of managers holding staff alone.
		assertEquals(Set.of("cn=staff" + GROUPS), values("cn=managers" + GROUPS, "ibm-memberGroup"));
		// a value the server holds already: refused, and nothing of the request is written;
		// once it is taken out, Apply again sends the rest
		String exists = "A value of uniquemember already exists", out = browse(2, 3, "ManageMemberItem",
				"set static_members.strUniqueMember uid=alee" + PEOPLE, "press static_members.uniqueMemberAdd", "ok",
				"set static_members.strUniqueMember uid=jdoe" + PEOPLE, "press static_members.uniqueMemberAdd",
				"press Buttons1.Members_Apply_btn", "answer 0", "select static_members.uniqueMembeTable 0",
				"press static_members.ContextMenu2.RemoveItem", "answer 0", "press Buttons1.Members_Apply_btn", "cancel");
		// The message appears exactly once. The first Apply is refused as a whole because alee is
		// already a member; after alee is removed from the request, the second Apply adds jdoe
		// without error.
		assertTrue(out.contains(exists) && out.indexOf(exists) == out.lastIndexOf(exists), out);
		assertEquals(Set.of("uid=alee" + PEOPLE, "uid=user01" + PEOPLE, "uid=jdoe" + PEOPLE),
				values("cn=staff" + GROUPS, "uniqueMember"));
	}
}
