// Stand-in for the host UI framework (outside code that cannot be had): a panel's data bean.
package com.ibm.ui.framework;

public interface DataBean
{
	void load();
	void save();
	void verifyChanges();
	Capabilities getCapabilities();
}
