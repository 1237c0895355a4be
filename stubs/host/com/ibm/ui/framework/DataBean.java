// Stand-in for the host UI framework (outside code that cannot be had): a panel's data bean; ok calls verifyChanges, then save.
package com.ibm.ui.framework;

public interface DataBean
{
	void save();
	void verifyChanges();
}
