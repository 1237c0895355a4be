/*
 * Drives the directory browser and its editor through console scripts, then checks the result in
 * the console output or by reading entries straight from the directory. Most tests start from
 * people(), which opens the browser, expands down to ou=people,o=sample and then appends the
 * test's own commands. Every row index in those commands counts from the listing that prefix
 * leaves. After a run, entry() looks up the changed DNs, and a null result means the entry is
 * gone. ConsoleRun.reset() runs before each test, so each script starts from the sample data
 * rather than from an earlier test's edits.
 */
package com.ibm.ldap.admin.dit;

import static org.junit.jupiter.api.Assertions.*;

import com.unboundid.ldap.sdk.Entry;

import console.ConsoleRun;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Browsing, picking, deleting, adding, editing, copying and auxiliary classes, run through the console against the sample data. */
class BrowserTest {

	/** The browser opened on ou=people,o=sample: rows alee, jdoe, mdupont, user01, user02, ... */
	static String[] people(String... lines) {
		// The prefix expands row 1 and then row 4 of what that shows; the later selections depend
		// on this exact order.
		List<String> l = new ArrayList<String>(List.of("open com.ibm.ldap.admin.dit.DITMain", "select Table1 1",
				"press ContextMenu1.ExpandItem", "select Table1 4", "press ContextMenu1.ExpandItem"));
		// The caller's lines run after the prefix in the given order, so their selections refer to
		// the people listing.
		l.addAll(List.of(lines));
		return l.toArray(new String[0]);
	}

	/**
	 * The directory returns null when no entry has this DN, which is how the tests check deletes,
	 * renames and moves.
	 */
	static Entry entry(String dn) throws Exception {
		return ConsoleRun.directory().getEntry(dn);
	}

	/**
	 * Runs before each test, so the row indexes and entries named below refer to the sample data.
	 */
	@BeforeEach
	void sample() throws Exception {
		ConsoleRun.reset();
	}

	@Test
	void browseExpandPageCollapseSortAndFilter() throws Exception {
		// The operational createTimestamp of o=sample, asked for with "+", is trimmed by
		// DITRow.trimDate for the default locale; the filters on Columns 4 and 5 then end in that
		// day.
		String day = DITRow.trimDate(ConsoleRun.directory().getEntry("o=sample", "+").getAttributeValue("createTimestamp"),
				Locale.getDefault());
		// Splitting on the echoed "> show" gives one piece per show. shows[1] comes after paging,
		// shows[2] after Collapse and the sort, shows[3] after the object class filter, shows[4]
		// after the DN filter, and shows[5] and shows[6] after the two date filters. A bare
		// "filter Table1" comes before each new filter, so every count comes from one filter
		// alone.
		String[] shows = ConsoleRun.run(people("page Table1 1", "show", "press Collapse", "sort Table1 Column3", "show",
				"filter Table1 Column3 organizational*", "show", "filter Table1", "filter Table1 Column2 ou=p*", "show",
				"filter Table1", "filter Table1 Column4 *" + day, "show", "filter Table1", "filter Table1 Column5 *" + day,
				"show")).split("> show");
		// After "page Table1 1" the listing reports page 1 of 2, and the row with index 24 is on
		// it.
		assertTrue(shows[1].contains("page 1 of 2"), shows[1]);
		assertTrue(shows[1].contains("[24]   | uid=user22 | inetOrgPerson"), shows[1]);
		// Collapse moves the Location to o=sample, and sorting on Column3, the object class, puts
		// the country and referral rows first.
		assertTrue(shows[2].contains("Location \"Location\" = o=sample "), shows[2]);
		assertTrue(shows[2].contains("[0]   | c=US | country"), shows[2]);
		assertTrue(shows[2].contains("[1]   | ou=partner | referral"), shows[2]);
		// The organizational* filter keeps 6 rows and drops both the country and the referral
		// rows.
		assertTrue(shows[3].contains("rows 0-5 of 6"), shows[3]);
		assertFalse(shows[3].contains("c=US") || shows[3].contains("ou=partner"), shows[3]);
		// The ou=p* filter on Column2 keeps 2 rows, and ou=people is one of them.
		assertTrue(shows[4].contains("rows 0-1 of 2") && shows[4].contains("| ou=people |"), shows[4]);
		assertTrue(shows[5].contains("rows 0-7 of 8"), shows[5]);	// created on or before the day
		assertTrue(shows[6].contains("rows 0-7 of 8"), shows[6]);	// modified on or before the day
	}

	@Test
	void browsePicksTheNewParent() throws Exception {
		// browsing from below ou=departments, the picker's Collapse and its Location list both reach o=sample
		String deep = "set ParentDN ou=engineering,ou=departments,o=sample";
		// Row 2 is mdupont. The first picker pass collapses once from the deep ParentDN and picks
		// row 1. The second pass sets the same ParentDN again, jumps through the Location list to
		// o=sample, collapses and picks row 1. The final ok saves the move.
		String out = ConsoleRun.run(people("select Table1 2", "press ContextMenu1.EditAttrItem", deep, "press Browse",
				"press Collapse", "select Table1 1", "press ContextMenu1.SelectItem", deep, "press Browse",
				"select Location o=sample", "press Collapse", "select Table1 1", "press ContextMenu1.SelectItem", "show", "ok"));
		// Both routes end on ou=departments, so the show reports it as the parent and the ok moves
		// mdupont there.
		assertTrue(out.contains("ParentDN \"Parent DN\" = ou=departments,o=sample"), out);
		assertNotNull(entry("uid=mdupont,ou=departments,o=sample"));
		assertNull(entry("uid=mdupont,ou=people,o=sample"));
	}

	@Test
	void theEntryFoundAndSelectedInThePickerIsHandedBack() throws Exception {
		// In the picker, Find searches for ou=research, and picking row 0 of the results hands
		// that entry back as the ParentDN. The last ok moves mdupont under it.
		ConsoleRun.run(people("select Table1 2", "press ContextMenu1.EditAttrItem", "press Browse", "select Table1 1",
				"press ContextMenu1.FindItem", "set Search.Attr ou", "set Search.AttrValue research", "ok",
				"select Table1 0", "press ContextMenu1.SelectItem", "ok"));
		assertNotNull(entry("uid=mdupont,ou=research,ou=engineering,ou=departments,o=sample"));
	}

	@Test
	void deleteAnEntryAndASubtree() throws Exception {
		// Row 0, alee, is deleted, and answer 0 goes on with the delete. Then, at o=sample, row 1,
		// ou=departments, is deleted with everything below it.
		ConsoleRun.run(people("select Table1 0", "press ContextMenu1.DeleteItem", "answer 0", "select Location o=sample",
				"press Collapse", "select Table1 1", "press ContextMenu1.DeleteItem", "answer 0"));
		assertNull(entry("uid=alee,ou=people,o=sample"));
		// jdoe, the next row, is still there, so only the selected row went.
		assertNotNull(entry("uid=jdoe,ou=people,o=sample"));
		assertNull(entry("ou=departments,o=sample"));
		assertNull(entry("uid=rsmith,ou=research,ou=engineering,ou=departments,o=sample"));
	}

	@Test
	void addAnEntryThroughTheWizard() throws Exception {
		// The wizard filters the structural classes to Users, takes the first one and adds
		// auxiliary class index 2, then fills in the name and attributes. The checks show that the
		// class is labeledURIObject and that inetOrgPerson's superiors are written too.
		ConsoleRun.run("open com.ibm.ldap.admin.dit.Add", "select ObjectClass.AddFilter Users",
				"press ObjectClass.Add_Refresh", "select ObjectClass.ObjClass 0", "next", "select AuxObjClass.AvailAux 2",
				"press AuxObjClass.Add", "next", "set RelativeDN uid=newbie", "set ParentDN ou=people,o=sample",
				"set RequiredAttrs.cn New Bie", "set RequiredAttrs.sn Bie", "set OptionalAttrs.labeledURI http://n.example",
				"ok");
		Entry e = entry("uid=newbie,ou=people,o=sample");
		assertNotNull(e);
		for (String oc : List.of("inetOrgPerson", "organizationalPerson", "person", "top", "labeledURIObject"))
			assertTrue(e.hasObjectClass(oc), oc);
		assertEquals("Bie", e.getAttributeValue("sn"));
		assertEquals("http://n.example", e.getAttributeValue("labeledURI"));
	}

	/** Back and next with the same two auxiliary classes keeps what was typed (adding auxiliary classes, then adding an entry). */
	@Test
	void backAndNextWithTheSameAuxiliaryClassesKeepTheEdits() throws Exception {
		// The picks AvailAux 2 and then AvailAux 1 add labeledURIObject and ibm-nestedGroup, as
		// the check after the second run shows. Back then next returns to the attribute page, and
		// the typed labeledURI must still be there when ok writes it.
		ConsoleRun.run(people("select Table1 4", "press ContextMenu1.AddAuxItem", "select AuxObjClass.AvailAux 2",
				"press AuxObjClass.Add", "select AuxObjClass.AvailAux 1", "press AuxObjClass.Add", "next",
				"set OptionalAttrs.labeledURI http://aux.example", "back", "next", "ok"));
		assertEquals("http://aux.example", entry("uid=user02,ou=people,o=sample").getAttributeValue("labeledURI"));
		// The same back and next in the Add wizard, this time with cn and sn typed, must keep
		// those values, because the entry is found afterwards only if ok still had the name and
		// the required values.
		ConsoleRun.run("open com.ibm.ldap.admin.dit.Add", "select ObjectClass.AddFilter Users",
				"press ObjectClass.Add_Refresh", "select ObjectClass.ObjClass 0", "next", "select AuxObjClass.AvailAux 2",
				"press AuxObjClass.Add", "select AuxObjClass.AvailAux 1", "press AuxObjClass.Add", "next",
				"set RelativeDN uid=newbie", "set ParentDN ou=people,o=sample", "set RequiredAttrs.cn New Bie",
				"set RequiredAttrs.sn Bie", "back", "next", "ok");
		Entry e = entry("uid=newbie,ou=people,o=sample");
		assertNotNull(e);
		assertTrue(e.hasObjectClass("ibm-nestedGroup") && e.hasObjectClass("labeledURIObject"));
	}

	@Test
	void editAttributesAndRename() throws Exception {
		// Row 1 is jdoe. A set with no value clears givenName, and the new RelativeDN renames the
		// entry in the same ok.
		ConsoleRun.run(people("select Table1 1", "press ContextMenu1.EditAttrItem", "set OptionalAttrs.mail jd@x.example",
				"set OptionalAttrs.givenName", "set OptionalAttrs.description edited", "set RelativeDN uid=jdoe2", "ok"));
		assertNull(entry("uid=jdoe,ou=people,o=sample"));
		Entry e = entry("uid=jdoe2,ou=people,o=sample");
		assertEquals("jd@x.example", e.getAttributeValue("mail"));
		assertEquals("edited", e.getAttributeValue("description"));
		assertFalse(e.hasAttribute("givenName"));
		// sn is not touched, so it survives the rename.
		assertEquals("Doe", e.getAttributeValue("sn"));
	}

	@Test
	void copyUnderANewRdn() throws Exception {
		// then, on the second page, a copy under uid=alee, whose row is on the first
		String out = ConsoleRun.run(people("select Table1 2", "press ContextMenu1.CopyItem", "set RelativeDN uid=mdupont2",
				"set OptionalAttrs.uid mdupont2", "ok", "page Table1 1", "select Table1 20", "press ContextMenu1.CopyItem",
				"set RelativeDN uid=copy1", "set ParentDN uid=alee,ou=people,o=sample", "set OptionalAttrs.uid copy1", "ok"));
		assertFalse(out.contains("error:"), out);
		assertNotNull(entry("uid=copy1,uid=alee,ou=people,o=sample"));
		// The first copy keeps mdupont's other values, the language-tagged title among them, and
		// the original entry stays.
		Entry e = entry("uid=mdupont2,ou=people,o=sample");
		assertEquals("Director", e.getAttributeValue("title"));
		assertEquals("Directrice", e.getAttributeValue("title;lang-fr"));
		assertEquals("Marie Dupont", e.getAttributeValue("cn"));
		assertNotNull(entry("uid=mdupont,ou=people,o=sample"));
	}

	@Test
	void addAnAuxiliaryClassWithItsAttribute() throws Exception {
		// Auxiliary class index 2 is labeledURIObject here too. Next leads to the page where its
		// labeledURI can be set.
		ConsoleRun.run(people("select Table1 4", "press ContextMenu1.AddAuxItem", "select AuxObjClass.AvailAux 2",
				"press AuxObjClass.Add", "next", "set OptionalAttrs.labeledURI http://aux.example", "ok"));
		Entry e = entry("uid=user02,ou=people,o=sample");
		assertTrue(e.hasObjectClass("labeledURIObject"));
		// The structural class stays alongside the added auxiliary class.
		assertTrue(e.hasObjectClass("inetOrgPerson"));
		assertEquals("http://aux.example", e.getAttributeValue("labeledURI"));
	}
}
