/*
 * Tests the attribute type table and SchemaAttributeBean against the in-memory directory's
 * cn=schema. Two tests drive the panel through ConsoleRun and check the result with UnboundID's
 * schema parser. The bean test writes a definition field by field, then reads it back both from
 * the server and through ServerNode's schema node. Because reset leaves cn=schema as it is,
 * dropTestTypes deletes every attributeTypes value that contains ARC after each test.
 */
package com.ibm.ldap.admin.schemaAttribute;

import static org.junit.jupiter.api.Assertions.*;

import com.ibm.ldap.IDSConfiguration.IDSServerInfo;
import com.ibm.ldap.IDSUserManagement.IDSUser;
import com.ibm.ldap.admin.dirEntry.AttributeDefNode;
import com.ibm.ldap.admin.dirEntry.IDSSchemaDataManager;
import com.ibm.ldap.admin.dirEntry.ServerNode;
import com.ibm.ldap.admin.utils.LDAPServer;
import com.unboundid.ldap.sdk.Modification;
import com.unboundid.ldap.sdk.ModificationType;
import com.unboundid.ldap.sdk.schema.AttributeTypeDefinition;

import console.ConsoleRun;

import java.util.Arrays;
import java.util.Locale;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The attribute type table (ManageAttribute) and the definitions it writes. ConsoleRun.reset() does
 * not put cn=schema back, so each test removes the types it made (OIDs under ARC) afterwards.
 */
class AttributeSchemaTest {
	/**
	 * The OID prefix for every type a test makes; cleanup matches on it.
	 */
	static final String ARC = "1.3.6.1.4.1.32473.9.8.";
	static final String OPEN = "open com.ibm.ldap.admin.schemaAttribute.ManageAttributePanel";

	@BeforeEach
	void reset() throws Exception {
		ConsoleRun.reset();
	}

	@AfterEach
	void dropTestTypes() throws Exception {
		// Each matching definition is deleted by its exact text as read, so the value sent must
		// equal the stored one.
		for (String v : values())
			if (v.contains(ARC))
				ConsoleRun.directory().modify("cn=schema", new Modification(ModificationType.DELETE, "attributeTypes", v));
	}

	static String[] values() throws Exception {
		// Asks for attributeTypes by name and returns the definitions as raw strings.
		return ConsoleRun.directory().getEntry("cn=schema", "attributeTypes").getAttributeValues("attributeTypes");
	}

	static AttributeTypeDefinition type(String name) throws Exception {
		// Gives null for an undefined name, which the delete check relies on.
		return ConsoleRun.directory().getSchema().getAttributeType(name);
	}

	@Test
	void addsEditsAndDeletesAnAttributeType() throws Exception {
		// The table filter on Column5 narrows the rows to the test names, so row 0 is the new
		// type.
		ConsoleRun.run(OPEN, "press ContextMenu1.AddItem", "set AttrName zzTypeA", "set AttrOID " + ARC + "1",
			"set AttrSyntax Directory String", "ok", "filter tbl_data Column5 zzType*", "select tbl_data 0",
			"press ContextMenu1.EditItem", "set AttrDesc edited", "ok");
		assertEquals("edited", type("zzTypeA").getDescription());
		// The space after the OID keeps ARC+"1" from also matching ARC+"10". A count of 1 shows
		// the edit replaced the value.
		assertEquals(1, Arrays.stream(values()).filter(v -> v.contains(ARC + "1 ")).count());	// replaced, not added
		String out = ConsoleRun.run(OPEN, "filter tbl_data Column5 zzType*", "select tbl_data 0",
			"press ContextMenu1.ViewItem", "show", "ok", "press ContextMenu1.DeleteItem", "answer 0");
		assertTrue(out.contains("AttrSyntax \"Syntax (name or OID)\" = Directory String"), out);
		assertTrue(out.contains("Delete zzTypeA?"), out);
		assertNull(type("zzTypeA"));
	}

	@Test
	void definitionIsWrittenAndParsedBackFieldByField() throws Exception {
		IDSServerInfo info = new IDSServerInfo("local", "127.0.0.1", ConsoleRun.directory().getListenPort());
		ServerNode node = new ServerNode(new LDAPServer(new IDSUser("local", "cn=root", "secret"), info, Locale.ENGLISH),
			info, new IDSSchemaDataManager());
		// An ADD-mode bean bound to a ServerNode that connects to the test server's port.
		SchemaAttributeBean b = new SchemaAttributeBean(node, null, SchemaAttributeBean.ADD);
		b.load();
		b.setAttrName("zzTypeB");
		b.setAttrOID(ARC + "2");
		// With only the name and OID set, no other clause is written.
		assertEquals("( " + ARC + "2 NAME 'zzTypeB' )", b.getDefinition());	// empty fields: no clause
		b.setAttrSup("description");
		b.setAttrSyntax("Directory String");
		b.setAttrLen("64");
		b.setMultiValued(false);
		b.setMatchingEquality("caseIgnoreMatch");
		b.setMatchingOrder("caseIgnoreOrderingMatch");
		b.setMatchingSubString("caseIgnoreSubstringsMatch");
		b.save();

		AttributeTypeDefinition t = type("zzTypeB");
		assertArrayEquals(new String[] { "zzTypeB" }, t.getNames());
		assertEquals("description", t.getSuperiorType());
		// The syntax name is turned into its OID, and the length is added in braces: "Directory
		// String" with 64 gives …15{64}.
		assertEquals("1.3.6.1.4.1.1466.115.121.1.15{64}", t.getSyntaxOID());
		// setMultiValued(false) is written as SINGLE-VALUE.
		assertTrue(t.isSingleValued());
		assertEquals("caseIgnoreOrderingMatch", t.getOrderingMatchingRule());

		// Reading the definition back through the node gives the syntax name and its length as
		// separate fields.
		AttributeDefNode n = node.getSchemaNode().getAttributeDefNode("zzTypeB");
		assertEquals("description", n.getSup());
		assertEquals("Directory String", n.getSyntax());
		assertEquals("64", n.getSyntaxLen());
		assertFalse(n.isMultivalued());
		assertEquals("caseIgnoreMatch", n.getEqMRule());
		assertEquals("caseIgnoreOrderingMatch", n.getOrdMRule());
		assertEquals("caseIgnoreSubstringsMatch", n.getSubStrMRule());
	}

	@Test
	void editKeepsEveryNameOfATypeAndTheClausesTheDialogHasNoFieldFor() throws Exception {
		// Adds a type with two names and clauses the dialog has no field for, to check that an
		// edit keeps them.
		ConsoleRun.directory().modify("cn=schema", new Modification(ModificationType.ADD, "attributeTypes", "( " + ARC
			+ "3 NAME ( 'zzTypeC' 'zzAliasC' ) OBSOLETE SYNTAX 1.3.6.1.4.1.1466.115.121.1.15 NO-USER-MODIFICATION USAGE directoryOperation X-ORIGIN 'test' )"));
		ConsoleRun.run(OPEN, "filter tbl_data Column5 zzTypeC", "select tbl_data 0", "press ContextMenu1.EditItem",
			"set AttrDesc edited", "ok");
		// DESC is inserted after NAME and every other clause stays in place.
		assertEquals("( " + ARC + "3 NAME ( 'zzTypeC' 'zzAliasC' ) DESC 'edited' OBSOLETE SYNTAX 1.3.6.1.4.1.1466.115.121.1.15"
			+ " NO-USER-MODIFICATION USAGE directoryOperation X-ORIGIN 'test' )", type("zzTypeC").toString());
	}
}
