// Stand-in for the host UI framework (outside code that cannot be had): the logged-in user's context
// handed to every task: the user object (the project's registry) and the locale.
package com.ibm.aui;

import java.util.Locale;

public class UserContext
{
	private final Object userObject;
	private final Locale locale;

	public UserContext(Object userObject, Locale locale)
	{
		this.userObject = userObject;
		this.locale = locale == null ? Locale.getDefault() : locale;
	}
	public Object getUserObject()	{ return userObject; }
	public Locale getLocale()	{ return locale; }
}
