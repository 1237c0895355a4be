/*
 * Checks the rules the browser and editor rest on. NewObjectAction must add and remove must and
 * may attributes correctly as object classes come and go, and the Add wizard must keep only the
 * latest choices after back. The tests also cover how copy, rename, a cleared required value and a
 * subtree delete are handled. Some tests drive the console with BrowserTest.people() and read
 * entries with BrowserTest.entry(). Others build NewObjectAction or Delete directly on an
 * LDAPServer that login() connects as cn=root to the console's directory after resetting it.
 */
package com.ibm.ldap.admin.dit;

import static com.ibm.ldap.admin.dit.BrowserTest.entry;
import static com.ibm.ldap.admin.dit.BrowserTest.people;
import static org.junit.jupiter.api.Assertions.*;

import com.ibm.aui.UserContext;
import com.ibm.ldap.IDSConfiguration.IDSServerInfo;
import com.ibm.ldap.IDSUserManagement.IDSUser;
import com.ibm.ldap.admin.dirEntry.IDSSchemaDataManager;
import com.ibm.ldap.admin.dirEntry.ObjectClassNode;
import com.ibm.ldap.admin.dirEntry.ServerNode;
import com.ibm.ldap.admin.utils.LDAPServer;
import com.ibm.ui.framework.UserTaskManager;
import com.unboundid.ldap.sdk.Entry;

import console.ConsoleRun;

import java.util.List;
import java.util.Locale;

import javax.naming.Name;
import javax.naming.ldap.LdapName;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The rules the browser and the editor rest on. */
class EditorRulesTest {
	/**
	 * The connection that the directly built actions use; login() makes a new one for each test.
	 */
	LDAPServer server;
	IDSServerInfo info;

	@BeforeEach
	void login() throws Exception {
		ConsoleRun.reset();
		// The port comes from the running test directory, so this connection reaches the same data
		// the console scripts change.
		info = new IDSServerInfo("local", "127.0.0.1", ConsoleRun.directory().getListenPort());
		server = new LDAPServer(new IDSUser("local", "cn=root", "secret"), info, Locale.ENGLISH);
	}

	@Test
	void classesCountTheirMustMayAndSuperiors() {
		// setServerNode is called before anything reads schemaNode or changes the classes. After
		// changeStructuralObjectClass, displayObj holds the chosen class together with its
		// superiors.
		NewObjectAction a = new NewObjectAction();
		a.setServerNode(new ServerNode(server, info, new IDSSchemaDataManager()));
		a.changeStructuralObjectClass("inetOrgPerson");
		assertTrue(a.displayObj.containsAll(List.of("inetOrgPerson", "organizationalPerson", "person", "top")));
		assertTrue(a.currentMustAttrs.containsAll(List.of("cn", "sn", "objectclass")));
		assertTrue(a.currentMayAttrs.containsAll(List.of("mail", "title", "description")));
		// cn is required, so it is not listed as allowed as well.
		assertFalse(a.currentMayAttrs.contains("cn"));
		// a class sharing cn and description is counted, then removed: only its own names go
		ObjectClassNode group = a.schemaNode.getObjectClassNode("groupOfNames");
		a.addMustMayAttributes(group);
		assertTrue(a.currentMustAttrs.contains("member"));
		a.setMustMayAttributes(group, false);
		assertFalse(a.currentMustAttrs.contains("member") || a.displayObj.contains("groupOfNames"));
		assertTrue(a.currentMustAttrs.contains("cn") && a.currentMayAttrs.contains("description"));
		// ou, allowed and then required, is allowed again once the requiring class goes
		ObjectClassNode unit = a.schemaNode.getObjectClassNode("organizationalUnit");
		a.addMustMayAttributes(unit);
		// Once ou is required, it leaves the may list instead of appearing in both lists.
		assertTrue(a.currentMustAttrs.contains("ou") && !a.currentMayAttrs.contains("ou"));
		a.setMustMayAttributes(unit, false);
		assertTrue(a.currentMayAttrs.contains("ou") && !a.currentMustAttrs.contains("ou"));
		// an auxiliary class taken away leaves top, which the structural class still needs
		ObjectClassNode link = a.schemaNode.getObjectClassNode("labeledURIObject");
		a.addMustMayAttributes(link);
		a.setMustMayAttributes(link, false);
		assertTrue(a.displayObj.contains("top") && a.currentMustAttrs.contains("objectclass"));
		// Names in these lists are compared in lower case, as labeleduri and objectclass show.
		assertFalse(a.currentMayAttrs.contains("labeleduri"));
		// an auxiliary class alone brings its abstract superior, and takes it away again
		NewObjectAction aux = new NewObjectAction();
		aux.setServerNode(new ServerNode(server, info, new IDSSchemaDataManager()));
		ObjectClassNode uri = aux.schemaNode.getObjectClassNode("labeledURIObject");
		aux.addMustMayAttributes(uri);
		assertEquals("top", aux.currentAbstractClasses.get(0).toString());
		// The lists hold only top's objectclass and labeledURIObject's labeleduri.
		assertEquals(List.of("objectclass"), aux.currentMustAttrs);
		assertEquals(List.of("labeleduri"), aux.currentMayAttrs);
		aux.setMustMayAttributes(uri, false);
		assertTrue(aux.currentAbstractClasses.isEmpty() && aux.currentMustAttrs.isEmpty() && aux.displayObj.isEmpty());
	}

	@Test
	void wizardCountsOnlyTheClassesLastChosen() throws Exception {
		// The first pass picks a Groups class and an auxiliary class, then goes back, removes the
		// auxiliary class and switches to a Users class. The show on the last page must list no
		// attribute of the dropped classes.
		String out = ConsoleRun.run("open com.ibm.ldap.admin.dit.Add", "select ObjectClass.AddFilter Groups",
				"press ObjectClass.Add_Refresh", "select ObjectClass.ObjClass 0", "next", "select AuxObjClass.AvailAux 2",
				"press AuxObjClass.Add", "next", "back", "select AuxObjClass.SelAux 0", "press AuxObjClass.Remove", "back",
				"select ObjectClass.AddFilter Users", "press ObjectClass.Add_Refresh", "select ObjectClass.ObjClass 0",
				"next", "next", "show", "set RelativeDN uid=newbie", "set ParentDN ou=people,o=sample",
				"set RequiredAttrs.cn New Bie", "set RequiredAttrs.sn Bie", "ok");
		// Only the output from the last show is checked.
		String page = out.substring(out.lastIndexOf("> show"));
		assertFalse(page.contains("member") || page.contains("labeledURI"), page);
		Entry e = entry("uid=newbie,ou=people,o=sample");
		// The written classes are exactly the Users class and its superiors, in this order.
		assertEquals(List.of("inetOrgPerson", "organizationalPerson", "person", "top"), List.of(e.getObjectClassValues()));
	}

	@Test
	void copyRefusesAnExistingDnAndDropsClearedAttributes() throws Exception {
		// Copying jdoe with its DN unchanged is refused because that DN exists, and answer 0
		// dismisses the message. Then a new RDN and parent are set, telephoneNumber is cleared and
		// mail is changed before the second ok.
		String out = ConsoleRun.run(people("select Table1 1", "press ContextMenu1.CopyItem", "ok", "answer 0",
				"set RelativeDN cn=John Copy", "set ParentDN ou=departments,o=sample", "set OptionalAttrs.telephoneNumber",
				"set OptionalAttrs.mail jc@sample.example", "ok"));
		assertTrue(out.contains("already exists"), out);
		Entry orig = entry("uid=jdoe,ou=people,o=sample"), copy = entry("cn=John Copy,ou=departments,o=sample");
		assertEquals("jc@sample.example", copy.getAttributeValue("mail"));
		assertFalse(copy.hasAttribute("telephoneNumber"));
		// The untouched binary jpegPhoto is copied unchanged.
		assertArrayEquals(orig.getAttributeValueBytes("jpegPhoto"), copy.getAttributeValueBytes("jpegPhoto"));
		// The copy's edits leave the original's values as they were.
		assertEquals("jdoe@sample.example", orig.getAttributeValue("mail"));
		assertTrue(orig.hasAttribute("telephoneNumber"));
	}

	@Test
	void renameAndMoveTogetherRenameKeepsChildrenAndATakenDnIsRefused() throws Exception {
		// jdoe is renamed and moved with one ok. Then renaming alee to the taken uid=user01 fails,
		// answer 0 dismisses the message, and cancel leaves alee unchanged.
		String out = ConsoleRun.run(people("select Table1 1", "press ContextMenu1.EditAttrItem", "set RelativeDN uid=jdoe2",
				"set ParentDN ou=departments,o=sample", "ok", "select Table1 0", "press ContextMenu1.EditAttrItem",
				"set RelativeDN uid=user01", "ok", "answer 0", "cancel"));
		assertTrue(out.contains("Cannot rename uid=alee"), out);
		assertNotNull(entry("uid=alee,ou=people,o=sample"));
		assertNull(entry("uid=jdoe,ou=people,o=sample"));
		assertEquals("Doe", entry("uid=jdoe2,ou=departments,o=sample").getAttributeValue("sn"));
		// an entry with children may be renamed, not moved
		out = ConsoleRun.run("open com.ibm.ldap.admin.dit.DITMain", "select Table1 1", "press ContextMenu1.ExpandItem",
				"select Table1 1", "press ContextMenu1.ExpandItem", "select Table1 0", "press ContextMenu1.EditAttrItem",
				"set ParentDN ou=people,o=sample", "set RelativeDN ou=eng", "ok");
		// Under ou=departments, row 0 is ou=engineering, which has children. Its ParentDN cannot
		// be set, but the new RelativeDN still renames it, and rsmith moves down with the renamed
		// entry.
		assertTrue(out.contains("ParentDN is disabled, hidden or read-only"), out);
		assertNull(entry("ou=engineering,ou=departments,o=sample"));
		assertNotNull(entry("uid=rsmith,ou=research,ou=eng,ou=departments,o=sample"));
	}

	@Test
	void aClearedRequiredAttributeOrRdnIsRefused() throws Exception {
		// A cleared sn is refused with the required-attribute message. After answer 0, sn is
		// restored and RelativeDN is cleared, which is refused as well, and cancel then drops the
		// pending mail change.
		String out = ConsoleRun.run(people("select Table1 1", "press ContextMenu1.EditAttrItem",
				"set OptionalAttrs.mail new@x.example", "set RequiredAttrs.sn", "ok", "answer 0", "set RequiredAttrs.sn Doe",
				"set RelativeDN", "ok", "answer 0", "cancel"));
		assertTrue(out.contains("A required attribute of uid=jdoe,ou=people,o=sample has no value."), out);
		assertTrue(out.contains("Enter the relative DN of the entry."), out);
		// Neither refused ok wrote anything, so mail keeps its old value.
		Entry e = entry("uid=jdoe,ou=people,o=sample");
		assertEquals("Doe", e.getAttributeValue("sn"));
		assertEquals("jdoe@sample.example", e.getAttributeValue("mail"));
	}

	@Test
	void withoutTheTreeDeleteControlASubtreeGoesEntryByEntry() throws Exception {
		Name dn = new LdapName("ou=departments,o=sample");
		// Delete is built directly, with a task manager that has no user context and the
		// connection's own name parser, instead of being opened through the console.
		Delete d = new Delete(server, dn, new UserTaskManager("com.ibm.ldap.admin.dit.dirEntry", "Main", null,
				Locale.ENGLISH, (UserContext) null), server.getDirCtx().getNameParser(""));
		d.delNode = d.getON(dn);
		// The checks follow run directly, so the deletes are done by the time it returns.
		d.run();
		assertTrue(d.m_bRetCode);
		// Entries several levels down and the subtree's root are both gone, while ou=people next
		// to it stays.
		assertNull(entry("uid=rsmith,ou=research,ou=engineering,ou=departments,o=sample"));
		assertNull(entry("ou=departments,o=sample"));
		assertNotNull(entry("ou=people,o=sample"));
	}
}
