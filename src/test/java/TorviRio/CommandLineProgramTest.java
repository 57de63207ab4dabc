/*
 * Tests the command-line pieces: CommandParser's option parsing and its failures, and
 * ConfigReader's check of connection properties. capture collects what a body prints to
 * System.out, so usage text can be checked.
 */
package TorviRio;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.sql.SQLException;
import java.util.List;

import org.junit.jupiter.api.Test;

class CommandLineProgramTest {

	/**
	 * Swaps in a UTF-8 buffer with autoflush and restores the real stream in finally, even when
	 * body throws. In that case the exception propagates and nothing is returned.
	 */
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

	/**
	 * Unlike Runnable, run may throw checked exceptions.
	 */
	interface ThrowingRunnable {
		void run() throws Exception;
	}

	@Test
	void failuresThrowWithTheirMessage() throws Exception {
		CommandLine commandLine = CommandParser.parseArgs(new String[] { "-connection", "jdbc:none:x", "-query", "SELECT 1" });
		// No registered driver accepts "jdbc:none:x", so DriverManager's "No suitable driver"
		// SQLException propagates out of runWithArgs.
		SQLException e = assertThrows(SQLException.class, () -> CommandParser.runWithArgs(new ConsoleRunner(), commandLine, "Title"));
		assertTrue(e.getMessage().contains("No suitable driver"), e.getMessage());
	}

	@Test
	void configChecksNamesAndListedValues() {
		// Names and listed values get their canonical case (AUTHSCHEME to AuthScheme, apitoken to
		// APIToken). The single-quoted 5" is rewritten in double quotes with the inner quote
		// doubled, and every pair ends with ";".
		assertEquals("jdbc:confluence:AuthScheme=APIToken;Timeout=\"5\"\"\";",
				ConfigReader.toUrl("jdbc:confluence:AUTHSCHEME=apitoken;timeout='5\"'"));
		// Input may hold one property per line. An unknown name is reported by name.
		assertEquals("Unknown connection property: Colour", assertThrows(IllegalArgumentException.class,
				() -> ConfigReader.toUrl("User=a\nColour=red")).getMessage());
		// Only the start of the message is fixed by this test.
		assertTrue(assertThrows(IllegalArgumentException.class, () -> ConfigReader.toUrl("AuthScheme=Kerberos"))
				.getMessage().startsWith("Invalid value for AuthScheme: Kerberos"));
	}

	@Test
	void parserKeepsFlagsApartAndReportsMissingOptions() throws Exception {
		// -help takes no value, so -query still reads "SELECT 1", and the undashed word goes to
		// leftovers.
		CommandLine commandLine = CommandParser.parseArgs(new String[] { "-help", "-query", "SELECT 1", "stray" });
		assertTrue(commandLine.hasOption(CommandParser.HELP));
		assertEquals("SELECT 1", commandLine.getOptionValue(CommandParser.QUERY));
		assertEquals(List.of("stray"), commandLine.leftovers);
		// Null and empty argument arrays both parse to no options.
		assertFalse(CommandParser.parseArgs(null).hasOption(CommandParser.HELP));
		assertFalse(CommandParser.parseArgs(new String[0]).hasOption(CommandParser.CONFIG));

		CommandLine noConnection = CommandParser.parseArgs(new String[] { "-query", "SELECT 1" });
		// A one-element array holds the lambda's result, because captured locals must be
		// effectively final.
		String[] message = new String[1];
		String out = capture(() -> message[0] = assertThrows(IllegalArgumentException.class,
				() -> CommandParser.runWithArgs(new ConsoleRunner(), noConnection, "The Title")).getMessage());
		// The title and the usage text are printed before the missing-option exception is thrown.
		assertTrue(out.startsWith("The Title" + System.lineSeparator() + "Usage: "), out);
		assertTrue(out.contains("-connection <url>"), out);
		assertEquals("Missing option: -connection", message[0]);
	}
}
