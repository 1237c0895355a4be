/*
 * Backs a four-page wizard that adds a user template. initBean connects and lists the schema's
 * structural and auxiliary classes. The StateMachine methods hold each page until its values are
 * given. actionPerformed edits the chosen classes, tabs and tab attributes, and verifyChanges
 * writes the entry on Finish. setUC, setUTM and setApplicationParms must be called before
 * initBean, which uses uc for the locale and the logon. The choices live in shared Vectors and the
 * hashTab table, and after each refresh the list getters read them back into the view.
 */
package com.ibm.ldap.admin.usrAdmin;

import com.ibm.aui.UserContext;
import com.ibm.ldap.admin.debug.DMTException;
import com.ibm.ldap.admin.dirEntry.AttributeNode;
import com.ibm.ldap.admin.dirEntry.ObjectClassNode;
import com.ibm.ldap.admin.dirEntry.SchemaDnNode;
import com.ibm.ldap.admin.dirEntry.SchemaStrings;
import com.ibm.ldap.admin.dirEntry.ServerNode;
import com.ibm.ldap.admin.utils.LDAPUtilities;
import com.ibm.ldap.utils.IDSTrace;
import com.ibm.ui.framework.DataBean;
import com.ibm.ui.framework.IllegalUserDataException;
import com.ibm.ui.framework.StateMachine;
import com.ibm.ui.framework.TaskActionEvent;
import com.ibm.ui.framework.TaskActionListener;
import com.ibm.ui.framework.TaskMessage;
import com.ibm.ui.framework.UserTaskManager;
import com.ibm.ui.framework.ValueDescriptor;
import com.ibm.ui.util.UtResourceLoader;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.naming.Name;
import javax.naming.directory.BasicAttribute;
import javax.naming.directory.BasicAttributes;

/**
 * The add user template wizard: pages 0 AddTemplateName (name, parent DN), 1 AddTemplateClass
 * (structural and auxiliary classes), 2 AddTemplateNaming (naming attribute), 3 AddTemplateTabs
 * (tabs and their attributes: Tabs picks the tab that TabAttr shows). Finish creates the
 * ibm-userTemplate entry. The empty setters are the panel's manage and edit modes, which nothing
 * here reads.
 */
public class EditTemplateBean implements DataBean, TaskActionListener, StateMachine
{
	UserTaskManager utm;
	UserContext uc;
	Hashtable myHashtable;
	ServerNode serverNode;
	SchemaDnNode schemaDn;
	UtResourceLoader msgLoader;
	/** Tab name to its Vector of attribute names; vecTabList holds the tab names in order. */
	Hashtable hashTab = new Hashtable();
	Vector vecTabList = new Vector();
	/**
	 * The chosen auxiliary classes in the order they were added; verifyChanges writes them after
	 * the structural class.
	 */
	Vector vecSel = new Vector();
	Vector vecStruct = new Vector();
	Vector vecAux = new Vector();
	/**
	 * Attribute names of the chosen classes, rebuilt each time the wizard leaves the class page;
	 * both the naming-attribute list and the available-attribute list read it.
	 */
	Vector vecAttrs = new Vector();
	String strTemplateName = "";
	String strParentDn = "";
	String strSelStructClass = "";
	String strAvailAux = "";
	String strSelAux = "";
	String strNamingAttr = "";
	String strTabName = "";
	/**
	 * The currently shown tab, used as the key into hashTab; "" when no tab is selected.
	 */
	String strTab = "";
	String strAvailAttr = "";
	String strTabAttr = "";

	public void setUC(UserContext ucPassed)
	{
		uc = ucPassed;
	}
	public void setUTM(UserTaskManager utmPassed)
	{
		utm = utmPassed;
	}
	public void setApplicationParms(Hashtable aht)
	{
		myHashtable = aht;
	}
	public void setIsManageTemplate(boolean b)
	{
	}
	public void setIsEditTemplate(boolean b)
	{
	}
	public void setHashTab(Hashtable ht)
	{
		// A null argument keeps the current table, so lookups in hashTab have a table to work on.
		if (ht != null)
			hashTab = ht;
	}
	public void setVecTabList(Vector vec)
	{
		vecTabList = vec;
	}
	public void setVecSel(Vector vec)
	{
		vecSel = vec;
	}
	public void setEditTemplateName(String s)
	{
	}
	public void setVecTemplateList(Vector vec)
	{
	}

	public void load()
	{

	}
	public void save()
	{

	}
	/** Connects and reads the structural and auxiliary classes from the schema. */
	public void initBean() throws DMTException
	{
		msgLoader = new UtResourceLoader("com.ibm.ldap.admin.usrAdmin.message", uc.getLocale());
		serverNode = UserAdminNode.logon(uc);
		schemaDn = serverNode.getSchemaNode();
		LDAPUtilities.init();
		Vector vecClasses = LDAPUtilities.alphabetizeHashtable(schemaDn.getObjectClassNode().getObjectClassHashtable());
		for (int i = 0; i < vecClasses.size(); i++)
		{
			ObjectClassNode ocn = (ObjectClassNode)vecClasses.elementAt(i);
			// Only structural and auxiliary classes are offered; a class of any other type is
			// skipped.
			if (ocn.getObjectClassType() == SchemaStrings.structuralInt)
				vecStruct.addElement(ocn.toString());
			else if (ocn.getObjectClassType() == SchemaStrings.auxiliaryInt)
				vecAux.addElement(ocn.toString());
		}
	}
	public void destroyContext()
	{
		try
		{
			if (serverNode != null)
				serverNode.getLDAPServer().close();
		}
		catch (Exception e)
		{
			IDSTrace.logError("Error: cannot close the context");
		}
	}

	/** Adds the must and may attributes of the class and its superiors. */
	private void addAttrs(String strClass)
	{
		// A class that is not in the schema adds nothing. For a class whose superior is itself a
		// subclass, the recursion collects the attributes of the whole chain, and each name is
		// added once. The contains check is case-sensitive, while objectClass is excluded in any
		// case.
		ObjectClassNode ocn = schemaDn.getObjectClassNode(strClass);
		if (ocn == null)
			return;
		Hashtable[] tables = {ocn.getMustAttributes(), ocn.getMayAttributes()};
		for (int i = 0; i < tables.length; i++)
		{
			if (tables[i] == null)
				continue;
			for (Enumeration e = tables[i].elements(); e.hasMoreElements();)
			{
				String strAttr = ((AttributeNode)e.nextElement()).getID().trim();
				if (!vecAttrs.contains(strAttr) && !strAttr.equalsIgnoreCase("objectClass"))
					vecAttrs.addElement(strAttr);
			}
		}
		if (ocn.getSup() != null)
			addAttrs(ocn.getSup());
	}

	private boolean missing(boolean boolMissing)
	{
		// Shows the REQUIRED_FIELDS message and returns the flag, so a caller can test and report
		// in one expression.
		if (boolMissing)
			new TaskMessage(utm, msgLoader.format("REQUIRED_FIELDS"), 2).invoke();
		return boolMissing;
	}

	/** A page's values must be given before the next page; leaving the class page reads their attributes. */
	public int getNextGroup(int position)
	{
		// Stores the fields first, so the checks see what is on screen; returning position keeps
		// the wizard on the current page.
		utm.storeAllElements();
		if (position == 0 && missing(strTemplateName.trim().length() == 0 || strParentDn.trim().length() == 0))
			return position;
		if (position == 1)
		{
			if (missing(strSelStructClass.length() == 0))
				return position;
			// Rebuilt from scratch, so a class removed on page 1 drops its attributes here;
			// attributes already placed in tabs in hashTab are kept.
			vecAttrs = new Vector();
			addAttrs(strSelStructClass);
			for (int i = 0; i < vecSel.size(); i++)
				addAttrs((String)vecSel.elementAt(i));
			vecAttrs = LDAPUtilities.alphabetizeVector(vecAttrs);
			// Refreshes the lists on the later pages so they show the new vecAttrs.
			utm.refreshAllElements();
		}
		if (position == 2 && missing(strNamingAttr.length() == 0))
			return position;
		// The tabs page is not checked here; verifyChanges requires at least one tab.
		return position + 1;
	}
	public int getGroupPosition(int groupIndex)
	{
		return groupIndex;
	}

	public void actionPerformed(TaskActionEvent event)
	{
		String strAction = event.getActionCommand();
		if (strAction.equals("AddTemplateName.btnBrowse"))
		{
			// An empty DN from the browser leaves the parent DN unchanged.
			String strDN = UserAdminNode.browse(utm, uc, serverNode, myHashtable);
			if (strDN.length() > 0)
			{
				strParentDn = strDN;
				utm.refreshElement("AddTemplateName.txtFullDn");
			}
			return;
		}
		if (!strAction.startsWith("AddTemplateClass.btn") && !strAction.startsWith("AddTemplateTabs.btn"))
			return;
		// Only buttons on the class and tabs pages reach this point; their fields are stored
		// before the lists change.
		utm.storeAllElements();
		// Looked up before the branch, so the attribute buttons act on the tab that was selected
		// when the button was pressed.
		Vector vecTabAttrs = (Vector)hashTab.get(strTab);
		if (strAction.equals("AddTemplateClass.btnAddAux"))
		{
			if (strAvailAux.length() > 0 && !vecSel.contains(strAvailAux))
				vecSel.addElement(strAvailAux);
		}
		else if (strAction.equals("AddTemplateClass.btnRemoveAux"))
			vecSel.removeElement(strSelAux);
		else if (strAction.equals("AddTemplateTabs.btnAddTab"))
		{
			strTabName = strTabName.trim();
			// A ':' is rejected because verifyChanges uses ':' to separate the number, the name
			// and the attributes of each tab value.
			if (missing(strTabName.length() == 0 || strTabName.indexOf(':') >= 0))
				return;
			// A duplicate name does not add a tab; it only selects the tab that already exists.
			if (!vecTabList.contains(strTabName))
			{
				vecTabList.addElement(strTabName);
				hashTab.put(strTabName, new Vector());
			}
			strTab = strTabName;
		}
		else if (strAction.equals("AddTemplateTabs.btnRemoveTab"))
		{
			vecTabList.removeElement(strTab);
			hashTab.remove(strTab);
			// After a removal the first remaining tab is selected, or none if the list is now
			// empty.
			strTab = vecTabList.isEmpty() ? "" : (String)vecTabList.elementAt(0);
		}
		else if (vecTabAttrs == null)
			new TaskMessage(utm, msgLoader.format("SELECT_TAB"), 2).invoke();
		else if (strAction.equals("AddTemplateTabs.btnAddAttr"))
		{
			if (strAvailAttr.length() > 0 && !vecTabAttrs.contains(strAvailAttr))
				vecTabAttrs.addElement(strAvailAttr);
		}
		else if (strAction.equals("AddTemplateTabs.btnRemoveAttr"))
			vecTabAttrs.removeElement(strTabAttr);
		// Also runs after the SELECT_TAB message, so the view matches the bean in every branch.
		utm.refreshAllElements();
	}

	/** Finish: creates cn=<name>,<parent DN>; a missing value or a failed add keeps the wizard open. */
	public void verifyChanges() throws IllegalUserDataException
	{
		// Checks the values of every page again, since Finish can be reached with any of them
		// still empty.
		if (missing(strTemplateName.trim().length() == 0 || strParentDn.trim().length() == 0
			|| strSelStructClass.length() == 0 || strNamingAttr.length() == 0 || vecTabList.isEmpty()))
			throw new IllegalUserDataException();
		BasicAttributes attrs = new BasicAttributes(true);
		BasicAttribute oc = new BasicAttribute("objectclass");
		oc.add("top");
		oc.add("ibm-userTemplate");
		attrs.put(oc);
		attrs.put("cn", strTemplateName.trim());
		BasicAttribute classes = new BasicAttribute("ibm-templateObjectClass");
		classes.add(strSelStructClass);
		for (int i = 0; i < vecSel.size(); i++)
			classes.add(vecSel.elementAt(i));
		attrs.put(classes);
		attrs.put("ibm-templateNamingAttribute", strNamingAttr);
		BasicAttribute tabs = new BasicAttribute("ibm-templateTab");
		for (int i = 0; i < vecTabList.size(); i++)
		{
			Vector vecTabAttrs = (Vector)hashTab.get(vecTabList.elementAt(i));
			// Numbers follow list order starting at 1. For example, tabs General (cn, sn) and
			// Contact (mail) give "1:General:cn,sn" and "2:Contact:mail"; a tab with no attributes
			// gives "2:Contact:".
			StringBuffer sb = new StringBuffer().append(i + 1).append(':').append(vecTabList.elementAt(i)).append(':');
			for (int j = 0; j < vecTabAttrs.size(); j++)
				sb.append(j > 0 ? "," : "").append(vecTabAttrs.elementAt(j));
			tabs.add(sb.toString());
		}
		attrs.put(tabs);
		Name dn;
		try
		{
			dn = serverNode.getLDAPServer().getDirCtx().getNameParser("").parse(strParentDn.trim());
			// The new RDN becomes the most specific part: parent "ou=templates,o=example" with
			// name T1 gives "cn=T1,ou=templates,o=example".
			dn.add("cn=" + strTemplateName.trim());
		}
		catch (Exception e)
		{
			IDSTrace.logError("Error in EditTemplateBean.verifyChanges " + e);
			new TaskMessage(utm, msgLoader.format("INVALID_DN"), 2).invoke();
			throw new IllegalUserDataException();
		}
		// A non-zero return code from createNode throws, which keeps the wizard open.
		if (serverNode.getLDAPServer().createNode(dn, attrs, utm) != 0)
			throw new IllegalUserDataException();
	}

	private ValueDescriptor[] toList(Vector vec)
	{
		// Each entry uses the same string as both its name and its display text.
		ValueDescriptor[] vd = new ValueDescriptor[vec.size()];
		for (int i = 0; i < vec.size(); i++)
			vd[i] = new ValueDescriptor((String)vec.elementAt(i), (String)vec.elementAt(i));
		return vd;
	}

	public String getTemplateName()
	{
		return strTemplateName;
	}
	public void setTemplateName(String s)
	{
		strTemplateName = s;
	}
	public String getParentDn()
	{
		return strParentDn;
	}
	public void setParentDn(String s)
	{
		strParentDn = s;
	}
	/** The structural class; the first one when none is chosen yet. */
	public String getSelStructClass()
	{
		// Defaults the selection to the first structural class so that the field and the drop-down
		// agree; page 1 then fails only when the schema has no structural classes.
		if (strSelStructClass.length() == 0 && !vecStruct.isEmpty())
			strSelStructClass = (String)vecStruct.elementAt(0);
		return strSelStructClass;
	}
	public void setSelStructClass(String s)
	{
		strSelStructClass = s;
	}
	public ValueDescriptor[] getSelStructClassList()
	{
		return toList(vecStruct);
	}
	public String getAvailAux()
	{
		return strAvailAux;
	}
	public void setAvailAux(String s)
	{
		strAvailAux = s;
	}
	/** The auxiliary classes not chosen yet. */
	public ValueDescriptor[] getAvailAuxList()
	{
		// Works on a clone, so removing the chosen classes does not change vecAux.
		Vector vec = (Vector)vecAux.clone();
		vec.removeAll(vecSel);
		return toList(vec);
	}
	public String getSelAux()
	{
		return strSelAux;
	}
	public void setSelAux(String s)
	{
		strSelAux = s;
	}
	public ValueDescriptor[] getSelAuxList()
	{
		return toList(vecSel);
	}
	public String getNamingAttr()
	{
		return strNamingAttr;
	}
	public void setNamingAttr(String s)
	{
		strNamingAttr = s;
	}
	public ValueDescriptor[] getNamingAttrList()
	{
		return toList(vecAttrs);
	}
	public String getTabName()
	{
		return strTabName;
	}
	public void setTabName(String s)
	{
		strTabName = s;
	}
	/** The tab whose attributes TabAttr lists. */
	public String getTabs()
	{
		return strTab;
	}
	/** Another tab shows its attributes in TabAttr at once; the same one, stored on every press, keeps TabAttr's selection. */
	public void setTabsSelection(ValueDescriptor[] vd)
	{
		// An empty selection clears the current tab to "".
		String s = vd.length > 0 ? vd[0].getName() : "";
		if (!s.equals(strTab))
		{
			strTab = s;
			utm.refreshElement("AddTemplateTabs.TabAttr");
		}
	}
	public ValueDescriptor[] getTabsList()
	{
		return toList(vecTabList);
	}
	public String getAvailAttr()
	{
		return strAvailAttr;
	}
	public void setAvailAttr(String s)
	{
		strAvailAttr = s;
	}
	public ValueDescriptor[] getAvailAttrList()
	{
		return toList(vecAttrs);
	}
	public String getTabAttr()
	{
		return strTabAttr;
	}
	public void setTabAttr(String s)
	{
		strTabAttr = s;
	}
	public ValueDescriptor[] getTabAttrList()
	{
		// With no tab selected, TabAttr shows an empty list.
		Vector vec = (Vector)hashTab.get(strTab);
		return toList(vec == null ? new Vector() : vec);
	}
}
