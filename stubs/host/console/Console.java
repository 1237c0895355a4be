// Stand-in for the host console (outside code that cannot be had): a plain text program that logs in
// to the directory, builds the project's registry and starts tasks by class name. Commands, one a
// line, from the keyboard, stdin or --script FILE; see help(). Arguments: --host --port --bind
// --password, or --settings FILE of key=value lines (host, port, bind, password, script).
package console;

import com.ibm.aui.UserContext;
import com.ibm.ldap.IDSConfiguration.IDSServerInfo;
import com.ibm.ldap.IDSConfiguration.IDSServersInfo;
import com.ibm.ldap.IDSSchemaSettings.IDSSchemaSetting;
import com.ibm.ldap.IDSTaskStatus.IDSStatusManager;
import com.ibm.ldap.IDSUserManagement.IDSUser;
import com.ibm.ldap.IDSUserManagement.IDSUserManagement;
import com.ibm.ldap.admin.dirEntry.IDSSchemaDataManager;
import com.ibm.ldap.admin.utils.LDAPServer;
import com.ibm.ui.application.ApplicationAdapterPlus;
import com.ibm.ui.framework.Host;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Properties;

public class Console
{
	private static UserContext uc;
	private static boolean keyboard;

	public static void main(String[] args) throws Exception
	{
		keyboard = System.console() != null;
		run(args, new BufferedReader(new InputStreamReader(System.in)), System.out);
	}

	/** Runs the console on the given input and output until the input ends or quit. */
	public static void run(String[] args, BufferedReader in, PrintStream out)
	{
		Properties settings = new Properties();
		settings.setProperty("host", "127.0.0.1");
		settings.setProperty("port", "3389");
		settings.setProperty("bind", "cn=root");
		settings.setProperty("password", "secret");
		try {
			for (int i = 0; i + 1 < args.length; i += 2)
				if (args[i].equals("--settings"))
					try (FileReader r = new FileReader(args[i + 1])) {
						settings.load(r);
					}
			for (int i = 0; i + 1 < args.length; i += 2)
				if (args[i].startsWith("--") && !args[i].equals("--settings"))
					settings.setProperty(args[i].substring(2), args[i + 1]);
			if (settings.getProperty("script") != null)
				in = new BufferedReader(new FileReader(settings.getProperty("script")));
		} catch (java.io.IOException e) {
			out.println("error: " + e);
		}
		Host.start(in, out, !keyboard || settings.getProperty("script") != null, Console::command);
		login(settings, out);
		Host.loop(null);
		out.println("bye");
		out.flush();
	}

	private static void login(Properties settings, PrintStream out)
	{
		String serverName = "local", host = settings.getProperty("host"), bind = settings.getProperty("bind");
		try {
			int port = Integer.parseInt(settings.getProperty("port").trim());
			IDSUser user = new IDSUser(serverName, bind, settings.getProperty("password"));
			IDSServerInfo info = new IDSServerInfo(serverName, host, port);
			IDSServersInfo servers = new IDSServersInfo();
			servers.addServer(info);
			IDSUserManagement reg = new IDSUserManagement();
			reg.setObject("IDSUser", user);
			reg.setObject("IDSServersInfo", servers);
			reg.setObject("IDSSchemaDataManager", new IDSSchemaDataManager());
			reg.setObject("IDSStatusManager", new IDSStatusManager());
			reg.setObject("IDSSchemaSetting", new IDSSchemaSetting());
			uc = new UserContext(reg, Locale.getDefault());
			LDAPServer s = new LDAPServer(user, info, uc.getLocale());
			if (s.getDirCtx() == null)
				out.println("login failed: cannot bind to " + host + ":" + port + " as " + bind);
			else {
				s.close();
				out.println("logged in to " + host + ":" + port + " as " + bind);
			}
		} catch (Exception | LinkageError e) {
			out.println("login failed: " + e);
		}
	}

	/** The console's own commands; false for a panel's command. */
	private static boolean command(String cmd, String args)
	{
		PrintStream out = Host.out();
		switch (cmd) {
		case "quit":
			Host.end();
			return true;
		case "help":
			help(out);
			return true;
		case "open":
			open(args, out);
			return true;
		default:
			return false;
		}
	}

	/** Starts a task: open <class> [name=value ...]; task-name is the class's simple name. */
	private static void open(String args, PrintStream out)
	{
		String[] w = args.trim().split("\\s+");
		Object task;
		try {
			task = Class.forName(w[0]).getDeclaredConstructor().newInstance();
		} catch (ClassNotFoundException | NoClassDefFoundError e) {
			out.println("cannot open " + w[0] + ": class not on the classpath (" + e.getMessage() + ")");
			return;
		} catch (Exception | LinkageError e) {
			Host.error("open " + w[0], e);
			return;
		}
		if (!(task instanceof ApplicationAdapterPlus)) {
			out.println("cannot open " + w[0] + ": not a task (ApplicationAdapterPlus)");
			return;
		}
		ApplicationAdapterPlus app = (ApplicationAdapterPlus) task;
		Hashtable parms = new Hashtable();
		parms.put("task-name", w[0].substring(w[0].lastIndexOf('.') + 1));
		for (int i = 1; i < w.length; i++)
			if (w[i].indexOf('=') > 0)
				parms.put(w[i].substring(0, w[i].indexOf('=')), w[i].substring(w[i].indexOf('=') + 1));
		out.println("-- task " + parms.get("task-name"));
		try {
			app.setUserContext(uc);
			app.setApplicationParms(parms);
			app.init();
			app.destroy();
		} catch (Exception | LinkageError e) {
			Host.error(w[0], e);
		}
		out.println("-- task " + parms.get("task-name") + " ended");
	}

	private static void help(PrintStream out)
	{
		out.println("open <class> [name=value ...]   start a task");
		out.println("show                            the current panel: elements, values, flags, table rows");
		out.println("set <element> <text>            type into a field (true/false for a check box)");
		out.println("select <element> <row>[,<row>]  select table or list rows, a tab, a choice item or value");
		out.println("select <element> none          clear the selection; select <item> selects one item");
		out.println("page <table> <n>                show page n (20 rows each) of a table");
		out.println("sort <table> [<column> [desc]]  sort; filter <table> [<column> <text>] (text*, *text)");
		out.println("find <table> <text> [back]      find the next row containing text");
		out.println("press <element>                 press a button or menu item");
		out.println("next, back, ok, cancel          wizard pages; commit or cancel the panel");
		out.println("                                (ok presses a panel's own OK button if it has no COMMIT)");
		out.println("answer <n>                      press button n of a message box");
		out.println("quit                            end (open panels are cancelled)");
	}
}
