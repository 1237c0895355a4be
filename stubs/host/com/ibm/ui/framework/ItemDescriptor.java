// Stand-in for the host UI framework (outside code that cannot be had): one item (a table cell, a list value): name, shown title, user object.
package com.ibm.ui.framework;

public class ItemDescriptor
{
	private String name, title, hint, image;
	private Object userObject;

	public ItemDescriptor()	{ }

	public ItemDescriptor(String name, String title)
	{
		this.name = name;
		this.title = title;
	}
	public String getName()	{ return name; }
	public String getTitle()	{ return title; }
	public void setTitle(String title)	{ this.title = title; }
	public Object getUserObject()	{ return userObject; }
	public void setUserObject(Object o)	{ userObject = o; }
	public void setHintText(String hint)	{ this.hint = hint; }
	public void setImageSrc(String image)	{ this.image = image; }
	/** An image without a title shows as its hint text. */
	public String toString()	{ return title != null ? title : image != null ? hint : ""; }
}
