/*
 * Opens the browser's dialogs for auxiliary classes, ACLs, multiple values, binary data, language
 * tags and referral URLs from console scripts, then checks what was written by reading the entries
 * back. browse() reaches o=sample, or ou=people below it, and selects a row before running each
 * test's own lines. entry() asks for the user and operational attributes and sends a ManageDsaIT
 * control, so the referral entry ou=partner comes back as an entry. file() writes the fixed BYTES
 * to a temporary file for the binary dialogs to load, and the tests compare the stored values with
 * those bytes.
 */
package com.ibm.ldap.admin.dit;

import static org.junit.jupiter.api.Assertions.*;

import com.unboundid.ldap.sdk.Entry;
import com.unboundid.ldap.sdk.Modification;
import com.unboundid.ldap.sdk.ModificationType;
import com.unboundid.ldap.sdk.SearchRequest;
import com.unboundid.ldap.sdk.SearchScope;
import com.unboundid.ldap.sdk.controls.ManageDsaITRequestControl;

import console.ConsoleRun;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The browser's and the attribute editor's dialogs, against the test directory. */
class EditorDialogsTest {
	/**
	 * The browse() rows match these DNs: under ou=people, row 0 is alee, row 1 is jdoe and row 2
	 * is mdupont; under o=sample, row 3 is the partner referral.
	 */
	static final String ALEE = "uid=alee,ou=people,o=sample", JDOE = "uid=jdoe,ou=people,o=sample",
		MDUPONT = "uid=mdupont,ou=people,o=sample", PARTNER = "ou=partner,o=sample";
	/**
	 * The content file() writes; stored binary values are compared with it byte for byte.
	 */
	static final byte[] BYTES = { 1, 2, 3 };

	/**
	 * JUnit gives each test its own temporary directory for this instance field.
	 */
	@TempDir
	Path dir;

	@BeforeEach
	void reset() throws Exception {
		// Runs before each test, so the row numbers and entry values the tests expect refer to the
		// sample data.
		ConsoleRun.reset();
	}

	/** Browses to o=sample (and ou=people when people is set), selects the row, then runs lines. */
	static String browse(boolean people, int row, String... lines) throws Exception {
		// The first expansion lists the children of o=sample. With people set, row 4 of that list,
		// ou=people, is expanded too, and the row argument then counts from the people listing.
		List<String> s = new ArrayList<>(List.of("open com.ibm.ldap.admin.dit.DITMain", "select Table1 1",
			"press ContextMenu1.ExpandItem"));
		if (people)
			s.addAll(List.of("select Table1 4", "press ContextMenu1.ExpandItem"));
		// The row is selected last, so the context menu presses in lines act on it.
		s.add("select Table1 " + row);
		s.addAll(List.of(lines));
		return ConsoleRun.run(s.toArray(new String[0]));
	}

	/** The entry with its operational attributes; a referral entry as itself. */
	static Entry entry(String dn) throws Exception {
		// "*" and "+" ask for the user and the operational attributes. Without ManageDsaIT, a base
		// search on a referral entry would be answered with a referral instead of the entry.
		SearchRequest r = new SearchRequest(dn, SearchScope.BASE, "(objectClass=*)", "*", "+");
		r.addControl(new ManageDsaITRequestControl());
		return ConsoleRun.directory().searchForEntry(r);
	}

	String file() throws Exception {
		// Files.write returns the path, so the string typed into FilePath or Value is the file's
		// location. Each call rewrites the same file.
		return Files.write(dir.resolve("value.bin"), BYTES).toString();
	}

	@Test
	void deleteAuxiliaryClassOrSayThereIsNone() throws Exception {
		// Deleting alee's first listed auxiliary class, labeledURIObject, also takes labeledURI
		// with it, while the structural class stays.
		browse(true, 0, "press ContextMenu1.DelAuxItem", "select AuxClasses 0", "ok");
		Entry alee = entry(ALEE);
		assertFalse(alee.hasObjectClass("labeledURIObject"));
		assertTrue(alee.hasObjectClass("inetOrgPerson"));
		assertFalse(alee.hasAttribute("labeledURI"));
		// jdoe, row 1, has no auxiliary class, so the dialog only reports that there is none.
		assertTrue(browse(true, 1, "press ContextMenu1.DelAuxItem").contains("no auxiliary object class to delete"));
	}

	@Test
	void editAclWritesAccessControlAttributes() throws Exception {
		// Each press of Add stores Value under the selected Attribute. The first value goes to the
		// attribute the dialog starts on, which the checks show is aclEntry.
		browse(true, 1, "press ContextMenu1.EditACLItem", "set Value access-id:cn=root:normal:rsc", "press Add",
			"select Attribute entryOwner", "set Value access-id:cn=root", "press Add",
			"select Attribute aclPropagate", "set Value TRUE", "press Add", "ok");
		Entry jdoe = entry(JDOE);
		assertEquals("access-id:cn=root:normal:rsc", jdoe.getAttributeValue("aclEntry"));
		assertEquals("access-id:cn=root", jdoe.getAttributeValue("entryOwner"));
		assertEquals("TRUE", jdoe.getAttributeValue("aclPropagate"));
	}

	@Test
	void multipleValuesWrittenOnEditorsOk() throws Exception {
		// The MultipleValues button for description opens the value list. Each Add appends the
		// typed value, then the dialog's OK button closes it and the editor's ok writes both
		// values.
		browse(true, 1, "press ContextMenu1.EditAttrItem", "press OptionalAttrs.MultipleValuesdescription",
			"set Attribute first", "press Add", "set Attribute second", "press Add", "press OK", "ok");
		assertArrayEquals(new String[] { "first", "second" }, entry(JDOE).getAttributeValues("description"));
	}

	@Test
	void dialogsOwnOkKeepsTheValuesToo() throws Exception {
		// Closing the value dialog with ok instead of its OK button keeps both values as well.
		browse(true, 1, "press ContextMenu1.EditAttrItem", "press OptionalAttrs.MultipleValuesdescription",
			"set Attribute first", "press Add", "set Attribute second", "press Add", "ok", "ok");
		assertArrayEquals(new String[] { "first", "second" }, entry(JDOE).getAttributeValues("description"));
	}

	@Test
	void binaryDataRemovesAValueAndAddsOneFromAFile() throws Exception {
		// Row 0 of jdoe's jpegPhoto is removed and the file's bytes are added, so exactly one
		// value remains and it equals BYTES.
		browse(true, 1, "press ContextMenu1.EditAttrItem", "press OptionalAttrs.BinaryDatajpegPhoto",
			"select BinaryTable 0", "press Remove", "set FilePath " + file(), "press Add", "ok", "ok");
		byte[][] values = entry(JDOE).getAttributeValueByteArrays("jpegPhoto");
		assertEquals(1, values.length);
		assertArrayEquals(BYTES, values[0]);
	}

	@Test
	void languageTagsWriteTextAndBinaryTaggedValues() throws Exception {
		// cn gets a lang-de value in the tag dialog. ChangeView with lang-de then switches the
		// editor, so the jpegPhoto value added next is stored as jpegPhoto;lang-de.
		browse(true, 1, "press ContextMenu1.EditAttrItem", "press RequiredAttrs.LanguageTagscn",
			"set LangTag lang-de", "set Value Johann Doe", "press Add", "ok",
			"select cmbLangTag lang-de", "press ChangeView", "press OptionalAttrs.BinaryDatajpegPhoto",
			"set LangTag lang-de", "set Value " + file(), "press Add", "ok", "ok");
		Entry jdoe = entry(JDOE);
		assertEquals("Johann Doe", jdoe.getAttributeValue("cn;lang-de"));
		// The untagged cn keeps its old value.
		assertEquals("John Doe", jdoe.getAttributeValue("cn"));
		assertArrayEquals(BYTES, jdoe.getAttributeValueBytes("jpegPhoto;lang-de"));
	}

	@Test
	void binaryAttributeHasLanguageTagsAndTagsAreChecked() throws Exception {
		// The tag "lang-de fr" is refused with a message, which answer 0 dismisses, and then
		// lang-de is accepted. Reopening the editor in the lang-de view shows the binary field
		// holding one value.
		String out = browse(true, 1, "press ContextMenu1.EditAttrItem", "press OptionalAttrs.LanguageTagsjpegPhoto",
			"set LangTag lang-de fr", "set Value " + file(), "press Add", "answer 0", "set LangTag lang-de", "press Add",
			"ok", "ok", "press ContextMenu1.EditAttrItem", "select cmbLangTag lang-de", "press ChangeView", "show");
		assertTrue(out.contains("The language tag is not valid."), out);
		assertArrayEquals(BYTES, entry(JDOE).getAttributeValueBytes("jpegPhoto;lang-de"));
		assertTrue(out.contains("OptionalAttrs.jpegPhoto \"jpegPhoto\" = Binary data...  1"), out);
	}

	@Test
	void manageReferralAddsAUrl() throws Exception {
		// ManageReferral on ou=partner's ref opens the URL list, and AddItem builds a URL from a
		// host and a base DN. Button1 and then ok write it after the existing value.
		browse(false, 3, "press ContextMenu1.EditAttrItem", "press RequiredAttrs.ManageReferralref",
			"press ContextMenu1.AddItem", "set HostName partner.example", "set BaseDN ou=people,o=partner", "ok",
			"press Button1", "ok");
		// With only the host and base DN set, the URL gets port 389 and scope sub. The first value
		// is the one already there.
		assertArrayEquals(new String[] { "ldap://localhost:3389/ou=people,o=sample",
			"ldap://partner.example:389/ou=people,o=partner??sub" }, entry(PARTNER).getAttributeValues("ref"));
	}

	/** Refused without a choice; then only what no kept class allows goes, tagged forms with it. */
	@Test
	void removedAuxiliaryClassTakesOnlyAttributesNoKeptClassAllows() throws Exception {
		// Before the dialog opens, alee gets ibm-nestedGroup with an ibm-memberGroup value and a
		// lang-de tagged labeledURI, written straight to the directory.
		ConsoleRun.directory().modify(ALEE, new Modification(ModificationType.ADD, "objectClass", "ibm-nestedGroup"),
			new Modification(ModificationType.ADD, "ibm-memberGroup", "cn=admins,ou=groups,o=sample"),
			new Modification(ModificationType.ADD, "labeledURI;lang-de", "http://www.example.com/~alee Seite"));
		// The first ok, with nothing selected, brings up "Select an object class first.", which
		// answer 0 dismisses. Then row 0, labeledURIObject, is selected and removed.
		String out = browse(true, 0, "press ContextMenu1.DelAuxItem", "ok", "answer 0", "select AuxClasses 0", "ok");
		assertTrue(out.contains("Select an object class first."));
		Entry alee = entry(ALEE);
		assertFalse(alee.hasObjectClass("labeledURIObject"));
		assertTrue(alee.hasObjectClass("ibm-nestedGroup") && alee.hasObjectClass("inetOrgPerson"));
		// labeledURI goes in both its plain and tagged forms, because no kept class allows it.
		// ibm-memberGroup and cn stay, because a kept class allows each of them.
		assertFalse(alee.hasAttribute("labeledURI") || alee.hasAttribute("labeledURI;lang-de"));
		assertTrue(alee.hasAttribute("ibm-memberGroup") && alee.hasAttribute("cn"));
	}

	/** Tags are checked, and added or removed values are written as attr;lang-xx along with other edits. */
	@Test
	void taggedValuesWrittenAsAttrLangXxAlongWithOtherEdits() throws Exception {
		// On mdupont, row 2, the tag "de" is refused and lang-de is accepted for cn. In title's
		// tag dialog, row 0, the lang-fr value, is removed. sn is changed on the main page, and
		// the final ok writes all three edits.
		browse(true, 2, "press ContextMenu1.EditAttrItem", "press RequiredAttrs.LanguageTagscn",
			"set LangTag de", "set Value Maria Dupont", "press Add", "answer 0", "set LangTag lang-de", "press Add", "ok",
			"press OptionalAttrs.LanguageTagstitle", "select LangTagTable 0", "press Remove", "ok",
			"set RequiredAttrs.sn Durand", "ok");
		Entry m = entry(MDUPONT);
		assertEquals("Maria Dupont", m.getAttributeValue("cn;lang-de"));
		assertEquals("Marie Dupont", m.getAttributeValue("cn;lang-fr"));
		assertFalse(m.hasAttribute("cn;de") || m.hasAttribute("title;lang-fr"));
		assertEquals("Director", m.getAttributeValue("title"));
		assertEquals("Durand", m.getAttributeValue("sn"));
	}

	/** Every part goes into the URL, and editing it parses it back into the same parts. */
	@Test
	void referralUrlBuiltFromItsParts() throws Exception {
		// The expected URL carries ldaps for SSL, port 1636, the two attributes joined by a comma,
		// scope one from Scope Value3, and the filter.
		String url = "ldaps://partner.example:1636/ou=people,o=partner?cn,mail?one?(objectclass=person)";
		// After the first ok the new URL is row 1 of ReferralTable. EditItem followed by ok parses
		// it back into the dialog and builds it again, and the stored value must equal url
		// exactly.
		browse(false, 3, "press ContextMenu1.EditAttrItem", "press RequiredAttrs.ManageReferralref",
			"press ContextMenu1.AddItem", "set HostName partner.example", "set Port 1636", "set SSL true",
			"set BaseDN ou=people,o=partner", "select Scope Value3", "set String9 cn", "press Add", "set String9 mail",
			"press Add", "set String6 (objectclass=person)", "ok",
			"select ReferralTable 1", "press ContextMenu1.EditItem", "ok", "press Button1", "ok");
		assertEquals(url, entry(PARTNER).getAttributeValues("ref")[1]);
	}
}
