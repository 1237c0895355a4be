/*
 * Exercises the search dialog three ways: opened on its own, opened from the directory tree under
 * a selected entry, and as a filter-only panel reached from the member URL dialog's Edit button.
 * The first two are checked through their result tables. The filter-only panel is checked through
 * the filter strings it hands back, which filters pulls out of each show. A last test builds a
 * SearchBean directly with a UserTaskManager and reads the SearchControls that getConstraints
 * derives from the scope, size, time and unlimited fields.
 */
package com.ibm.ldap.admin.dit;

import static org.junit.jupiter.api.Assertions.*;

import com.ibm.aui.UserContext;
import com.ibm.ui.framework.DataBean;
import com.ibm.ui.framework.UserTaskManager;

import console.ConsoleRun;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.naming.directory.SearchControls;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The search panel and the filter-only panel, and the filter and constraints they build. */
class SearchTest {

	@BeforeEach
	void sample() throws Exception {
		// Restores the sample directory so result counts such as "of 10" stay fixed.
		ConsoleRun.reset();
	}

	/** Opens the filter-only panel from the member URL dialog's Edit button on the URL of cn=everyone, then runs lines. */
	static String filterPanel(String... lines) throws Exception {
		// Navigates to cn=everyone's member URL dialog and opens its first URL for editing. The
		// caller's lines then press Edit_button to reach the filter panel.
		List<String> l = new ArrayList<>(List.of("open com.ibm.ldap.admin.dit.DITMain", "select Table1 1",
				"press ContextMenu1.ExpandItem", "select Table1 2", "press ContextMenu1.ExpandItem", "select Table1 1",
				"press ContextMenu1.ManageMemberItem", "select Dynamic_group_filters.DynamicTable 0",
				"press Dynamic_group_filters.ContextMenu1.EditItem"));
		l.addAll(List.of(lines));
		return ConsoleRun.run(l.toArray(new String[0]));
	}

	/** The filters handed back to the member URL dialog, in order. */
	static List<String> filters(String out) {
		List<String> l = new ArrayList<>();
		// Captures the text after `strFilter "Filter" = ` on every line, one match per show of the
		// member URL dialog, in transcript order.
		Matcher m = Pattern.compile("strFilter \"Filter\" = (.*)").matcher(out);
		while (m.find())
			l.add(m.group(1).trim());
		return l;
	}

	@Test
	void searchListsTheEntriesFound() throws Exception {
		String out = ConsoleRun.run("open com.ibm.ldap.admin.dit.Search", "set Search.ObjClass inetOrgPerson",
				"set Search.Attr uid", "set Search.AttrValue user1*", "ok", "show");
		assertTrue(out.contains("-- open Results"), out);
		// The uid=user1* search over inetOrgPerson finds ten entries, user10 to user19 among them,
		// all on one page.
		assertTrue(out.contains("rows 0-9 of 10"), out);
		assertTrue(out.contains("| uid=user10,ou=people,o=sample |") && out.contains("| uid=user19,ou=people,o=sample |"), out);
	}

	@Test
	void filterOnlyPanelHandsBackTheFilter() throws Exception {
		String out = filterPanel("press Edit_button", "select Options Simple", "set ObjClass inetOrgPerson",
				"set Attr uid", "set AttrValue user1*", "ok", "show");
		// Simple mode joins the object class and the attribute condition with AND, writing the key
		// as lower-case "objectclass" and the values as typed.
		assertEquals(List.of("(&(objectclass=inetOrgPerson)(uid=user1*))"), filters(out));
	}

	@Test
	void filterFromSimpleAdvancedAndManualInput() throws Exception {
		// Six filters are built in order. The language tag "fr" is refused and "lang-fr" becomes
		// ";lang-fr" on the attribute. A bare object class gives one term, and Advanced with no
		// rows is refused. Three rows with OR after the first become (|…) inside (&…), with "Not
		// equal to" as (!…). Removing row 0 of two rows leaves one term with no wrapper. A manual
		// condition is kept as given. A value containing colons and slashes survives an edit.
		String out = filterPanel(
				"press Edit_button", "select Options Simple", "set ObjClass person", "set Attr cn", "set AttrValue Smith",
				"set strLangTagSimple fr", "ok", "answer 0", "set strLangTagSimple lang-fr", "ok", "show",
				"press Edit_button", "select Options Simple", "set ObjClass person", "ok", "show",
				"press Edit_button", "select Options Advanced", "ok", "answer 0",
				"press ContextMenu1.AddItem", "set AdvAttr uid", "set AdvAttrValue user0*", "select BoolOp OR", "ok",
				"press ContextMenu1.AddItem", "set AdvAttr uid", "set AdvAttrValue jdoe", "ok",
				"press ContextMenu1.AddItem", "set AdvAttr cn", "select OP Not equal to", "set AdvAttrValue x", "ok",
				"select Adv 1", "press ContextMenu1.EditItem", "set AdvAttrValue alee", "ok", "ok", "show",
				"press Edit_button", "select Options Advanced",
				"press ContextMenu1.AddItem", "set AdvAttr cn", "set AdvAttrValue x", "ok", "press ContextMenu1.RemoveAllItem",
				"press ContextMenu1.AddItem", "set AdvAttr uid", "set AdvAttrValue user0*", "select BoolOp OR", "ok",
				"press ContextMenu1.AddItem", "set AdvAttr uid", "set AdvAttrValue jdoe", "ok",
				"select Adv 0", "press ContextMenu1.RemoveItem", "ok", "show",
				"press Edit_button", "set ManCond (cn=admins)", "ok", "show",
				"press Edit_button", "select Options Advanced", "press ContextMenu1.AddItem", "set AdvAttr labeledURI",
				"set AdvAttrValue http://example.com:8080/", "ok", "select Adv 0", "press ContextMenu1.EditItem", "ok", "ok", "show");
		assertTrue(out.contains("The language tag is not valid"), out);
		assertTrue(out.contains("Enter a search condition first."), out);
		assertEquals(List.of("(&(objectclass=person)(cn;lang-fr=Smith))", "(objectclass=person)",
				"(&(|(uid=user0*)(uid=alee))(!(cn=x)))", "(uid=jdoe)", "(cn=admins)", "(labeledURI=http://example.com:8080/)"),
				filters(out));
	}

	@Test
	void searchUnderTheSelectedEntryWithScopeAndSizeLimit() throws Exception {
		// Runs Find from row 4, the people container, with a one-level scope and a size limit of
		// 3.
		String out = ConsoleRun.run("open com.ibm.ldap.admin.dit.DITMain", "select Table1 1", "press ContextMenu1.ExpandItem",
				"select Table1 4", "press ContextMenu1.FindItem", "set Search.ObjClass inetOrgPerson",
				"set Constraints.Scope One level", "set Constraints.VSize 3", "ok", "show");
		// The limit of 3 caps the result at three rows, and here each row shows only the uid RDN.
		assertTrue(out.contains("rows 0-2 of 3"), out);
		assertTrue(out.contains("| uid=alee |") && out.contains("| uid=jdoe |") && out.contains("| uid=mdupont |"), out);
	}

	@Test
	void constraintsTakeScopeSizeAndSecondsOrUnlimited() {
		SearchBean bean = new SearchBean();
		// The bean runs without a console, so it gets its task manager and user context by hand
		// before load; its fields are then set through utm.
		UserTaskManager utm = new UserTaskManager("com.ibm.ldap.admin.dit.search", "Main", new DataBean[] { bean },
				Locale.ENGLISH, (UserContext) null);
		bean.setUTM(utm);
		bean.setUC(new UserContext(null, Locale.ENGLISH));
		bean.load();
		utm.setValue("Constraints.Scope", "One level");
		utm.setValue("Constraints.VSize", "3");
		utm.setValue("Constraints.VTime", "5");
		SearchControls c = bean.getConstraints();
		assertEquals(SearchControls.ONELEVEL_SCOPE, c.getSearchScope());
		assertEquals(3, c.getCountLimit());
		// VTime is given in seconds and SearchControls holds milliseconds, so 5 becomes 5000.
		assertEquals(5000, c.getTimeLimit());
		utm.setValue("Constraints.Scope", "Object");
		// The US and UT checkboxes mark size and time as unlimited, which gives 0 in
		// SearchControls, the JNDI value for no limit.
		utm.setSelected("Constraints.US", true);
		utm.setSelected("Constraints.UT", true);
		c = bean.getConstraints();
		assertEquals(SearchControls.OBJECT_SCOPE, c.getSearchScope());
		assertEquals(0, c.getCountLimit());
		assertEquals(0, c.getTimeLimit());
	}
}
