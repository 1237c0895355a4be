/*
 * Opens the referral-list dialog around a ManageReferralBean supplied by the caller. init() builds
 * a UserTaskManager from the dirEntry AUIML definition with that bean as its only data bean,
 * registers the bean as the action listener, loads it, and applies the optional caption and hide
 * settings before invoking. setParentUTM, setCaption and hideReferralDN only take effect if called
 * before init(). Afterwards isOkButtonClicked reports the bean's flag.
 */
package com.ibm.ldap.admin.dit;

import com.ibm.aui.UserContext;
import com.ibm.ldap.utils.IDSTrace;
import com.ibm.ui.application.ApplicationAdapterPlus;
import com.ibm.ui.framework.DataBean;
import com.ibm.ui.framework.TaskManagerException;
import com.ibm.ui.framework.UserTaskManager;

import java.util.Hashtable;

public class ManageReferralPanel implements ApplicationAdapterPlus {

	private static final String	AUIML_FILE_NAME		= "com.ibm.ldap.admin.dit.dirEntry";
	private static final String	AUIML_MAIN_PANEL	= "ManageReferral";

	private UserTaskManager		m_utm				= null;
	private UserTaskManager parentUtm = null;
	private Hashtable			paramHashtable		= null;		//hashtable to hold application parameters
	private UserContext			userCtx				= null;
	private ManageReferralBean	mrBean;
	private String caption = null;
	private boolean hideReferralDN = false;
	
	public ManageReferralPanel(ManageReferralBean mrBean) throws IllegalArgumentException {
		if(mrBean == null)
			throw new IllegalArgumentException();

		this.mrBean = mrBean;
	}

	
	public void init() {

		try {
			m_utm = new UserTaskManager(	AUIML_FILE_NAME, 
											AUIML_MAIN_PANEL,
											new DataBean[] { mrBean},
											null, 
											parentUtm);
			// The bean must get its UTM before load(), because load() enables and disables menu
			// items through it.
			this.mrBean.setUTM(m_utm);
			m_utm.addTaskActionListener(mrBean);
			try {
				mrBean.load();			
			} 
			catch(Exception e) {
				// If load() fails, the trace is printed and the dialog is never invoked.
				e.printStackTrace();
				return;
			}
			// hide the referral DN
			if(hideReferralDN)
				m_utm.setShown("String1", false);
                                
            // A null caption or one made only of whitespace keeps the caption from the AUIML
            // definition.
            if(caption != null && caption.trim().length() != 0)
            	m_utm.setCaptionText(AUIML_MAIN_PANEL, caption);
			
			m_utm.invoke();
		}
		catch (TaskManagerException tme) {
            IDSTrace.logError(tme);
		}
        
	}// end init
	
	public	UserContext getUserContext() {
		return this.userCtx;
	}
		
	public	void setUserContext(UserContext uc) {
		this.userCtx = uc;
	}
	
	public void setApplicationParms(Hashtable ht) {
		paramHashtable = ht;
	}

	public Hashtable getApplicationParms() {
		return paramHashtable;
	}	
		
	public void destroy() {
		// Clears only the panel's own references; the bean keeps its UTM and context.
		m_utm = null;
		userCtx = null;
	}// end destroy

	public void setParentUTM(UserTaskManager utm)	{	parentUtm = utm;	}
	public UserTaskManager getParentUTM()			{	return parentUtm;	}

	public boolean isOkButtonClicked() {
		return this.mrBean.isOkButtonClicked();
	}	
	public void setCaption(String caption) {
		this.caption = caption;
	}
	public void hideReferralDN() {
		hideReferralDN = true;
	}
}
