package com.ibm.ldap.admin.dit;

import com.ibm.aui.UserContext;
import com.ibm.ldap.utils.IDSTrace;
import com.ibm.ui.framework.DataBean;
import com.ibm.ui.framework.TaskManagerException;
import com.ibm.ui.framework.UserTaskManager;

import java.util.Hashtable;

/**
 * Opens the AddReferral panel with a ReferralBean to add or edit one referral URL. On OK the bean
 * writes the URL into the vector it was given.
 */
public class ReferralPanel {

	private UserTaskManager m_utm = null;
	private UserTaskManager parentUtm = null;
	private ReferralBean refBean;

	public ReferralPanel(ReferralBean refBean) {
		this.refBean = refBean;
	}

	public void setUserContext(UserContext uc)		{	}
	public void setApplicationParms(Hashtable ht)	{	}
	public void setParentUTM(UserTaskManager utm)	{	parentUtm = utm;	}

	/** Shows the panel; returns when it is closed. */
	public void init() {
		try {
			m_utm = new UserTaskManager("com.ibm.ldap.admin.dit.dirEntry", "AddReferral",
				new DataBean[] { refBean }, null, parentUtm);
			refBean.setUTM(m_utm);
			refBean.setParentUTM(parentUtm);
			refBean.load();
			try {
				refBean.initBean();
			} catch (Exception e) {
				// initBean has told the user already.
				IDSTrace.logError("Error in ReferralPanel.init " + e);
				m_utm.dispose();
				return;
			}
			m_utm.addTaskActionListener(refBean);
			m_utm.invoke();
		} catch (TaskManagerException tme) {
			IDSTrace.logError("Error in ReferralPanel.init " + tme);
		}
	}
}
