package com.ibm.ldap.admin.schemaAttribute;

import com.ibm.aui.UserContext;
import com.ibm.ldap.admin.debug.DMTException;
import com.ibm.ldap.admin.dirEntry.ServerNode;
import com.ibm.ldap.utils.IDSTrace;
import com.ibm.ui.framework.DataBean;
import com.ibm.ui.framework.TaskActionEvent;
import com.ibm.ui.framework.TaskActionListener;
import com.ibm.ui.framework.UserTaskManager;
import com.ibm.ui.util.UtResourceLoader;

import java.util.Hashtable;

/**
 * Panel class for Add Schema Attribute; Edit and Copy differ only in their bean's mode and caption.
 */
public class AddAttributePanel implements TaskActionListener
{
	UserTaskManager 		parentUTM;
	UserTaskManager 		userTaskManager;
	UserContext 			userContext = null;
	Hashtable 				myHashtable;
	SchemaAttributeBean 	iBean;
	/** The caption's key in the view's bundle. */
	String 					viewId;

	/**
	 * The selected attribute is not used: a new definition starts empty.
	 */
	public AddAttributePanel(UserTaskManager utm, ServerNode node, String selected)
	{
		this(utm, new SchemaAttributeBean(node, null, SchemaAttributeBean.ADD), "AddAttribute");
	}

	AddAttributePanel(UserTaskManager utm, SchemaAttributeBean bean, String view)
	{
		parentUTM = utm;
		iBean = bean;
		viewId = view;
	}

	public void setUserContext(UserContext uc)
	{
		userContext = uc;
	}

	public void setApplicationParms(Hashtable p)
	{
		myHashtable = p;
	}

	/**
	 * Runs the dialog; it returns when the dialog is closed. A failed logon shows nothing.
	 */
	public void init()
	{
		try {
			userTaskManager = new UserTaskManager("com.ibm.ldap.admin.schemaAttribute.AddAttributePanel", "AddAttribute",
								new DataBean[] { iBean }, null, parentUTM);
			userTaskManager.setCaptionText("AddAttribute", new UtResourceLoader("com.ibm.ldap.admin.schemaAttribute.AddAttributePanel",
								userContext.getLocale()).format(viewId));
			userTaskManager.addCancelListener(this);
			userTaskManager.addCommitListener(this);
			iBean.setUC(userContext);
			iBean.setUTM(userTaskManager);
			iBean.setApplicationParms(myHashtable);
			try {
				iBean.load();
				iBean.populateValues();
			} catch (DMTException ex) {
				userTaskManager.dispose();
				return;
			}
			userTaskManager.invoke();
		}
		catch (Exception e)
		{
			IDSTrace.logError(e);
		}
	}

	/**
	 * OK (after the bean's save) and Cancel close the bean's connection.
	 */
	public void actionPerformed(TaskActionEvent e)
	{
		iBean.destroyContext();
	}
}
