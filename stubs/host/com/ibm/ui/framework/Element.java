// Stand-in for the host UI framework (outside code that cannot be had): one node of a panel built
// from a view (see View for the dialect): a container, a control, or the panel itself.
package com.ibm.ui.framework;

import java.util.ArrayList;
import java.util.List;

class Element
{
	static final int PAGE_ROWS = 20;

	String tag, name, caption = "", value = "", binding, type;
	Element parent;
	List<Element> kids = new ArrayList<>();
	boolean enabled = true, shown = true, readOnly, mandatory, selected, obscured, multiple;
	List<ItemDescriptor> values;					// valid values of STRING, CHOICE and LIST
	List<ColumnDescriptor> columns = new ArrayList<>();	// TABLE columns (the bean's RowStructure wins)
	List<ItemDescriptor[]> rows = new ArrayList<>();	// TABLE rows held, starting at row index first
	int first, count, page;
	int[] sel = new int[0];							// selected rows of a TABLE, value indexes of a LIST

	Element(String tag, String name)
	{
		this.tag = tag;
		this.name = name;
	}

	boolean is(String tags)	{ return (" " + tags + " ").contains(" " + tag + " "); }
	boolean isContainer()	{ return is("PANEL WIZARD DATA-GROUP GROUP TABS MENU"); }
	boolean hasItems()	{ return tag.equals("CHOICE") && !kids.isEmpty(); }

	/** The name the code uses: enclosing DATA-GROUP and MENU names (the panel's own excluded), dots, NAME. */
	String qname()
	{
		String q = name;
		for (Element p = parent; p != null && p.parent != null; p = p.parent)
			if (p.is("DATA-GROUP MENU"))
				q = p.name + "." + q;
		return q;
	}

	/** Children that are pages or tabs: DATA-GROUPs of a WIZARD or PANEL, all containers of TABS. */
	List<Element> pages()
	{
		List<Element> l = new ArrayList<>();
		for (Element k : kids)
			if (k.tag.equals("DATA-GROUP") || tag.equals("TABS") && k.isContainer())
				l.add(k);
		return l;
	}

	void addAll(List<Element> l)
	{
		l.add(this);
		for (Element k : kids)
			k.addAll(l);
	}

	ItemDescriptor[] row(int i)
	{
		int k = i - first;
		return k >= 0 && k < rows.size() ? rows.get(k) : null;
	}
}
