// Stand-in for the host UI framework (outside code that cannot be had): one open panel of a view
// (see View for the dialect, the names, the binding and the events), its beans and listeners, and
// the console commands that act on it while its modal invoke() runs.
package com.ibm.ui.framework;

import com.ibm.aui.UserContext;

import java.io.PrintStream;
import java.io.Reader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

public class UserTaskManager
{
	private static final int ROWS = Element.PAGE_ROWS;
	private final String view;
	private final Element root;
	private final DataBean[] beans;
	private final UserContext uc;
	private final Locale locale;
	boolean closed;
	private boolean invoked;
	private int page;
	private StateMachine machine;
	private final List<TaskActionListener> actions = new ArrayList<>(), commits = new ArrayList<>(), cancels = new ArrayList<>();
	private final Map<Element, List<TaskSelectionListener>> selectionListeners = new HashMap<>();
	private final Map<String, List<ItemDescriptor>> cellValues = new HashMap<>();
	private final Set<Element> busy = new HashSet<>();

	public UserTaskManager(String view, String panel, DataBean[] beans, Locale locale, UserContext uc)
	{
		this(view, panel, beans, locale, uc, null);
	}

	public UserTaskManager(String view, String panel, DataBean[] beans, Locale locale, UserTaskManager parent)
	{
		this(view, panel, beans, locale, parent == null ? null : parent.uc, parent);
	}

	private UserTaskManager(String view, String panel, DataBean[] beans, Locale locale, UserContext uc, UserTaskManager parent)
	{
		this.view = view;
		this.beans = beans == null ? new DataBean[0] : beans;
		this.uc = uc;
		this.locale = locale != null ? locale : uc != null ? uc.getLocale() : parent != null ? parent.locale : Locale.getDefault();
		root = View.panel(view, panel, this.locale);
		firstTabs(root);
	}

	private static void firstTabs(Element g)
	{
		List<Element> l = new ArrayList<>();
		g.addAll(l);
		for (Element e : l)
			if (e.tag.equals("TABS") && !e.pages().isEmpty() && e.pages().stream().noneMatch(p -> p.selected))
				e.pages().get(0).selected = true;
	}

	public Locale getLocale()	{ return locale; }
	public boolean isInvoked()	{ return invoked; }
	public void setStateMachine(StateMachine m)	{ machine = m; }
	public void addTaskActionListener(TaskActionListener l)	{ actions.add(l); }
	public void addCommitListener(TaskActionListener l)	{ commits.add(l); }
	public void addCancelListener(TaskActionListener l)	{ cancels.add(l); }

	public void addTaskSelectionListener(TaskSelectionListener l, String name)
	{
		selectionListeners.computeIfAbsent(el(name), k -> new ArrayList<>()).add(l);
	}

	/** Modal: runs the console's commands for this panel until it is committed, cancelled or disposed. */
	public void invoke()
	{
		if (closed)
			return;
		invoked = true;
		Host.out.println("-- open " + root.name + (root.caption.isEmpty() ? "" : ": " + root.caption));
		refreshAllElements();
		if (root.tag.equals("WIZARD"))
			activate(shownPage(0, 1));
		Host.loop(this);
	}

	public void dispose()	{ close("disposed"); }

	private void close(String how)
	{
		if (!closed && invoked)
			Host.out.println("-- closed " + root.name + " (" + how + ")");
		closed = true;
	}

	void cancel()
	{
		close("CANCEL");
		fire(cancels, root.name, "CANCEL");
	}

	void commit()
	{
		try {
			for (Element e : all())
				if (e.mandatory && e.is("STRING CHOICE LIST") && usable(e) && valueOf(e).trim().isEmpty())
					throw new IllegalUserDataException((e.caption.isEmpty() ? e.qname() : e.caption) + " is mandatory");
			storeAllElements();
			for (DataBean b : beans)
				b.verifyChanges();
			for (DataBean b : beans)
				b.save();
		} catch (IllegalUserDataException x) {
			rejected(x);
			return;
		} catch (RuntimeException x) {
			Host.error("ok", x);
			return;
		}
		close("COMPLETE");
		fire(commits, root.name, "COMPLETE");
	}

	private static void rejected(IllegalUserDataException x)
	{
		Host.out.println("rejected: " + (x.getMessage() == null ? x.toString() : x.getMessage()));
	}

	private void fire(List<TaskActionListener> ls, String name, String command)
	{
		TaskActionEvent ev = new TaskActionEvent(this, name, command);
		for (TaskActionListener l : new ArrayList<>(ls))
			try {
				l.actionPerformed(ev);
			} catch (RuntimeException x) {
				Host.error(command.equals(name) ? name : command + " " + name, x);
			}
	}

	private void fireSelection(Element e)
	{
		TaskSelectionEvent ev = new TaskSelectionEvent(this, e.qname());
		for (TaskSelectionListener l : new ArrayList<>(selectionListeners.getOrDefault(e, new ArrayList<>())))
			try {
				l.selectionChanged(ev);
			} catch (RuntimeException x) {
				Host.error("selection " + e.qname(), x);
			}
	}

	// ---- elements by name

	private List<Element> all()
	{
		List<Element> l = new ArrayList<>();
		root.addAll(l);
		return l;
	}

	private Element find(String n)
	{
		if (n == null)
			return null;
		List<Element> l = all();
		for (Element e : l)
			if (e.qname().equals(n))
				return e;
		if (n.startsWith(root.name + "."))
			for (Element e : l)
				if (e != root && e.qname().equals(n.substring(root.name.length() + 1)))
					return e;
		for (Element e : l)
			if (e.qname().endsWith("." + n))
				return e;
		return null;
	}

	private Element el(String n)
	{
		Element e = find(n);
		if (e == null)
			throw definitionError("no element " + n);
		return e;
	}

	private TaskDefinitionException definitionError(String msg)
	{
		String s = view + " " + root.name + ": " + msg;
		Host.out.println("definition error: " + s);
		return new TaskDefinitionException(s);
	}

	private ItemDescriptor cell(String n)
	{
		for (Element e : all())
			for (ItemDescriptor[] r : e.rows)
				for (int i = 0; r != null && i < r.length; i++)
					if (r[i] != null && n.equals(r[i].getName()))
						return r[i];
		return null;
	}

	private static boolean usable(Element e)
	{
		for (; e != null; e = e.parent)
			if (!e.enabled || !e.shown)
				return false;
		return true;
	}

	// ---- binding

	/** {bean, property, explicit} or null when the element is unbound. */
	private Object[] bound(Element e)
	{
		String b = e.binding;
		for (Element p = e.parent; b == null && p != null; p = p.parent)
			if (p.binding != null)
				b = p.binding.replaceAll("#.*", "");
		if (b == null)
			return null;
		int h = b.indexOf('#');
		String cls = h < 0 ? b : b.substring(0, h);
		for (DataBean d : beans)
			for (Class<?> c = d.getClass(); c != null; c = c.getSuperclass())
				if (c.getName().equals(cls))
					return new Object[] { d, h < 0 ? e.name : b.substring(h + 1), e.binding != null };
		throw definitionError("no bean of class " + cls + " for " + e.qname());
	}

	private static Method method(Object bean, String pre, String prop, String suf, int n)
	{
		String a = pre + prop + suf, b = pre + Character.toUpperCase(prop.charAt(0)) + prop.substring(1) + suf;
		for (Method m : bean.getClass().getMethods())
			if (m.getParameterCount() == n && (m.getName().equals(a) || m.getName().equals(b)))
				return m;
		return null;
	}

	private static Object call(Method m, Object bean, Object... args)
	{
		try {
			return m.invoke(bean, args);
		} catch (InvocationTargetException e) {
			if (e.getCause() instanceof RuntimeException)
				throw (RuntimeException) e.getCause();
			if (e.getCause() instanceof Error)
				throw (Error) e.getCause();
			throw new RuntimeException(e.getCause());
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	private static String str(Object o)
	{
		if (o instanceof Double && (Double) o == Math.rint((Double) o))
			return String.valueOf(((Double) o).longValue());
		return o == null ? "" : o.toString();
	}

	/** Text for a setter taking String, boolean or double (the types the beans' setters take). */
	private static Object conv(String v, Class<?> t)
	{
		try {
			return t == boolean.class ? Boolean.valueOf(v.trim()) : t == double.class ? Double.valueOf(v.trim()) : v;
		} catch (NumberFormatException e) {
			throw new IllegalUserDataException("not a number: " + v);
		}
	}

	private static ValueDescriptor vd(ItemDescriptor d)
	{
		if (d == null || d instanceof ValueDescriptor)
			return (ValueDescriptor) d;
		ValueDescriptor v = new ValueDescriptor(d.getName(), d.getTitle());
		v.setUserObject(d.getUserObject());
		return v;
	}

	private static int[] indexes(Element e, Object s)
	{
		List<Integer> l = new ArrayList<>();
		for (Object o : s instanceof Object[] && e.values != null ? (Object[]) s : new Object[0])
			for (int i = 0; i < e.values.size(); i++) {
				ItemDescriptor v = e.values.get(i);
				String n = o instanceof ItemDescriptor ? ((ItemDescriptor) o).getName() : String.valueOf(o);
				String t = o instanceof ItemDescriptor ? ((ItemDescriptor) o).getTitle() : n;
				if (!l.contains(i) && (n != null && n.equals(v.getName()) || t != null && t.equals(v.getTitle()))) {
					l.add(i);
					break;
				}
			}
		return l.stream().mapToInt(Integer::intValue).toArray();
	}

	/** The selection of a LIST as the descriptors its setter takes. */
	private static ValueDescriptor[] selection(Element e)
	{
		return Arrays.stream(e.sel).mapToObj(i -> vd(e.values.get(i))).toArray(ValueDescriptor[]::new);
	}

	private static String listValue(Element e)
	{
		return e.sel.length > 0 && e.values != null && e.sel[0] < e.values.size() ? e.values.get(e.sel[0]).getTitle() : "";
	}

	// ---- refresh and store

	/** Before invoke() nothing is shown: invoke() reads every element then. */
	public void refreshElement(String name)	{ Element e = el(name); if (invoked) refresh(e); }
	public void refreshAllElements()	{ if (invoked) refresh(root); }
	public void storeElement(String name)	{ store(el(name)); }
	public void storeAllElements()	{ store(root); }

	private void refresh(Element e)
	{
		if (e.isContainer() || e.hasItems())
			for (Element k : new ArrayList<>(e.kids))
				refresh(k);
		if (e.isContainer() || e.tag.equals("ACTION") || !busy.add(e))
			return;
		try {
			read(e);
		} catch (TaskDefinitionException x) {
			// printed by definitionError() already
		} catch (RuntimeException x) {
			Host.error("refresh " + e.qname(), x);
		} finally {
			busy.remove(e);
		}
	}

	private void read(Element e)
	{
		Object[] b = bound(e);
		if (b == null)
			return;
		Object bean = b[0];
		String p = (String) b[1];
		if (e.tag.equals("TABLE")) {
			readTable(e, bean, p, (Boolean) b[2]);
			return;
		}
		Method list = method(bean, "get", p, "List", 0), sel = method(bean, "get", p, "Selection", 0), get = method(bean, "get", p, "", 0);
		if (get == null)
			get = method(bean, "is", p, "", 0);
		if (list == null && sel == null && get == null) {
			if ((Boolean) b[2])
				throw definitionError("no property " + p + " in " + bean.getClass().getName() + " for " + e.qname());
			return;
		}
		Object[] v = list == null ? null : (Object[]) call(list, bean);
		if (v != null) {	// a List getter giving null keeps the view's values
			e.values = new ArrayList<>();
			for (int i = 0; i < v.length; i++)
				if (v[i] != null)
					e.values.add((ItemDescriptor) v[i]);
		}
		if (e.hasItems()) {
			String[] on = sel != null ? (String[]) call(sel, bean) : get != null ? new String[] { str(call(get, bean)) } : null;
			for (Element k : on == null ? new ArrayList<Element>() : e.kids)
				k.selected = Arrays.stream(on).anyMatch(s -> k.qname().equalsIgnoreCase(s) || k.name.equalsIgnoreCase(s));
		} else if (e.tag.equals("LIST")) {
			if (sel != null || get != null)
				e.sel = indexes(e, sel != null ? call(sel, bean) : new String[] { str(call(get, bean)) });
		} else if (get != null)
			e.value = str(call(get, bean));
	}

	private void readTable(Element e, Object bean, String p, boolean explicit)
	{
		Method count = method(bean, "get", p, "RowCount", 0), at = method(bean, "get", p, "RowAt", 1);
		if (count == null || at == null) {
			if (explicit)
				throw definitionError("no " + p + "RowCount/" + p + "RowAt in " + bean.getClass().getName());
			return;
		}
		Method window = method(bean, "set", p, "RowsToBeRetrieved", 2), struct = method(bean, "get", p, "RowStructure", 0);
		for (int pass = 0; pass < 2; pass++) {
			if (window != null)
				call(window, bean, e.page * ROWS, ROWS);
			e.count = (Integer) call(count, bean);
			if (e.page == 0 || e.page * ROWS < e.count)
				break;
			e.page = Math.max(0, (e.count - 1) / ROWS);
		}
		e.first = e.page * ROWS;
		e.rows = new ArrayList<>();
		for (int i = e.first; i < Math.min(e.count, e.first + ROWS); i++)
			e.rows.add((ItemDescriptor[]) call(at, bean, i));
		ColumnDescriptor[] c = struct == null ? null : (ColumnDescriptor[]) call(struct, bean);
		if (c != null && c.length > 0)
			e.columns = new ArrayList<>(Arrays.asList(c));
		for (ItemDescriptor[] r : e.rows)
			for (int i = 0; r != null && i < r.length; i++)
				if (r[i] != null)
					cellValues.remove(r[i].getName());
		Method sel = method(bean, "get", p, "Selection", 0);
		int[] s = sel == null ? null : (int[]) call(sel, bean);
		if (sel != null)
			e.sel = s == null ? new int[0] : Arrays.stream(s).filter(i -> i < e.count).toArray();
	}

	private void store(Element e)
	{
		if (e.isContainer() || e.hasItems())
			for (Element k : new ArrayList<>(e.kids))
				store(k);
		Object[] b = e.isContainer() || e.tag.equals("ACTION") ? null : bound(e);
		if (b == null)
			return;
		Object bean = b[0];
		String p = (String) b[1];
		if (!(Boolean) b[2] && method(bean, "get", p, "", 0) == null && method(bean, "is", p, "", 0) == null
				&& method(bean, "get", p, "Selection", 0) == null && method(bean, "get", p, e.tag.equals("TABLE") ? "RowCount" : "List", 0) == null)
			return;		// an inherited binding serves only properties the bean can give
		Method list = method(bean, "set", p, "List", 1), sel = method(bean, "set", p, "Selection", 1), set = method(bean, "set", p, "", 1);
		if (e.tag.equals("TABLE")) {
			if (sel != null)
				call(sel, bean, (Object) e.sel.clone());
		} else if (e.hasItems()) {
			List<String> on = new ArrayList<>();
			for (Element k : e.kids)
				if (k.selected)
					on.add(k.qname());
			if (sel != null)
				call(sel, bean, (Object) on.toArray(new String[0]));
			else if (set != null)
				call(set, bean, on.isEmpty() ? "" : on.get(0));
		} else if (e.tag.equals("LIST")) {
			if (list != null && e.values != null)
				call(list, bean, (Object) e.values.stream().map(UserTaskManager::vd).toArray(ValueDescriptor[]::new));
			if (sel != null)
				call(sel, bean, (Object) selection(e));
			else if (set != null)
				call(set, bean, conv(listValue(e), set.getParameterTypes()[0]));
		} else if (set != null)
			call(set, bean, conv(e.value, set.getParameterTypes()[0]));
	}

	// ---- values, flags, captions, selection

	public String getValue(String name)
	{
		Element e = find(name);
		if (e == null) {
			ItemDescriptor c = cell(name);
			if (c == null)
				throw definitionError("no element " + name);
			return c.getTitle() == null ? "" : c.getTitle();
		}
		return valueOf(e);
	}

	private static String valueOf(Element e)
	{
		for (Element k : e.hasItems() ? e.kids : new ArrayList<Element>())
			if (k.selected)
				return k.qname();
		return e.hasItems() ? "" : e.tag.equals("LIST") ? listValue(e) : e.value;
	}

	public void setValue(String name, String value)
	{
		Element e = find(name);
		String v = value == null ? "" : value;
		if (e == null) {
			ItemDescriptor c = cell(name);
			if (c == null)
				throw definitionError("no element " + name);
			c.setTitle(v);
		} else if (e.tag.equals("LIST"))
			e.sel = indexes(e, new String[] { v });
		else if (e.hasItems()) {
			for (Element k : e.kids)
				if (k.qname().equals(v) || k.name.equals(v))
					select(k, true);
		} else
			e.value = v;
	}

	public void setEnabled(String name, boolean b)	{ el(name).enabled = b; }
	public void setShown(String name, boolean b)	{ el(name).shown = b; }
	public void setReadOnly(String name, boolean b)	{ el(name).readOnly = b; }
	public void setMandatory(String name, boolean b)	{ el(name).mandatory = b; }
	public String getCaptionText(String name)	{ return el(name).caption; }
	public void setCaptionText(String name, String text)	{ el(name).caption = text == null ? "" : text; }
	public void setBinding(String name, String binding)	{ el(name).binding = binding; }

	public void setAttribute(String name, int attribute, String value)
	{
		// The attribute number is ignored in this stub. Only the value MULTIPLE does anything, and
		// it can turn multiple selection on but never off. The framework's setAttribute applies
		// whichever attribute the number names.
		el(name).multiple |= "MULTIPLE".equalsIgnoreCase(value);
	}

	public boolean isSelected(String name)
	{
		Element e = el(name);
		return e.tag.equals("BOOLEAN") ? Boolean.parseBoolean(e.value) : e.selected;
	}

	public void setSelected(String name, boolean b)	{ select(el(name), b); }

	/** Selects an item of a choice, a tab or page (the others of a single choice, tabs or pages go off), a check box. */
	private void select(Element e, boolean b)
	{
		if (e.tag.equals("BOOLEAN"))
			e.value = String.valueOf(b);
		Element p = e.parent;
		if (b && p != null && (p.tag.equals("CHOICE") && !p.multiple || p.pages().contains(e)))
			for (Element s : p.kids)
				s.selected = false;
		e.selected = b;
	}

	private List<Element> items(Element e)	{ return e.hasItems() ? e.kids : e.pages(); }

	public int[] getSelectedRows(String name)
	{
		Element e = el(name);
		if (e.is("TABLE LIST"))
			return e.sel.clone();
		List<Element> l = items(e);
		for (int i = 0; i < l.size(); i++)
			if (l.get(i).selected)
				return new int[] { i };
		return new int[0];
	}

	public void setSelectedRows(String name, int[] rows)
	{
		el(name).sel = rows == null ? new int[0] : rows.clone();
	}

	public String[] getSelectedElementNames(String name)
	{
		return items(el(name)).stream().filter(k -> k.selected).map(Element::qname).toArray(String[]::new);
	}

	public void addValidValue(String name, String before, ValueDescriptor value)
	{
		Element e = find(name);
		List<ItemDescriptor> l;
		if (e != null)
			l = e.values == null ? (e.values = new ArrayList<>()) : e.values;
		else if (cell(name) != null || all().stream().anyMatch(t -> t.tag.equals("TABLE")))
			l = cellValues.computeIfAbsent(name, k -> new ArrayList<>());	// maybe a cell of a row not read yet
		else
			throw definitionError("no element " + name);
		int at = l.size();
		for (int i = 0; before != null && i < l.size(); i++)
			if (before.equals(l.get(i).getName()))
				at = i;
		l.add(at, value);
	}

	public void removeValidValue(String valueName)
	{
		for (Element e : all())
			if (e.values != null)
				e.values.removeIf(v -> valueName.equals(v.getName()));
		for (List<ItemDescriptor> l : cellValues.values())
			l.removeIf(v -> valueName.equals(v.getName()));
	}

	// ---- tables

	public ValueDescriptor[] getRow(String table, int row)
	{
		Element e = el(table);
		if (e.row(row) == null && row >= 0 && row < e.count && (row < e.first || row >= e.first + e.rows.size())) {
			e.page = row / ROWS;
			refresh(e);
		}
		ItemDescriptor[] r = e.row(row);
		if (r == null)
			throw new ArrayIndexOutOfBoundsException("no row " + row + " in " + e.qname());
		ValueDescriptor[] v = new ValueDescriptor[r.length];
		for (int i = 0; i < r.length; i++)
			v[i] = vd(r[i]);
		return v;
	}

	public void addRow(String table, int row, ItemDescriptor[] cells)
	{
		Element e = el(table);
		e.rows.add(Math.max(0, Math.min(row - e.first, e.rows.size())), cells.clone());
		e.count++;
	}

	public void removeRow(String table, int row)
	{
		Element e = el(table);
		if (row - e.first < 0 || row - e.first >= e.rows.size())
			return;
		e.rows.remove(row - e.first);
		e.count--;
		e.sel = Arrays.stream(e.sel).filter(i -> i != row).map(i -> i > row ? i - 1 : i).toArray();
	}

	public void ensureIndexIsVisible(String table, int row)
	{
		Element e = el(table);
		if (row / ROWS != e.page) {
			e.page = row / ROWS;
			refresh(e);
		}
	}

	// ---- groups

	/** Copies the group source of view file as a DATA-GROUP name into the element parent. */
	public void addGroup(String file, String source, String name, String unused, String parent, String unused2)
	{
		Element p = el(parent);
		p.kids.add(View.group(null, file, root.name, source, name, p, locale));
		firstTabs(p);
	}

	/** Copies the group source of the markup read as a DATA-GROUP name into the element parent (layout ignored). */
	public void addGroup(Reader markup, Reader unused, Properties layout, String source, String name, String unused2, String parent, String unused3)
	{
		Element p = el(parent);
		p.kids.add(View.group(markup, view, null, source, name, p, locale));
	}

	public void removeGroup(String name)
	{
		Element e = el(name);
		if (e.parent == null)
			throw definitionError("cannot remove the panel " + name);
		e.parent.kids.remove(e);
	}

	// ---- wizard

	private int shownPage(int p, int step)
	{
		List<Element> pages = root.pages();
		while (p >= 0 && p < pages.size() && !pages.get(p).shown)
			p += step;
		return p;
	}

	private void activate(int p)
	{
		List<Element> pages = root.pages();
		if (p < 0 || p >= pages.size())
			return;
		page = p;
		fire(actions, pages.get(p).qname(), "ACTIVATED");
	}

	// ---- console commands while this panel is modal

	void command(String cmd, String args)
	{
		PrintStream o = Host.out;
		String[] w = args.isEmpty() ? new String[0] : args.split("\\s+");
		String rest = w.length == 0 ? "" : args.substring(w[0].length()).trim();
		boolean wizard = root.tag.equals("WIZARD");
		if (!cmd.matches("show|next|back|ok|cancel") && w.length == 0) {
			o.println("usage: " + cmd + " <element> ...");
			return;
		}
		switch (cmd) {
		case "show":
			show();
			break;
		case "set": {
			Element e = el(w[0]);
			if (!usable(e) || e.readOnly)
				o.println(e.qname() + " is disabled, hidden or read-only");
			else if (e.tag.equals("BOOLEAN"))
				select(e, Boolean.parseBoolean(rest));
			else
				setValue(e.qname(), rest);
			break;
		}
		case "select":
			selectCommand(el(w[0]), rest);
			break;
		case "page": {
			Element e = el(w[0]);
			e.page = Math.max(0, Integer.parseInt(rest));
			refresh(e);
			break;
		}
		case "press": {
			Element e = el(w[0]);
			if (!usable(e))
				o.println(e.qname() + " is disabled or hidden");
			else if (e.type.equals("COMMIT"))
				commit();
			else if (e.type.equals("CANCEL"))
				cancel();
			else
				fire(actions, e.qname(), e.qname());
			break;
		}
		case "next":
		case "back": {
			if (!wizard) {
				o.println(root.name + " is not a wizard");
				break;
			}
			List<Element> pages = root.pages();
			int n;
			if (cmd.equals("next")) {
				try {
					store(pages.get(page));
				} catch (IllegalUserDataException x) {
					rejected(x);
					break;
				}
				n = shownPage(machine != null ? machine.getNextGroup(page) : page + 1, 1);
			} else {
				n = shownPage(page - 1, -1);
				n = n < 0 ? n : machine != null ? machine.getGroupPosition(n) : n;
			}
			if (n >= 0 && n < root.pages().size() && n != page)
				activate(n);
			else
				o.println("stays on page " + root.pages().get(page).name);
			break;
		}
		case "ok": {
			// A panel whose OK is its own plain button (no COMMIT action): ok presses that button.
			List<Element> l = all();
			Element own = wizard || l.stream().anyMatch(e -> e.tag.equals("ACTION") && e.type.equals("COMMIT")) ? null
				: l.stream().filter(e -> e.tag.equals("ACTION") && e.type.isEmpty() && e.caption.equals("OK")).findFirst().orElse(null);
			if (own != null)
				command("press", own.qname());
			else
				commit();
			break;
		}
		case "cancel":
			cancel();
			break;
		case "sort":
		case "filter":
		case "find":
			tableCommand(cmd, el(w[0]), w, rest);
			break;
		default:
			o.println("unknown command: " + cmd + " (help lists the commands)");
		}
	}

	private void selectCommand(Element e, String arg)
	{
		if (arg.isEmpty()) {
			select(e, true);
			if (e.parent != null)
				fireSelection(e.parent);
			return;
		}
		if (e.is("TABLE LIST")) {
			int[] rows = arg.equals("none") ? new int[0] : Arrays.stream(arg.split(",")).mapToInt(s -> Integer.parseInt(s.trim())).toArray();
			int max = e.tag.equals("TABLE") ? e.count : e.values == null ? 0 : e.values.size();
			if (rows.length > 1 && !e.multiple || Arrays.stream(rows).anyMatch(r -> r < 0 || r >= max)) {
				Host.out.println(e.qname() + " has " + max + " rows" + (e.multiple ? "" : " and takes one"));
				return;
			}
			e.sel = rows;
			Object[] b = bound(e);
			Method m = b == null ? null : method(b[0], "set", (String) b[1], "Selection", 1);
			try {
				if (m != null)
					call(m, b[0], e.tag.equals("TABLE") ? e.sel.clone() : (Object) selection(e));
			} catch (IllegalUserDataException x) {
				rejected(x);
			}
		} else if (!items(e).isEmpty()) {
			List<Element> l = items(e);
			Element it = null;
			for (int i = 0; i < l.size(); i++)
				if (arg.equals(String.valueOf(i)) || arg.equals(l.get(i).name) || arg.equals(l.get(i).qname()))
					it = l.get(i);
			if (arg.equals("none"))
				l.forEach(k -> k.selected = false);
			else if (it == null) {
				Host.out.println("no item " + arg + " in " + e.qname());
				return;
			} else
				select(it, true);
		} else if (e.values != null && !e.values.isEmpty()) {
			int k = -1;
			for (int i = 0; i < e.values.size(); i++)
				if (arg.equals(String.valueOf(i)) || arg.equals(e.values.get(i).getTitle()) || arg.equals(e.values.get(i).getName()))
					k = i;
			if (k < 0) {
				Host.out.println("no value " + arg + " in " + e.qname());
				return;
			}
			e.value = e.values.get(k).getTitle();
		} else {
			Host.out.println("nothing to select in " + e.qname());
			return;
		}
		fireSelection(e);
	}

	private void tableCommand(String cmd, Element e, String[] w, String rest)
	{
		Object[] b = e.tag.equals("TABLE") ? bound(e) : null;
		Method m = b == null ? null : method(b[0], "set", (String) b[1], cmd.equals("sort") ? "SortCriteria" : cmd.equals("filter") ? "FilterCriteria" : "SearchCriteria", 1);
		if (m == null) {
			Host.out.println(e.qname() + " cannot " + cmd);
			return;
		}
		if (cmd.equals("sort"))
			call(m, b[0], (Object) (w.length < 2 ? null
					: new ColumnSortDescriptor[] { new ColumnSortDescriptor(w[1], !(w.length > 2 && w[2].equals("desc"))) }));
		else if (cmd.equals("filter")) {
			String t = w.length < 3 ? "" : rest.substring(w[1].length()).trim();
			int loc = t.endsWith("*") && !t.startsWith("*") ? 1 : t.startsWith("*") && !t.endsWith("*") ? 2 : 0;
			call(m, b[0], (Object) (w.length < 3 ? new ColumnFilterDescriptor[0]
					: new ColumnFilterDescriptor[] { new ColumnStringFilterDescriptor(w[1], t.replace("*", ""), loc, false) }));
		} else {
			boolean back = rest.endsWith(" back");
			String t = back ? rest.substring(0, rest.length() - 5).trim() : rest;
			call(m, b[0], new TableSearchDescriptor(t, 1, false, null));
			Method next = method(b[0], "get", (String) b[1], "NextSearchResult", 2);
			int start = e.sel.length > 0 ? e.sel[0] + (back ? -1 : 1) : back ? e.count - 1 : 0;
			int r = next == null || start < 0 || start >= e.count ? -1 : (Integer) call(next, b[0], start, !back);
			Host.out.println(r < 0 ? "not found" : "found row " + r);
			if (r >= 0) {
				e.page = r / ROWS;
				refresh(e);
				e.sel = new int[] { r };
			}
			return;
		}
		e.page = 0;
		refresh(e);
	}

	// ---- show

	private void show()
	{
		List<Element> pages = root.pages();
		boolean wizard = root.tag.equals("WIZARD") && page < pages.size();
		Host.out.println("== " + root.tag + " " + root.name + " \"" + root.caption + "\""
				+ (wizard ? "  page " + (page + 1) + " of " + pages.size() + ": " + pages.get(page).qname() : ""));
		for (Element k : root.kids)
			if (!wizard || !pages.contains(k) || k == pages.get(page))
				show(k, "  ");
	}

	private void show(Element e, String ind)
	{
		StringBuilder b = new StringBuilder(ind).append(e.tag).append(' ').append(e.qname());
		if (!e.caption.isEmpty())
			b.append(" \"").append(e.caption).append('"');
		if (e.is("STRING BOOLEAN LIST") || e.tag.equals("CHOICE") && !e.hasItems())
			b.append(" = ").append(e.obscured && !e.value.isEmpty() ? "****" : valueOf(e));
		if (e.values != null && !e.values.isEmpty()) {
			b.append("  values:");
			for (int i = 0; i < e.values.size(); i++) {
				final int k = i;
				boolean on = e.tag.equals("LIST") ? Arrays.stream(e.sel).anyMatch(s -> s == k) : e.values.get(i).getTitle() != null && e.values.get(i).getTitle().equals(e.value);
				b.append(" [").append(i).append(on ? "]* " : "] ").append(e.values.get(i).getTitle());
			}
		}
		List<String> f = new ArrayList<>();
		if (!e.enabled)
			f.add("disabled");
		if (!e.shown)
			f.add("hidden");
		if (e.readOnly)
			f.add("read-only");
		if (e.mandatory)
			f.add("mandatory");
		if (e.selected)
			f.add("selected");
		if (!f.isEmpty())
			b.append("  (").append(String.join(", ", f)).append(')');
		Host.out.println(b);
		if (!e.shown)
			return;
		if (e.tag.equals("TABLE"))
			showTable(e, ind + "  ");
		for (Element k : e.kids)
			show(k, ind + "  ");
	}

	private void showTable(Element e, String ind)
	{
		int from = e.page * ROWS, to = Math.min(e.count, from + ROWS);
		Host.out.println(ind + "rows " + (to > from ? from + "-" + (to - 1) : "none") + " of " + e.count + ", page " + e.page
				+ " of " + Math.max(1, (e.count + ROWS - 1) / ROWS) + ", selected " + Arrays.toString(e.sel));
		StringBuilder c = new StringBuilder(ind + "columns:");
		for (ColumnDescriptor d : e.columns)
			c.append(d == e.columns.get(0) ? " " : " | ").append(d.getName()).append(" \"").append(d.getTitle()).append('"');
		Host.out.println(c);
		for (int i = from; i < to; i++) {
			final int k = i;
			ItemDescriptor[] r = e.row(i);
			StringBuilder b = new StringBuilder(ind).append('[').append(i).append(Arrays.stream(e.sel).anyMatch(s -> s == k) ? "]*" : "] ");
			for (int j = 0; r != null && j < r.length; j++) {
				b.append(j == 0 ? " " : " | ").append(r[j] == null ? "" : r[j]);
				List<ItemDescriptor> v = r[j] == null ? null : cellValues.get(r[j].getName());
				if (v != null)
					v.forEach(x -> b.append(x == v.get(0) ? " {" : ", ").append(x.getTitle()).append(x == v.get(v.size() - 1) ? "}" : ""));
			}
			Host.out.println(r == null ? b.append(" (no row)") : b);
		}
	}
}
