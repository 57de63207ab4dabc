/*
 * Drives ConfluenceDriverMain.main as a console program. run swaps System.out and System.in for
 * in-memory streams, calls main, restores both streams and returns the captured UTF-8 text. Each
 * test checks the output of one command-line switch or of the interactive menu.
 */
package cdata.jdbc.confluence;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

import TorviRio.DriverMetadata;

class ConfluenceDriverMainTest {

	static String run(String input, String... args) {
		PrintStream out = System.out;
		InputStream in = System.in;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		try {
			System.setOut(new PrintStream(buffer, true, StandardCharsets.UTF_8));
			System.setIn(new ByteArrayInputStream(input.getBytes(StandardCharsets.UTF_8)));
			ConfluenceDriverMain.main(args);
		} finally {
			// Restored in finally so that a throwing main cannot leave later tests writing into
			// this buffer or reading this input.
			System.setOut(out);
			System.setIn(in);
		}
		return buffer.toString(StandardCharsets.UTF_8);
	}

	@Test
	void version() {
		String out = run("", "-version");
		assertTrue(out.contains("(Build: 23.0.8749.0)"), out);
		assertTrue(out.contains("Copyright (c) 2023"), out);
	}

	@Test
	void help() {
		// The help text uses CRLF line breaks on every platform, so the expected string hard-codes
		// \r\n.
		assertEquals("8749\r\nSKU: UGJ\r\nHelp URL: " + DriverMetadata.helpUrl, run("", "-help").trim());
	}

	@Test
	void hostnameGivesTheStableNodeId() {
		String out = run("", "-hostname");
		assertTrue(out.startsWith("Hostname: "), out);
		assertTrue(out.contains("\tNodeId: " + DriverMetadata.getProductInfo("NodeId") + System.lineSeparator()), out);
		// Switches match case-insensitively, and a second run prints the same node id.
		assertEquals(out, run("", "-HOSTNAME"));
	}

	@Test
	void configPrintsTheUrl() {
		// Keys read from stdin come out in their canonical case, and a value containing a
		// semicolon stays quoted in the printed URL.
		String out = run("url=http://127.0.0.1:8090\nauthscheme=basic\nPassword=\"a;b\"\n", "-config");
		assertEquals("jdbc:confluence:URL=http://127.0.0.1:8090;AuthScheme=Basic;Password=\"a;b\";", out.trim());
	}

	@Test
	void menuRefusesAnOutOfRangeNumberThenRunsTheChoice() {
		// 99 is outside the menu range, so it is refused; the next line, 1, then runs the version
		// command.
		String out = run("99\n1\n", new String[0]);
		int refused = out.indexOf("Please enter a number from 1 to ");
		int version = out.indexOf("(Build: 23.0.8749.0)");
		assertTrue(refused > 0 && version > refused, out);
	}
}
