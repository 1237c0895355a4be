// Stand-in for the host UI framework (outside code that cannot be had): a modal message box; the
// console prints it and reads "answer <n>"; invoke() returns the pressed button's index.
package com.ibm.ui.framework;

public class TaskMessage
{
	private static final String[] KINDS = { "message", "error", "information", "warning", "question" };
	private final String text, kind;
	private final String[] buttons;
	private final int dflt;

	public TaskMessage(UserTaskManager utm, String text, int type)
	{
		this(utm, text, type, null, null);
	}

	public TaskMessage(UserTaskManager utm, String text, int type, String[] buttons, String defaultButton)
	{
		this.text = text;
		this.kind = KINDS[type >= 0 && type < KINDS.length ? type : 0];
		this.buttons = buttons == null || buttons.length == 0 ? new String[] { "OK" } : buttons;
		this.dflt = Math.max(0, java.util.Arrays.asList(this.buttons).indexOf(defaultButton));
	}

	public int invoke()
	{
		return Host.message(kind, text, buttons, dflt);
	}
}
