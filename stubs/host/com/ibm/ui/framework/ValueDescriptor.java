// Stand-in for the host UI framework (outside code that cannot be had): one valid value of a choice or list.
package com.ibm.ui.framework;

public class ValueDescriptor extends ItemDescriptor
{
	public ValueDescriptor(String name, String title)	{ super(name, title); }
}
