// Stand-in for the host UI framework (outside code that cannot be had): reads the project's views.
// THE VIEW DIALECT. A view is the XML resource named by the dotted name the code passes (view
// com.ibm.ldap.admin.dit.dirEntry = com/ibm/ldap/admin/dit/dirEntry.auiml); any root element holds
// PANEL and WIZARD elements, each opened by new UserTaskManager(view, NAME, ...). Tags and attribute
// names are upper case, TRUE/FALSE ignore case, no layout: elements show in document order. Every
// element but CAPTION and META-TEXT needs NAME; any other tag is an error.
//   PANEL        a dialog. Its DATA-GROUP children are property-sheet pages (all shown).
//   WIZARD       a dialog whose DATA-GROUP children are its pages, one shown at a time.
//   DATA-GROUP   a section or page; it QUALIFIES the names inside it.   GROUP  a plain container.
//   TABS         a tab control; its GROUP and DATA-GROUP children are the tabs (first one selected).
//   MENU         a context menu (inside or beside its TABLE); it QUALIFIES its ACTION items.
//   STRING       a text field; a combo when it has valid values (VALUE children, a List getter,
//                addValidValue).   BOOLEAN  a check box, value "true" or "false".
//   CHOICE       with element children (its items, any tag): radio buttons, or check boxes with
//                SELECTION="MULTIPLE"; without them: a drop-down, value = the chosen value's title.
//   LIST         a list of values, selected by index (SELECTION="MULTIPLE" for several).
//   TABLE        rows of cells; COLUMN children unless the bean's RowStructure gives the columns;
//                SELECTION="MULTIPLE" for several rows.
//   ACTION       a button or menu item; TYPE="COMMIT" acts as ok, TYPE="CANCEL" as cancel.
//   VALUE NAME   a valid value of its STRING/CHOICE/LIST.  COLUMN NAME  a column of its TABLE.
//   CAPTION      its parent's caption. Text of CAPTION, VALUE and COLUMN: KEY="bundle key", else a
//                <META-TEXT> (or CAPTION) child's text, else their own text. KEY reads the view's own
//                bundle (dirEntry.auiml: dirEntry.properties); a missing key is an error.
// Attributes: READ-ONLY, MANDATORY (ok refuses it empty), OBSCURED, SHOWN="FALSE",
// SELECTED="TRUE" (item, tab, page), VALUE="initial text", BINDING.
// NAMES: NAME prefixed by the NAMEs of the enclosing DATA-GROUPs and MENUs, outermost first, with dots,
// the panel's own NAME left out: "AuxObjClass.AvailAux", "ContextMenu1.DeleteItem",
// "Static_memberships.ContextMenu1.LoadItem". The code's names resolve to: the element of that exact
// name; else of that name without a leading "<panel NAME>."; else the first one whose name ends in
// "." + it. The panel answers to its NAME. A name no element has may be a cell's name (ItemDescriptor
// of a row the panel holds: getValue, setValue, addValidValue, which also keeps values for a row of a
// TABLE not read yet); else TaskDefinitionException and a "definition error:" line. A missing view or panel:
// TaskManagerException.
// BINDING="pkg.Class#Prop" binds to property Prop of the panel's bean of that class (or a subclass);
// "pkg.Class": Prop = the element's NAME. Without BINDING an element takes the class of its nearest
// ancestor's BINDING, Prop = its NAME, and is unbound if the bean lacks Prop (an explicit binding
// lacking it is a definition error). setBinding(name, binding) does the same. Bean methods: get/set/is + Prop (also
// with its first letter upper-cased) + suffix:
//   STRING, CHOICE without items: getProp/setProp (String; double, boolean converted); getPropList()
//     gives the valid values (ValueDescriptor[] or ItemDescriptor[]).   BOOLEAN: isProp or getProp,
//     setProp(boolean).   LIST: getPropList/setPropList and getPropSelection/setPropSelection
//     (ValueDescriptor[]), else getProp/setProp (selected value's title).
//   CHOICE with items: getPropSelection/setPropSelection(String[] of selected items' names), else
//     getProp/setProp(String).
//   TABLE: getPropRowCount, getPropRowAt(int), getPropRowStructure, getPropSelection/setPropSelection
//     (int[]), setPropRowsToBeRetrieved(first, 20) before a page of 20 rows is read, setPropSortCriteria,
//     setPropFilterCriteria, setPropSearchCriteria + getPropNextSearchResult(int, boolean). An unbound
//     TABLE holds what addRow/removeRow give it.
// Refresh reads bound elements from the bean (all when invoke() starts); store writes them back.
// EVENTS (TaskActionEvent element name, command): pressing an ACTION: (its name, its name) to every
// addTaskActionListener listener; a wizard page shown: (page name, "ACTIVATED") to them too; ok: store
// all, each bean's verifyChanges, then save (an IllegalUserDataException keeps the panel open), then
// (panel NAME, "COMPLETE") to commit listeners; cancel: (panel NAME, "CANCEL") to cancel listeners.
// Selecting in a TABS, TABLE, LIST or CHOICE: TaskSelectionEvent(its name) to its selection listeners.
// Next stores the page, then shows StateMachine.getNextGroup(page) (none: page + 1); back shows
// getGroupPosition(page - 1) (hidden pages skipped). addGroup copies the element named source (from
// the markup read, or from this panel in the view) as a DATA-GROUP of the new name into the parent
// element (given the panel's NAME: a new last page of a wizard); removeGroup removes an element and
// its contents.
package com.ibm.ui.framework;

import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

import com.ibm.ui.util.UtResourceLoader;

final class View
{
	private static final Map<String, Document> docs = new HashMap<>();
	private static final String TAGS = "PANEL WIZARD DATA-GROUP GROUP TABS MENU STRING BOOLEAN CHOICE LIST TABLE ACTION";

	static Element panel(String view, String panel, Locale locale)
	{
		org.w3c.dom.Element x = find(doc(view).getDocumentElement(), panel, "(?i)PANEL|WIZARD");
		if (x == null)
			throw new TaskManagerException("view " + view + " has no PANEL or WIZARD " + panel);
		return build(x, null, view, locale);
	}

	/** The group named source, from the markup read or (markup null) from panel within of the view, as a DATA-GROUP named name. */
	static Element group(Reader markup, String view, String within, String source, String name, Element parent, Locale locale)
	{
		org.w3c.dom.Element x = null;
		if (markup != null) {
			StringBuilder sb = new StringBuilder("<FRAGMENT>");
			try {
				char[] buf = new char[4096];
				for (int n; (n = markup.read(buf)) > 0; )
					sb.append(buf, 0, n);
			} catch (java.io.IOException e) {
				throw new TaskManagerException(e.toString());
			}
			x = find(parse(new InputSource(new StringReader(sb.append("</FRAGMENT>").toString()))).getDocumentElement(), source, ".*");
		} else {
			org.w3c.dom.Element p = find(doc(view).getDocumentElement(), within, "(?i)PANEL|WIZARD");
			x = p == null ? null : find(p, source, ".*");
		}
		if (x == null)
			throw new TaskDefinitionException("no group " + source + " in " + (markup == null ? "view " + view : "the markup given"));
		Element g = build(x, parent, view, locale);
		g.tag = "DATA-GROUP";
		g.name = name;
		return g;
	}

	private static synchronized Document doc(String view)
	{
		Document d = docs.get(view);
		if (d == null) {
			String path = view.replace('.', '/') + ".auiml";
			InputStream in = View.class.getClassLoader().getResourceAsStream(path);
			if (in == null)
				throw new TaskManagerException("no view " + path + " on the classpath");
			docs.put(view, d = parse(new InputSource(in)));
		}
		return d;
	}

	private static Document parse(InputSource src)
	{
		try {
			return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(src);
		} catch (Exception e) {
			throw new TaskManagerException("bad view markup: " + e.getMessage());
		}
	}

	/** The first element named name with a tag matching tags, x itself included, depth first. */
	private static org.w3c.dom.Element find(org.w3c.dom.Element x, String name, String tags)
	{
		if (name.equals(x.getAttribute("NAME")) && x.getTagName().matches(tags))
			return x;
		for (Node c = x.getFirstChild(); c != null; c = c.getNextSibling())
			if (c instanceof org.w3c.dom.Element) {
				org.w3c.dom.Element f = find((org.w3c.dom.Element) c, name, tags);
				if (f != null)
					return f;
			}
		return null;
	}

	private static String text(org.w3c.dom.Element x, String view, Locale locale)
	{
		if (x.hasAttribute("KEY"))
			return new UtResourceLoader(view, locale).format(x.getAttribute("KEY"));
		for (Node c = x.getFirstChild(); c != null; c = c.getNextSibling())
			if (c instanceof org.w3c.dom.Element && ((org.w3c.dom.Element) c).getTagName().matches("(?i)CAPTION|META-TEXT"))
				return text((org.w3c.dom.Element) c, view, locale);
		return x.getTextContent().trim();
	}

	private static boolean flag(org.w3c.dom.Element x, String attr, boolean dflt)
	{
		return x.hasAttribute(attr) ? x.getAttribute(attr).equalsIgnoreCase("TRUE") : dflt;
	}

	private static Element build(org.w3c.dom.Element x, Element parent, String view, Locale locale)
	{
		String tag = x.getTagName().toUpperCase();
		if (tag.equals("CAPTION") || tag.equals("META-TEXT")) {
			parent.caption = text(x, view, locale);
			return null;
		}
		if (tag.equals("VALUE") && parent != null) {
			if (parent.values == null)
				parent.values = new java.util.ArrayList<>();
			parent.values.add(new ValueDescriptor(x.getAttribute("NAME"), text(x, view, locale)));
			return null;
		}
		if (tag.equals("COLUMN") && parent != null) {
			parent.columns.add(new ColumnDescriptor(x.getAttribute("NAME"), text(x, view, locale), true));
			return null;
		}
		if (!(" " + TAGS + " ").contains(" " + tag + " ") || !x.hasAttribute("NAME"))
			throw new TaskManagerException("view " + view + ": unknown element or no NAME: <" + x.getTagName() + " " + x.getAttribute("NAME") + ">");
		Element e = new Element(tag, x.getAttribute("NAME"));
		e.parent = parent;
		e.binding = x.hasAttribute("BINDING") ? x.getAttribute("BINDING") : null;
		e.type = x.getAttribute("TYPE").toUpperCase();
		e.value = x.hasAttribute("VALUE") ? x.getAttribute("VALUE") : tag.equals("BOOLEAN") ? "false" : "";
		e.readOnly = flag(x, "READ-ONLY", false);
		e.mandatory = flag(x, "MANDATORY", false);
		e.obscured = flag(x, "OBSCURED", false);
		e.shown = flag(x, "SHOWN", true);
		e.selected = flag(x, "SELECTED", false);
		e.multiple = x.getAttribute("SELECTION").equalsIgnoreCase("MULTIPLE");
		for (Node c = x.getFirstChild(); c != null; c = c.getNextSibling())
			if (c instanceof org.w3c.dom.Element) {
				Element k = build((org.w3c.dom.Element) c, e, view, locale);
				if (k != null)
					e.kids.add(k);
			}
		return e;
	}
}
