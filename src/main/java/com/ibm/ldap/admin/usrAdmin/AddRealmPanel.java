package com.ibm.ldap.admin.usrAdmin;

import com.ibm.aui.UserContext;
import com.ibm.ldap.admin.dirEntry.ServerNode;
import com.ibm.ldap.utils.IDSTrace;
import com.ibm.ui.framework.DataBean;
import com.ibm.ui.framework.IllegalUserDataException;
import com.ibm.ui.framework.TaskActionEvent;
import com.ibm.ui.framework.TaskActionListener;
import com.ibm.ui.framework.TaskMessage;
import com.ibm.ui.framework.UserTaskManager;
import com.ibm.ui.util.UtResourceLoader;

import java.util.Hashtable;

import javax.naming.Name;
import javax.naming.NameParser;
import javax.naming.directory.BasicAttribute;
import javax.naming.directory.BasicAttributes;
import javax.naming.directory.DirContext;

/**
 * The add / edit realm dialog, a child task of the realm manager, and its data bean. Add creates
 * the ibm-realm entry cn=<name>,<parent DN>; edit replaces its template, containers and filter.
 */
public class AddRealmPanel implements DataBean, TaskActionListener
{
	protected String AUIML_FILE_NAME = "com.ibm.ldap.admin.usrAdmin.AddRealm";
	protected String AUIML_MAIN_PANEL = "AddRealm";
	UserTaskManager utmAddRealm;
	UserTaskManager parentUTM;
	UserContext userContext;
	Hashtable myHashtable;
	RealmObject realmObject;
	ServerNode serverNode;
	UtResourceLoader msgLoader;
	boolean boolIsEditRealm = false;
	String strRealmDN = "";
	String strRealmName = "";
	String strParentDN = "";
	String strUserTemplate = "";
	String strUserContainer = "";
	String strGroupContainer = "";
	String strUserSearchFilter = "";

	/** The dialog always runs under the realm manager and has no copy mode: nothing is kept. */
	public void setIsManagePanel(boolean b)
	{
	}
	public void setIsEditRealm(boolean b)
	{
		boolIsEditRealm = b;
	}
	public void setIsCopyRealm(boolean b)
	{
	}
	public void setparentUTM(UserTaskManager ut)
	{
		parentUTM = ut;
	}
	public void setUserContext(UserContext uc)
	{
		userContext = uc;
	}
	public void setApplicationParms(Hashtable aht)
	{
		myHashtable = aht;
	}
	public void setRealmObject(RealmObject realm)
	{
		realmObject = realm;
	}
	/** The DN of the realm to edit. */
	public void setRealmName(String strDN)
	{
		strRealmDN = strDN;
	}

	/**
	 * Opens the dialog modally under parentUTM; in edit mode the name and parent are fixed and the
	 * other fields start from the RealmObject.
	 */
	public void init()
	{
		try
		{
			msgLoader = new UtResourceLoader("com.ibm.ldap.admin.usrAdmin.message", userContext.getLocale());
			serverNode = UserAdminNode.logon(userContext);
			if (boolIsEditRealm)
			{
				Name dn = serverNode.getLDAPServer().getDirCtx().getNameParser("").parse(strRealmDN);
				strRealmName = realmObject.getRealmName();
				strParentDN = dn.getPrefix(dn.size() - 1).toString();
				strUserTemplate = realmObject.getTemplateDN();
				strUserContainer = realmObject.getUserCntr();
				strGroupContainer = realmObject.getGrpCntr();
				strUserSearchFilter = realmObject.getUsrSrchFilter();
			}
			utmAddRealm = new UserTaskManager(AUIML_FILE_NAME, AUIML_MAIN_PANEL, new DataBean[]{this}, null, parentUTM);
			utmAddRealm.addTaskActionListener(this);
			if (boolIsEditRealm)
			{
				utmAddRealm.setCaptionText(AUIML_MAIN_PANEL, msgLoader.format("EDIT_REALM_CAPTION"));
				utmAddRealm.setReadOnly("Realm", true);
				utmAddRealm.setReadOnly("ParentDN", true);
				utmAddRealm.setShown("ParentDNBrowse", false);
			}
			utmAddRealm.invoke();
		}
		catch (Exception e)
		{
			IDSTrace.logError("Error in AddRealmPanel.init " + e);
		}
		destroyContext();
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

	/** The ...Browse buttons fill the field named before "Browse" from the directory browser. */
	public void actionPerformed(TaskActionEvent action)
	{
		String strAction = action.getActionCommand();
		if (strAction.endsWith("Browse"))
		{
			String strDN = UserAdminNode.browse(utmAddRealm, userContext, serverNode, myHashtable);
			if (strDN.length() > 0)
			{
				String strElement = strAction.substring(0, strAction.length() - "Browse".length());
				utmAddRealm.setValue(strElement, strDN);
				utmAddRealm.storeElement(strElement);
			}
		}
	}

	public void save()
	{

	}

	/**
	 * Writes the realm (the view makes name, parent and containers mandatory); a failed write keeps
	 * the dialog open.
	 */
	public void verifyChanges() throws IllegalUserDataException
	{
		String[] names = {"ibm-realmUserTemplate", "ibm-realmUserContainer", "ibm-realmGroupContainer", "ibm-realmUserSearchFilter"};
		String[] values = {strUserTemplate, strUserContainer, strGroupContainer, strUserSearchFilter};
		BasicAttributes attrs = new BasicAttributes(true);
		int iRC;
		try
		{
			NameParser parser = serverNode.getLDAPServer().getDirCtx().getNameParser("");
			for (int i = 0; i < names.length; i++)
			{
				BasicAttribute attr = new BasicAttribute(names[i]);
				if (values[i].trim().length() > 0)
					attr.add(values[i].trim());
				// In edit mode an empty value replaces (removes) the old one.
				if (attr.size() > 0 || boolIsEditRealm)
					attrs.put(attr);
			}
			if (boolIsEditRealm)
			{
				iRC = serverNode.getLDAPServer().modify(attrs, DirContext.REPLACE_ATTRIBUTE, parser.parse(strRealmDN), utmAddRealm);
			}
			else
			{
				BasicAttribute oc = new BasicAttribute("objectclass");
				oc.add("top");
				oc.add("ibm-realm");
				attrs.put(oc);
				attrs.put("cn", strRealmName.trim());
				Name dn = parser.parse(strParentDN.trim());
				dn.add("cn=" + strRealmName.trim());
				iRC = serverNode.getLDAPServer().createNode(dn, attrs, utmAddRealm);
			}
		}
		catch (Exception e)
		{
			IDSTrace.logError("Error in AddRealmPanel.verifyChanges " + e);
			new TaskMessage(utmAddRealm, msgLoader.format("INVALID_DN"), 2).invoke();
			throw new IllegalUserDataException();
		}
		if (iRC != 0)
			throw new IllegalUserDataException();
	}

	/** The realm's cn (the "Realm" element). */
	public String getRealm()
	{
		return strRealmName;
	}
	public void setRealm(String s)
	{
		strRealmName = s;
	}
	public String getParentDN()
	{
		return strParentDN;
	}
	public void setParentDN(String s)
	{
		strParentDN = s;
	}
	public String getUserTemplate()
	{
		return strUserTemplate;
	}
	public void setUserTemplate(String s)
	{
		strUserTemplate = s;
	}
	public String getUserContainer()
	{
		return strUserContainer;
	}
	public void setUserContainer(String s)
	{
		strUserContainer = s;
	}
	public String getGroupContainer()
	{
		return strGroupContainer;
	}
	public void setGroupContainer(String s)
	{
		strGroupContainer = s;
	}
	public String getUserSearchFilter()
	{
		return strUserSearchFilter;
	}
	public void setUserSearchFilter(String s)
	{
		strUserSearchFilter = s;
	}
}
