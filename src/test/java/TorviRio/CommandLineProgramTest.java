package TorviRio;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;

import org.junit.jupiter.api.Test;

class CommandLineProgramTest {

	/** A JDBC driver for "jdbc:test:" whose every statement gives the rows (Key, Name) = (A, x), (B, null). */
	static Object fake(Class<?> type, Iterator<String[]> rows, String[][] current) {
		return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (proxy, method, args) -> {
			switch (method.getName()) {
			case "acceptsURL": return ((String) args[0]).startsWith("jdbc:test:");
			case "connect": return ((String) args[0]).startsWith("jdbc:test:") ? fake(java.sql.Connection.class, rows, current) : null;
			case "createStatement": return fake(java.sql.Statement.class, rows, current);
			case "execute": return true;
			case "getResultSet": return fake(java.sql.ResultSet.class, List.of(new String[] { "A", "x" }, new String[] { "B", null }).iterator(), new String[1][]);
			case "getMetaData": return fake(java.sql.ResultSetMetaData.class, rows, current);
			case "getColumnCount": return 2;
			case "getColumnLabel": return (Integer) args[0] == 1 ? "Key" : "Name";
			case "next": return rows.hasNext() && (current[0] = rows.next()) != null;
			case "getString": return current[0][(Integer) args[0] - 1];
			default: return method.getReturnType() == boolean.class ? false : method.getReturnType() == int.class ? 0 : null;
			}
		});
	}

	static String capture(ThrowingRunnable body) throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buffer, true, StandardCharsets.UTF_8));
		try {
			body.run();
		} finally {
			System.setOut(out);
		}
		return buffer.toString(StandardCharsets.UTF_8);
	}

	interface ThrowingRunnable {
		void run() throws Exception;
	}

	@Test
	void consoleRunPrintsColumnsAndRows() throws Exception {
		Driver driver = (Driver) fake(Driver.class, null, null);
		DriverManager.registerDriver(driver);
		try {
			CommandLine commandLine = CommandParser.parseArgs(new String[] { "-connection", "jdbc:test:", "-query", "SELECT Key, Name FROM Spaces" });
			String out = capture(() -> CommandParser.runWithArgs(new ConsoleRunner(), commandLine, "Title"));
			assertEquals(String.join(System.lineSeparator(), "Key\tName", "A\tx", "B\tnull", ""), out);
		} finally {
			DriverManager.deregisterDriver(driver);
		}
	}

	@Test
	void failuresThrowWithTheirMessage() throws Exception {
		CommandLine commandLine = CommandParser.parseArgs(new String[] { "-connection", "jdbc:none:x", "-query", "SELECT 1" });
		SQLException e = assertThrows(SQLException.class, () -> CommandParser.runWithArgs(new ConsoleRunner(), commandLine, "Title"));
		assertTrue(e.getMessage().contains("No suitable driver"), e.getMessage());
	}

	@Test
	void configChecksNamesAndListedValues() {
		assertEquals("jdbc:confluence:AuthScheme=APIToken;Timeout=\"5\"\"\";",
				ConfigReader.toUrl("jdbc:confluence:AUTHSCHEME=apitoken;timeout='5\"'"));
		assertEquals("Unknown connection property: Colour", assertThrows(IllegalArgumentException.class,
				() -> ConfigReader.toUrl("User=a\nColour=red")).getMessage());
		assertTrue(assertThrows(IllegalArgumentException.class, () -> ConfigReader.toUrl("AuthScheme=Kerberos"))
				.getMessage().startsWith("Invalid value for AuthScheme: Kerberos"));
	}

	@Test
	void parserKeepsFlagsApartAndReportsMissingOptions() throws Exception {
		CommandLine commandLine = CommandParser.parseArgs(new String[] { "-help", "-query", "SELECT 1", "stray" });
		assertTrue(commandLine.hasOption(CommandParser.HELP));
		assertEquals("SELECT 1", commandLine.getOptionValue(CommandParser.QUERY));
		assertEquals(List.of("stray"), commandLine.leftovers);
		assertFalse(CommandParser.parseArgs(null).hasOption(CommandParser.HELP));
		assertFalse(CommandParser.parseArgs(new String[0]).hasOption(CommandParser.CONFIG));

		CommandLine noConnection = CommandParser.parseArgs(new String[] { "-query", "SELECT 1" });
		String[] message = new String[1];
		String out = capture(() -> message[0] = assertThrows(IllegalArgumentException.class,
				() -> CommandParser.runWithArgs(new ConsoleRunner(), noConnection, "The Title")).getMessage());
		assertTrue(out.startsWith("The Title" + System.lineSeparator() + "Usage: "), out);
		assertTrue(out.contains("-connection <url>"), out);
		assertEquals("Missing option: -connection", message[0]);
	}
}
