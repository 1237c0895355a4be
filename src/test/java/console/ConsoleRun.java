package console;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerSnapshot;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.StringReader;

/**
 * Test helper: the directory stand-in started in-process on a free port, and the console driven
 * against it with a script of commands.
 */
public class ConsoleRun {
	private static InMemoryDirectoryServer ds;
	private static InMemoryDirectoryServerSnapshot sample;

	public static synchronized InMemoryDirectoryServer directory() throws Exception {
		if (ds == null) {
			ds = directory.DirectoryServer.start(0, "cn=root", "secret");
			sample = ds.createSnapshot();
		}
		return ds;
	}

	/** Puts the sample data back as it was at the start. */
	public static void reset() throws Exception {
		directory().restoreSnapshot(sample);
	}

	/** Runs the script's lines through the console and returns all it and the status manager printed. */
	public static String run(String... lines) throws Exception {
		int port = directory().getListenPort();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		PrintStream out = new PrintStream(bytes, true, "UTF-8");
		String script = String.join("\n", lines) + "\nquit\n";
		PrintStream system = System.out;
		System.setOut(out);	// the status lines of IDSStatusManager too
		try {
			Console.run(new String[] { "--port", String.valueOf(port) }, new BufferedReader(new StringReader(script)), out);
		} finally {
			System.setOut(system);
		}
		return bytes.toString("UTF-8");
	}
}
