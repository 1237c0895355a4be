/*
 * Tests the object class table and the AddObjectPanel/EditObjectPanel pair against cn=schema in
 * the in-memory directory. The checks parse the written definitions with UnboundID and compare raw
 * definition strings. One test checks that sorting and filtering the table leave no extra TCP
 * connections open. It counts the connections from the Linux /proc tables, so it needs a Linux
 * host. reset does not restore cn=schema, so dropTestClasses removes every objectClasses value
 * containing ARC after each test.
 */
package com.ibm.ldap.admin.schemaobject;

import static org.junit.jupiter.api.Assertions.*;

import com.ibm.ldap.IDSConfiguration.IDSServerInfo;
import com.ibm.ldap.IDSUserManagement.IDSUser;
import com.ibm.ldap.admin.dirEntry.IDSSchemaDataManager;
import com.ibm.ldap.admin.dirEntry.ServerNode;
import com.ibm.ldap.admin.utils.LDAPServer;
import com.unboundid.ldap.sdk.Modification;
import com.unboundid.ldap.sdk.ModificationType;
import com.unboundid.ldap.sdk.schema.ObjectClassDefinition;
import com.unboundid.ldap.sdk.schema.ObjectClassType;

import console.ConsoleRun;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The object class table (ManageObject) and the definitions it writes. ConsoleRun.reset() does not
 * put cn=schema back, so each test removes the classes it made (OIDs under ARC) afterwards.
 */
class ObjectSchemaTest {
	/**
	 * The OID prefix for every class a test makes; cleanup and defs match on it.
	 */
	static final String ARC = "1.3.6.1.4.1.32473.9.9.";
	static final String OPEN = "open com.ibm.ldap.admin.schemaobject.ManageObjectPanel";

	@BeforeEach
	void reset() throws Exception {
		ConsoleRun.reset();
	}

	@AfterEach
	void dropTestClasses() throws Exception {
		for (String v : values())
			if (v.contains(ARC))
				ConsoleRun.directory().modify("cn=schema", new Modification(ModificationType.DELETE, "objectClasses", v));
	}

	static String[] values() throws Exception {
		return ConsoleRun.directory().getEntry("cn=schema", "objectClasses").getAttributeValues("objectClasses");
	}

	/** The definitions in cn=schema with the OID ARC + n. */
	static Object[] defs(String n) throws Exception {
		// The space after the number keeps ARC+"1" from matching ARC+"12".
		return Arrays.stream(values()).filter(v -> v.contains(ARC + n + " ")).toArray();
	}

	/** The local ports of this JVM's open connections to the test directory server (Linux /proc). */
	static Set<String> connections() throws Exception {
		// /proc/net/tcp writes ports as four upper-case hex digits, so port 389 becomes ":0185".
		String port = String.format(":%04X", ConsoleRun.directory().getListenPort());
		Set<String> open = new HashSet<>();
		for (String f : new String[] { "/proc/net/tcp", "/proc/net/tcp6" })
			for (String l : Files.readAllLines(Path.of(f))) {
				// Column 1 is the local address and column 2 the remote one; state "01" is
				// ESTABLISHED. The header line never matches because its column 2 is
				// "rem_address".
				String[] c = l.trim().split("\\s+");
				if (c[2].endsWith(port) && c[3].equals("01"))
					open.add(c[1]);
			}
		// Holds the local ip:port of each established connection, so a connection opened after
		// "before" shows up as a new element.
		return open;
	}

	static ObjectClassDefinition objectClass(String name) throws Exception {
		return ConsoleRun.directory().getSchema().getObjectClass(name);
	}

	@Test
	void addsEditsAndDeletesAnObjectClass() throws Exception {
		// Creates an AUXILIARY class with one MAY attribute, then edits MAY to a space-separated
		// list of two.
		ConsoleRun.run(OPEN, "press ContextMenu1.AddItem", "set ObjName zzClassA", "set ObjOID " + ARC + "1",
			"select ObjType AUXILIARY", "set ObjMay description", "ok", "filter larTable Column13 zzClass*",
			"select larTable 0", "press ContextMenu1.EditItem", "set ObjMay description seeAlso", "ok");
		ObjectClassDefinition c = objectClass("zzClassA");
		assertEquals(ObjectClassType.AUXILIARY, c.getObjectClassType());
		assertArrayEquals(new String[] { "description", "seeAlso" }, c.getOptionalAttributes());
		// Only one definition carries the OID, so the edit replaced the class instead of adding a
		// second one.
		assertEquals(1, defs("1").length);
		String out = ConsoleRun.run(OPEN, "filter larTable Column13 zzClass*", "select larTable 0",
			"press ContextMenu1.DeleteItem", "answer 0");
		assertTrue(out.contains("Delete zzClassA?"), out);
		assertNull(objectClass("zzClassA"));
	}

	@Test
	void sortAndFilterKeepOneConnection() throws Exception {
		Set<String> before = connections();
		// Sorts down, sorts up, filters, then clears the filter; each step can reload the table.
		String out = ConsoleRun.run(OPEN, "sort larTable Column13 desc", "sort larTable Column13", "filter larTable Column13 zz*",
			"filter larTable", "show");
		// After the filter is cleared and the ascending sort applied, row 0 is accessGroup.
		assertTrue(out.contains("[0]  accessGroup"), out);
		Set<String> left = connections();
		left.removeAll(before);
		// Connections open before the run are removed from the set, so anything left was opened by
		// the panel and not closed.
		assertEquals(Set.of(), left);	// none left open by the table's reloads
	}

	@Test
	void definitionIsWrittenAndParsedBackAndEditRewritesItUnchanged() throws Exception {
		IDSServerInfo info = new IDSServerInfo("local", "127.0.0.1", ConsoleRun.directory().getListenPort());
		ServerNode node = new ServerNode(new LDAPServer(new IDSUser("local", "cn=root", "secret"), info, Locale.ENGLISH),
			info, new IDSSchemaDataManager());
		AddObjectPanel add = new AddObjectPanel(node, null);
		add.setObjName("zzClassB");
		add.setObjOID(ARC + "2");
		add.setObjDesc("a class");
		add.setObjSup("person");
		add.setObjType("ABSTRACT");
		// MUST takes a comma list and MAY takes a "$" list; both must parse to the same attribute
		// arrays.
		add.setObjMust("cn, uid");
		add.setObjMay("description $ seeAlso");
		add.save();

		ObjectClassDefinition c = objectClass("zzClassB");
		assertArrayEquals(new String[] { "person" }, c.getSuperiorClasses());
		assertEquals(ObjectClassType.ABSTRACT, c.getObjectClassType());
		assertArrayEquals(new String[] { "cn", "uid" }, c.getRequiredAttributes());
		assertArrayEquals(new String[] { "description", "seeAlso" }, c.getOptionalAttributes());

		AddObjectPanel edit = new EditObjectPanel(node, "zzClassB");
		edit.load();
		assertEquals("person", edit.getObjSup());
		assertEquals("ABSTRACT", edit.getObjType());
		// The edit panel loads MUST and MAY back as space-joined names.
		assertEquals("cn uid", edit.getObjMust());
		assertEquals("description seeAlso", edit.getObjMay());
		Object[] before = defs("2");
		edit.save();
		assertEquals(1, before.length);
		// Saving an unchanged edit writes exactly the same single definition text.
		assertArrayEquals(before, defs("2"));
	}

	@Test
	void editKeepsEveryNameOfAClassObsoleteAndTheOriginAfterMustOrMay() throws Exception {
		// C has two names and OBSOLETE; D puts X-ORIGIN right after MUST, to check that clauses
		// after MUST or MAY survive an edit.
		ConsoleRun.directory().modify("cn=schema", new Modification(ModificationType.ADD, "objectClasses",
			"( " + ARC + "3 NAME ( 'zzClassC' 'zzAliasC' ) DESC 'old class' OBSOLETE SUP top AUXILIARY MAY description X-ORIGIN 'test' )",
			"( " + ARC + "4 NAME 'zzClassD' SUP top AUXILIARY MUST ( cn $ ou ) X-ORIGIN 'test' )"));
		ConsoleRun.run(OPEN, "filter larTable Column13 zzClass*", "select larTable 0", "press ContextMenu1.EditItem",
			"set ObjDesc edited", "ok", "select larTable 1", "press ContextMenu1.EditItem", "set ObjDesc edited", "ok");
		// Only DESC changes; the names, OBSOLETE and the clauses after MAY keep their places.
		assertEquals("( " + ARC + "3 NAME ( 'zzClassC' 'zzAliasC' ) DESC 'edited' OBSOLETE SUP top AUXILIARY MAY description"
			+ " X-ORIGIN 'test' )", objectClass("zzClassC").toString());
		assertEquals("( " + ARC + "4 NAME 'zzClassD' DESC 'edited' SUP top AUXILIARY MUST ( cn $ ou ) X-ORIGIN 'test' )",
			objectClass("zzClassD").toString());
	}
}
