// Stand-in for the host UI framework (outside code that cannot be had): a task the console starts
// (setUserContext, setApplicationParms, init) and ends (destroy).
package com.ibm.ui.application;

import com.ibm.aui.UserContext;
import java.util.Hashtable;

public interface ApplicationAdapterPlus
{
	void setUserContext(UserContext uc);
	void setApplicationParms(Hashtable parms);
	void init();
	void destroy();
}
