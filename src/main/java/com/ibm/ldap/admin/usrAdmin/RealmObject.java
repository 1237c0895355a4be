package com.ibm.ldap.admin.usrAdmin;

import com.ibm.ldap.utils.IDSTrace;

import java.util.Hashtable;
import java.util.TreeMap;
import java.util.Vector;

import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;

/**
 * One ibm-realm entry with the values of its user template (ibm-userTemplate). A value that is
 * not set is "", never null.
 */
public class RealmObject
{
	String strRealmDN = "";
	String strRealmName = "";
	String strTemplateDN = "";
	String strUserCntr = "";
	String strGrpCntr = "";
	String strUsrSrchFilter = "";
	String strNamingAttrs = "";
	Vector vecObjectClasses = new Vector();
	Vector vecTabs = new Vector();
	Hashtable hashTabAttrs = new Hashtable();

	/**
	 * attrs are the realm entry's attributes (cn, ibm-realmUserTemplate, ibm-realmUserContainer,
	 * ibm-realmGroupContainer, ibm-realmUserSearchFilter).
	 */
	public RealmObject(String strDN, Attributes attrs)
	{
		strRealmDN = strDN;
		strRealmName = value(attrs, "cn");
		strTemplateDN = value(attrs, "ibm-realmUserTemplate");
		strUserCntr = value(attrs, "ibm-realmUserContainer");
		strGrpCntr = value(attrs, "ibm-realmGroupContainer");
		strUsrSrchFilter = value(attrs, "ibm-realmUserSearchFilter");
	}

	/**
	 * Reads the template's object classes (structural first), naming attribute and tabs
	 * ("n:tab name:attr,attr,...", ordered by n).
	 */
	public void setTemplate(Attributes attrs)
	{
		strNamingAttrs = value(attrs, "ibm-templateNamingAttribute");
		vecObjectClasses = values(attrs, "ibm-templateObjectClass");
		TreeMap tabs = new TreeMap();
		Vector vecTabValues = values(attrs, "ibm-templateTab");
		for (int i = 0; i < vecTabValues.size(); i++)
		{
			String[] parts = ((String)vecTabValues.elementAt(i)).split(":", 3);
			if (parts.length < 3)
				continue;
			Vector vecAttrs = new Vector();
			String[] names = parts[2].split(",");
			for (int j = 0; j < names.length; j++)
				if (names[j].trim().length() > 0)
					vecAttrs.addElement(names[j].trim());
			try
			{
				tabs.put(Integer.valueOf(parts[0].trim()), parts[1]);
			}
			catch (NumberFormatException e)
			{
				IDSTrace.logError("Error in RealmObject.setTemplate " + e.getMessage());
				continue;
			}
			hashTabAttrs.put(parts[1], vecAttrs);
		}
		vecTabs = new Vector(tabs.values());
	}

	/** The first value of the attribute, or "". */
	static String value(Attributes attrs, String strAttr)
	{
		Vector vec = values(attrs, strAttr);
		return vec.isEmpty() ? "" : (String)vec.elementAt(0);
	}

	static Vector values(Attributes attrs, String strAttr)
	{
		Vector vec = new Vector();
		Attribute attr = (attrs == null) ? null : attrs.get(strAttr);
		try
		{
			if (attr != null)
				for (NamingEnumeration e = attr.getAll(); e.hasMore();)
					vec.addElement(e.next().toString());
		}
		catch (NamingException e)
		{
			IDSTrace.logError("Error in RealmObject.values " + e.getMessage());
		}
		return vec;
	}

	public String getRealmDN()
	{
		return strRealmDN;
	}
	public String getRealmName()
	{
		return strRealmName;
	}
	public String getTemplateDN()
	{
		return strTemplateDN;
	}
	public String getUserCntr()
	{
		return strUserCntr;
	}
	public String getGrpCntr()
	{
		return strGrpCntr;
	}
	public String getUsrSrchFilter()
	{
		return strUsrSrchFilter;
	}
	/** The template's naming attribute, e.g. uid. */
	public String getNamingAttrs()
	{
		return strNamingAttrs;
	}
	/** The template's structural object class. */
	public String getTemplateUserObjectClass()
	{
		return vecObjectClasses.isEmpty() ? "" : (String)vecObjectClasses.elementAt(0);
	}
	/** All the template's object classes, structural first. */
	public Vector getTemplateObjectClasses()
	{
		return vecObjectClasses;
	}
	/** The template's tab names in order. */
	public Vector getTemplateTabs()
	{
		return vecTabs;
	}
	/** Tab name to its Vector of attribute names. */
	public Hashtable getTemplateTabAttrs()
	{
		return hashTabAttrs;
	}
	/** The DN, so that LDAPUtilities.alphabetizeVector sorts realms by DN. */
	public String toString()
	{
		return strRealmDN;
	}
}
