// Stand-in for the host UI framework (outside code that cannot be had): reads a .properties bundle
// of the project by dotted name (a.b.c -> a/b/c.properties on the classpath, then a/b/c_<lang>...);
// a missing bundle or key throws MissingResourceException; {0}-style arguments are filled in.
package com.ibm.ui.util;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

public class UtResourceLoader
{
	private final ResourceBundle bundle;

	public UtResourceLoader(String name, Locale locale)
	{
		bundle = ResourceBundle.getBundle(name, locale == null ? Locale.getDefault() : locale,
			ResourceBundle.Control.getNoFallbackControl(ResourceBundle.Control.FORMAT_PROPERTIES));
	}

	public String format(String key)
	{
		return bundle.getString(key);
	}

	public String format(String key, Object[] args)
	{
		return MessageFormat.format(bundle.getString(key), args);
	}
}
