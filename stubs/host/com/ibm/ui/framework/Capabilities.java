// Stand-in for the host UI framework (outside code that cannot be had): bean capabilities (no member is used).
package com.ibm.ui.framework;

public class Capabilities
{
}
