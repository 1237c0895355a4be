// Stand-in for the host UI framework (outside code that cannot be had): the console's input and
// output as the framework sees them, and the command loop that a modal invoke() runs.
package com.ibm.ui.framework;

import java.io.BufferedReader;
import java.io.PrintStream;
import java.util.function.BiPredicate;

public final class Host
{
	static BufferedReader in;
	static PrintStream out = System.out;
	static boolean echo, ended;
	/** The console's own commands (open, quit, help); answers false for any other command. */
	static BiPredicate<String, String> console = (c, a) -> false;

	private Host()	{ }

	/** Sets the input, the output, whether to echo each command read, and the console's commands. */
	public static void start(BufferedReader input, PrintStream output, boolean echoInput, BiPredicate<String, String> commands)
	{
		in = input;
		out = output;
		echo = echoInput;
		ended = false;
		console = commands;
	}

	/** After this, every loop and message box ends as at the end of the input. */
	public static void end()	{ ended = true; }

	public static PrintStream out()	{ return out; }

	/** The next command line (blank lines and # comments skipped), or null at the end of the input. */
	static String read()
	{
		try {
			for (String line; !ended && in != null; ) {
				if (!echo)
					out.print("> ");
				out.flush();
				if ((line = in.readLine()) == null)
					break;
				line = line.trim();
				if (line.length() == 0 || line.startsWith("#"))
					continue;
				if (echo)
					out.println("> " + line);
				return line;
			}
		} catch (java.io.IOException e) {
			out.println("error: " + e);
		}
		ended = true;
		return null;
	}

	/** Prints an error a handler let escape: its first line and the first place in the project it passed. */
	public static void error(String what, Throwable t)
	{
		while (t instanceof java.lang.reflect.InvocationTargetException && t.getCause() != null)
			t = t.getCause();
		StackTraceElement at = null;
		for (StackTraceElement f : t.getStackTrace())
			if (at == null || at.getClassName().matches("(com\\.ibm\\.ui|java|jdk|sun)\\..*"))
				at = f;
		out.println("error: " + (what == null ? "" : what + ": ") + t + (at == null ? "" : " (at " + at + ")"));
	}

	/** Runs commands until utm is closed (utm null: until the input ends); the end of input cancels utm. */
	public static void loop(UserTaskManager utm)
	{
		while (utm == null || !utm.closed) {
			String line = read();
			if (line == null) {
				if (utm != null && !utm.closed)
					utm.cancel();
				return;
			}
			int sp = line.indexOf(' ');
			String cmd = sp < 0 ? line : line.substring(0, sp), args = sp < 0 ? "" : line.substring(sp + 1).trim();
			try {
				if (cmd.equals("answer"))
					out.println("no message box is open");
				else if (!console.test(cmd, args)) {
					if (utm == null)
						out.println(cmd.matches("show|set|select|page|press|next|back|ok|cancel|sort|filter|find")
								? "no panel is open" : "unknown command: " + cmd);
					else
						utm.command(cmd, args);
				}
			} catch (Throwable t) {
				error(null, t);
			}
		}
	}

	/** Shows a message box and returns the index of the button answered (the default at the end of input). */
	static int message(String kind, String text, String[] buttons, int dflt)
	{
		StringBuilder b = new StringBuilder("message (" + kind + "): " + text + "\n  buttons:");
		for (int i = 0; i < buttons.length; i++)
			b.append("  [").append(i).append("] ").append(buttons[i]);
		String box = b.toString();
		out.println(box);
		for (String line; (line = read()) != null; ) {
			if (line.equals("show"))
				out.println(box);
			else if (line.equals("quit"))
				ended = true;
			else if (line.matches("answer \\d+") && Integer.parseInt(line.substring(7)) < buttons.length) {
				out.println("answered " + buttons[Integer.parseInt(line.substring(7))]);
				return Integer.parseInt(line.substring(7));
			} else
				out.println("a message box is open: answer <n> first");
		}
		out.println("answered " + buttons[dflt] + " (end of input)");
		return dflt;
	}
}
