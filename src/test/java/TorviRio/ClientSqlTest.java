/*
 * All tests share one Python server process and one connection, opened in start and closed in
 * stop. query renders the rows through ProviderTest.rows, with rows split by "|" and columns by
 * ",", and error returns an SQLException's message. The tests cover joins, LIKE handling, set
 * operations, subqueries, column labels, SQL functions and date comparison.
 */
package TorviRio;

import static org.junit.jupiter.api.Assertions.*;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.time.Instant;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Client-side SQL and SQL functions through the driver, against the Confluence stand-in. */
class ClientSqlTest {
	private static Process server;
	private static Connection connection;

	@BeforeAll
	static void start() throws Exception {
		// The script is asked for port 0 and reports the port it uses in its first output line.
		// Standard error is merged in, so that line comes from the combined output.
		server = new ProcessBuilder("python3", "stubs/confluence_standin.py", "--port", "0").redirectErrorStream(true).start();
		// Blocks until the script prints. If the process ends first, readLine gives null and start
		// fails.
		String line = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
		connection = DriverManager.getConnection("jdbc:confluence:URL=http://127.0.0.1:" + line.replace("listening on ", "").trim()
				+ ";User=admin@example.com;APIToken=ATATT3-standin-token");
	}

	@AfterAll
	static void stop() throws SQLException {
		// The connection is closed before the server process is stopped.
		connection.close();
		server.destroy();
	}

	private static String query(String sql) throws SQLException {
		return ProviderTest.rows(connection.createStatement().executeQuery(sql));
	}

	private static String error(String sql) {
		return assertThrows(SQLException.class, () -> query(sql)).getMessage();
	}

	@Test
	void clientSideSql() throws Exception {
		assertEquals("Notizen,Alice Äberg", query("SELECT p.Title, s.Name FROM Pages p INNER JOIN Spaces s ON p.SpaceKey = s.Key WHERE s.Type = 'personal'"));
		// A comma join with its condition in WHERE behaves like the INNER JOIN above.
		assertEquals("201|202", query("SELECT p.Id FROM Pages p, Spaces s WHERE p.SpaceKey = s.Key AND s.Name LIKE 'Op%' ORDER BY p.Id"));
		// Labels needs ContentId = value at the server: a LIKE without wildcards is sent as =, one with them is not.
		assertEquals("api|café", query("SELECT LabelName FROM Labels WHERE ContentId LIKE '104'"));
		assertEquals("Column 'ContentId' is required.", error("SELECT LabelName FROM Labels WHERE ContentId LIKE '10_'"));
		// ESCAPE makes "\_" a literal underscore, while a bare "_" stands for exactly one
		// character, here a non-ASCII letter.
		assertEquals("OPS|ALICE", query("SELECT Key FROM Spaces WHERE Name LIKE '%o_s' OR Name LIKE 'Alice\\_%' ESCAPE '\\' OR Name LIKE 'Alice _berg'"));
		// Case is ignored for non-ASCII letters too: "üb" and "ä" match text that is written
		// differently.
		assertEquals("102|ALICE", query("SELECT Id FROM Pages WHERE Title LIKE '%üb%'") + "|" + query("SELECT Key FROM Spaces WHERE Name LIKE 'alice ä%'"));
		// UPPER is applied to the pattern first. 'dev' becomes 'DEV', with no wildcards; '%e%'
		// becomes '%E%', whose wildcards still apply, so DEV and ALICE match.
		assertEquals("DEV|DEV|ALICE", query("SELECT Key FROM Spaces WHERE Key LIKE UPPER('dev')") + "|" + query("SELECT Key FROM Spaces WHERE Key LIKE UPPER('%e%')"));
		assertEquals("ALICE|DEV|OPS", query("SELECT DISTINCT SpaceKey FROM Pages ORDER BY SpaceKey"));
		// UNION drops duplicates and keeps first-seen order. The three Spaces keys come first, and
		// the Pages keys add nothing new.
		assertEquals("DEV|OPS|ALICE", query("SELECT Key FROM Spaces UNION SELECT SpaceKey FROM Pages"));
		// UNION ALL keeps every row: three from Spaces plus eight from Pages.
		assertEquals(11, query("SELECT Key FROM Spaces UNION ALL SELECT SpaceKey FROM Pages").split("\\|").length);
		assertEquals("Notizen", query("SELECT Title FROM Pages WHERE SpaceKey IN (SELECT Key FROM Spaces WHERE Type = 'personal')"));
		// A derived table: the outer query sees only its alias x and the column alias k.
		assertEquals("ALICE", query("SELECT x.k FROM (SELECT Key AS k FROM Spaces WHERE Name LIKE 'A%') x"));
		ResultSet dup = connection.createStatement().executeQuery("SELECT Title, Title, LEFT(Title, 3), LEFT(Title, 5) FROM Pages WHERE Id = '103'");
		ResultSetMetaData m = dup.getMetaData();
		// A repeated label gets a number suffix: the second Title becomes Title1. Function columns
		// are labelled with the function's name.
		assertEquals("Title,Title1,LEFT,LEFT1", m.getColumnLabel(1) + "," + m.getColumnLabel(2) + "," + m.getColumnLabel(3) + "," + m.getColumnLabel(4));
		assertEquals("API Guide,API Guide,API,API G", ProviderTest.rows(dup));
	}

	@Test
	void functionsAnswerInQueries() throws Exception {
		assertEquals("Ent,[DEV]|Ope,[OPS]|Ali,[ALICE]", query("SELECT LEFT(Name, 3), QUOTENAME(Key) FROM Spaces"));
		// The text '0.5' is read as a number, and ACOS gives π/3. STARTSWITH ignores case and
		// answers 1 for a match.
		assertEquals("OPS,1.0471975511965979", query("SELECT Key, ACOS('0.5') FROM Spaces WHERE STARTSWITH(Name, 'op') = 1"));
		assertEquals("The function LEFT takes 2 arguments, not 1.", error("SELECT LEFT(Name) FROM Spaces"));
		assertEquals("Unknown function: NOPE.", error("SELECT Key FROM Spaces WHERE NOPE(Key) = 1"));
		assertEquals("2023-02-10", query("SELECT FORMAT(CreatedDate, 'yyyy-MM-dd') FROM Pages WHERE Id = '201'"));
		// FORMAT works in WHERE as well as in the select list.
		assertEquals("201", query("SELECT Id FROM Pages WHERE FORMAT(CreatedDate, 'yyyy-MM-dd') = '2023-02-10'"));
		ResultSet rs = connection.createStatement().executeQuery(
				"SELECT GREATEST(LastUpdatedNumber, 1), MAKEDATE(2011, 32), HASHBYTES('MD5', 'abc'), max(Id, '7'), Id FROM Pages WHERE Id = '101'");
		ResultSetMetaData m = rs.getMetaData();
		// Result types: GREATEST keeps the column's INTEGER, MAKEDATE gives DATE, HASHBYTES gives
		// VARBINARY, and max with a text argument gives VARCHAR.
		assertArrayEquals(new int[] { Types.INTEGER, Types.DATE, Types.VARBINARY, Types.VARCHAR },
				new int[] { m.getColumnType(1), m.getColumnType(2), m.getColumnType(3), m.getColumnType(4) });
		assertTrue(rs.next());
		// GREATEST(LastUpdatedNumber, 1) is 3, so that column holds 3 for this page.
		assertEquals(3, rs.getInt(1));
		// Day 32 falls one day past January's 31, so it is the first day of the second month.
		assertEquals("2011-02-01", rs.getString(2));
		assertEquals(java.sql.Date.valueOf("2011-02-01"), rs.getDate(2));
		assertEquals("900150983cd24fb0d6963f7d28e17f72", java.util.HexFormat.of().formatHex(rs.getBytes(3)));
		// getBytes returns the raw digest, while getString gives "0x" and upper-case hex, the same
		// form TypeMapper.convert produces for bytes.
		assertEquals("0x900150983CD24FB0D6963F7D28E17F72", rs.getString(3));
		assertEquals("101", rs.getString(4));
	}

	@Test
	void timestampsCompareWithTextAsDates() throws Exception {
		PreparedStatement p = connection.prepareStatement("SELECT Id FROM Pages WHERE CreatedDate = ?");
		// A Timestamp's text, bound as a string, must find the page whose CreatedDate is that same
		// instant.
		p.setString(1, new Timestamp(Instant.parse("2023-01-05T10:00:00Z").toEpochMilli()).toString());
		assertEquals("101", ProviderTest.rows(p.executeQuery()));
		// A date with no time is compared as a date, not as text, and >= includes the pages
		// created after it.
		assertEquals("103|104|105", query("SELECT Id FROM Pages WHERE CreatedDate >= '2023-03-10' ORDER BY Id"));
	}
}
