// Stand-in for the host UI framework (outside code that cannot be had): a local user context without
// a registry, for running a panel outside the console.
package com.ibm.aui.shared;

import com.ibm.aui.UserContext;

public class CmUser extends UserContext
{
	public CmUser()	{ super(null, null); }
}
