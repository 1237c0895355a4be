/*
 * Shows an AUIML task panel for adding a template or, when opened from a managing panel, editing
 * one, with an EditTemplateBean doing the data work. Callers fill the fields through the setters
 * and then call init. init reads those fields once, builds the UserTaskManager, registers the bean
 * and this panel as its listeners, hands everything to the bean and invokes the task. In edit mode
 * the name and parent DN fields are pre-filled and locked. Cancel, Complete or an unexpected
 * failure in init all end in destroy, which runs at most once.
 */
package com.ibm.ldap.admin.usrAdmin;

import com.ibm.aui.UserContext;
import com.ibm.aui.shared.CmUser;
import com.ibm.ldap.admin.debug.DMTException;
import com.ibm.ldap.exceptions.ErrorPanel;
import com.ibm.ldap.utils.IDSTrace;
import com.ibm.ui.application.ApplicationAdapterPlus;
import com.ibm.ui.framework.DataBean;
import com.ibm.ui.framework.TaskActionEvent;
import com.ibm.ui.framework.TaskActionListener;
import com.ibm.ui.framework.TaskManagerException;
import com.ibm.ui.framework.UserTaskManager;
import com.ibm.ui.util.UtResourceLoader;

import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

public class EditTemplatePanel implements ApplicationAdapterPlus, TaskActionListener
{
	/**
	 * Static flag shared by every instance; main sets it to false before a standalone run.
	 */
	public static boolean webMode = true;
    protected UserContext userContext = null;
    private UtResourceLoader msgLoader;
    private UtResourceLoader strLoader;
    protected Locale locale;
	/**
	 * One bean per panel: init passes it the context, task manager, template data and parameters,
	 * and destroy releases its context.
	 */
	private EditTemplateBean editTemplateBean = new EditTemplateBean();
	protected String AUIML_FILE_NAME = "com.ibm.ldap.admin.usrAdmin.AddTemplate";
	protected String AUIML_MAIN_PANEL = "Main";
	protected String EDIT_TEMPLATE_CAPTION = "";
	protected String TEMPLATE_NAME_TEXT = "";
	protected String TEMPLATE_LOCATION_TEXT = "";
	UserTaskManager utmEditTemplate;
	UserTaskManager parentUTM;
	Hashtable hashTemp;
	/**
	 * Empty tab table given to the bean when the panel is not opened from a managing panel;
	 * otherwise the table set through setHashTabs is used.
	 */
	Hashtable hashNewTemp = new Hashtable();
	Hashtable myHashtable;
	Vector vecSelClassList = new Vector();
	Vector vecTabList = new Vector();
	Vector vecTemplateList;
	String strTemplateName = "";
	String strSelStructClassList = "";
	String strParentDn = "";
	boolean boolIsEditTemplate = false;
	boolean boolIsManagePanel = false;
	String strNamingAttr = "";
	/**
	 * Set on the first destroy call so that later calls return at once.
	 */
	private boolean boolDestroy;

	public EditTemplatePanel()
	{

	}
	public Hashtable getApplicationParms()
	{
		return myHashtable;
	}
	public void setApplicationParms(Hashtable aht)
	{
		myHashtable = aht;
	}
	public void setparentUTM(UserTaskManager ut)
	{
		parentUTM = ut;
	}
	public UserTaskManager getUTM()
	{
		return utmEditTemplate;
	}
	public void setUserContext(UserContext uc)
	{
		userContext = uc;
	}
	public UserContext getUserContext()
	{
		return userContext;
	}
	/**
	 * The flag is set before any check, so a call made while the task manager exists but was never
	 * invoked returns early and still counts as the one destroy. The bean context and the
	 * references are released only when the task was invoked.
	 */
	public synchronized void destroy()
	{
        if (boolDestroy)
            return;

		try
		{
		    boolDestroy = true;


			if (utmEditTemplate != null)
	        {
	            if (!utmEditTemplate.isInvoked())
	            {
	                return;
	            }

	            if (editTemplateBean != null)
	            {
	            	editTemplateBean.destroyContext();
            }

            userContext = null;
            utmEditTemplate = null;
	        }

		}
		catch(Exception e)
		{
			IDSTrace.logError(e);
		}
	}

	public void setVecSel(Vector vecSelPassed)
	{
		vecSelClassList = vecSelPassed;
	}
	public void setEditTemplateName(String strTemplatePassed)
	{
		strTemplateName = strTemplatePassed;
	}
	public void setStrSelStructClassList(String strStructClassList)
	{
		strSelStructClassList = strStructClassList;
	}
	public void setVecTabList(Vector vecTabs)
	{
		vecTabList = vecTabs;
	}
	public void setHashTabs(Hashtable ht)
	{
		hashTemp = ht;
	}
	public void setParentDn(String strParentDnPassed)
	{
		strParentDn = strParentDnPassed;
	}
	public void setVecTemplateList(Vector vecTemplate)
	{
		vecTemplateList = vecTemplate;
	}
	public void setIsEditTemplate(boolean isEditTemp)
	{
		boolIsEditTemplate = isEditTemp;
	}
	public void setIsManagePanel(boolean isManagePanel)
	{
		boolIsManagePanel = isManagePanel;
	}
	public void setNamingAttr(String strNamingAttrPassed)
	{
		strNamingAttr = strNamingAttrPassed;
	}
	/**
	 * Cancel and Complete, compared ignoring case, both tear the panel down; other commands reach
	 * only the bean, which is also registered as an action listener.
	 */
	public void actionPerformed(TaskActionEvent action)
	{
		String strAction = action.getActionCommand();
		if (strAction.equalsIgnoreCase("Cancel"))
		{
			destroy();
		}
		else if (strAction.equalsIgnoreCase("Complete"))
		{
			destroy();
		}
	}
	/**
	 * userContext must be set first, since its locale is read before anything else. In manage mode
	 * parentUTM should be set too, as it becomes the parent of the new task manager.
	 */
	public void init()
	{
		try
		{
			locale = userContext.getLocale();
			strLoader = new UtResourceLoader("com.ibm.ldap.admin.usrAdmin.message",userContext.getLocale());
			EDIT_TEMPLATE_CAPTION = strLoader.format("EDIT_TEMPLATE_CAPTION");
			TEMPLATE_NAME_TEXT = strLoader.format("TEMPLATE_NAME_TEXT");
			TEMPLATE_LOCATION_TEXT = strLoader.format("TEMPLATE_LOCATION_TEXT");

			// Both branches register the same listeners; they differ in the parent of the task
			// manager (user context or parentUTM), the tab table given to the bean, and the
			// edit-mode setup.
			if(boolIsManagePanel == false)
			{
				utmEditTemplate = new UserTaskManager(AUIML_FILE_NAME, AUIML_MAIN_PANEL, new DataBean[ ]{editTemplateBean}, null, userContext);
				utmEditTemplate.addTaskActionListener (editTemplateBean);
				utmEditTemplate.setStateMachine (editTemplateBean);
				utmEditTemplate.addCancelListener(editTemplateBean);
				utmEditTemplate.addCancelListener(this);
				utmEditTemplate.addTaskActionListener(this);
				utmEditTemplate.addCommitListener(this);

				editTemplateBean.setIsManageTemplate(false);
				editTemplateBean.setHashTab(hashNewTemp);

			}
			else
			{
				utmEditTemplate = new UserTaskManager(AUIML_FILE_NAME, AUIML_MAIN_PANEL, new DataBean[ ]{editTemplateBean}, null, parentUTM);
				utmEditTemplate.addTaskActionListener (editTemplateBean);
				utmEditTemplate.setStateMachine (editTemplateBean);
				utmEditTemplate.addCancelListener(editTemplateBean);
				utmEditTemplate.addCancelListener(this);
				utmEditTemplate.addTaskActionListener(this);
				utmEditTemplate.addCommitListener(this);

				editTemplateBean.setIsManageTemplate(true);
				editTemplateBean.setHashTab(hashTemp);

				// Edit mode is honoured only in manage mode; in standalone mode the flag is just
				// passed to the bean below.
				if(boolIsEditTemplate == true)
				{
					utmEditTemplate.setCaptionText("Main", EDIT_TEMPLATE_CAPTION);
					utmEditTemplate.setCaptionText("AddTemplateName.txtTemplateName", TEMPLATE_NAME_TEXT);

					utmEditTemplate.setReadOnly("AddTemplateName.txtTemplateName", true);
					utmEditTemplate.setReadOnly("AddTemplateName.txtFullDn", true);

					// The next line fills the name field with strTemplateName up to its first
					// comma, so "cn=T1,cn=tpl" shows "cn=T1"; a name without a comma makes
					// substring throw, which the outer catch logs before calling destroy.
					utmEditTemplate.setMandatory("AddTemplateName.txtTemplateName",false);
					utmEditTemplate.setMandatory("AddTemplateName.txtFullDn",false);

					// Edit Template Name
					utmEditTemplate.setValue("AddTemplateName.txtTemplateName", strTemplateName.substring(0,strTemplateName.indexOf(",")));
					// Edit Parent DN
					utmEditTemplate.setValue("AddTemplateName.txtFullDn", strParentDn);
					utmEditTemplate.setShown("AddTemplateName.btnBrowse", false);

					// Set all the values for schema and tabs
					editTemplateBean.setVecSel(vecSelClassList);
					editTemplateBean.setVecTabList(vecTabList);
					editTemplateBean.setSelStructClass(strSelStructClassList);
					editTemplateBean.setEditTemplateName(strTemplateName);
					editTemplateBean.setIsManageTemplate(true);
					editTemplateBean.setNamingAttr(strNamingAttr);
				}

			}

			// Shared hand-off for both modes; vecTemplateList is passed as set, which is null if
			// setVecTemplateList was never called.
			editTemplateBean.setUC(userContext);
			editTemplateBean.setUTM(utmEditTemplate);
			editTemplateBean.setVecTemplateList(vecTemplateList);
			editTemplateBean.setIsEditTemplate(boolIsEditTemplate);

			editTemplateBean.setApplicationParms(myHashtable);
			// load runs before initBean, and the task is invoked only after initBean succeeds.
			editTemplateBean.load();

			try
			{
				editTemplateBean.initBean();
			}
			catch(DMTException e)
			{
				// On bean failure the task manager is disposed without being invoked, and the
				// error panel is shown only in standalone mode. destroy is not called, so
				// boolDestroy stays false.
				utmEditTemplate.dispose();

				if(boolIsManagePanel == false)
				{
					ErrorPanel.callErrorPanel(userContext);
				}
				return;

			}

			utmEditTemplate.invoke();
		}
		catch(TaskManagerException e)
		{
			// A task manager failure is only logged, whereas the other exceptions below also call
			// destroy.
			IDSTrace.logError("Error is EditTemplatePanel.init" + e);
		}
		catch(Exception e)
		{
			IDSTrace.logError("Error is EditTemplatePanel.init" + e);
			destroy();
		}
	}
	/**
	 * Runs the panel outside any parent task with a CmUser as context; manage mode stays off, so
	 * init takes the user-context branch.
	 */
	public static void main(String args[])
	{
        webMode = false;
        CmUser cmuser = new CmUser();
		EditTemplatePanel panel = new EditTemplatePanel();
		panel.setUserContext(cmuser);
		panel.init();

	}
}
