/*
 * Runs SQL through the driver against one local server process started from the stubs script with
 * default options. connect signs in with user and API token and appends any extra connection
 * properties. rows and column flatten a result into one string, so a whole result compares with a
 * single assertEquals. query opens a connection, runs one statement and closes it. Tests cover
 * reads from each table family, filters the server applies against those the driver evaluates,
 * paging and MaxRows, prepared parameters, column types, the console runner, metadata and sign-in
 * errors.
 */
package TorviRio;

import static org.junit.jupiter.api.Assertions.*;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.CacheRequest;
import java.net.CacheResponse;
import java.net.ResponseCache;
import java.net.URI;
import java.net.URLConnection;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The provider through the driver, against the Confluence stand-in (stubs/confluence_standin.py). */
class ProviderTest {
	private static Process server;
	private static String url;

	@BeforeAll
	static void start() throws Exception {
		// Port 0 lets the script choose; its first output line gives the port.
		server = new ProcessBuilder("python3", "stubs/confluence_standin.py", "--port", "0").redirectErrorStream(true).start();
		String line = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
		// trim drops trailing whitespace so the port text can be appended to the URL.
		url = "jdbc:confluence:URL=http://127.0.0.1:" + line.replace("listening on ", "").trim();
	}

	@AfterAll
	static void stop() {
		server.destroy();
	}

	private static Connection connect(String more) throws SQLException {
		// more is appended directly, so it is either empty or starts with ";".
		return DriverManager.getConnection(url + ";User=admin@example.com;APIToken=ATATT3-standin-token" + more);
	}

	/** The rows, columns joined by ",", rows by "|". */
	static String rows(ResultSet rs) throws SQLException {
		List<String> out = new ArrayList<String>();
		while (rs.next()) {
			StringBuilder b = new StringBuilder();
			// The column count is read from metadata on each pass; getString gives null for SQL
			// NULL, which append writes as "null". Two rows DEV,Dev and OPS,Ops become
			// "DEV,Dev|OPS,Ops", and no rows give "".
			for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++)
				b.append(i > 1 ? "," : "").append(rs.getString(i));
			out.add(b.toString());
		}
		return String.join("|", out);
	}

	private static String query(String more, String sql) throws SQLException {
		try (Connection c = connect(more)) {
			// The try closes the connection once rows has consumed the whole result.
			return rows(c.createStatement().executeQuery(sql));
		}
	}

	@Test
	void everyTableFamilyReadsTheServersData() throws Exception {
		try (Connection c = connect("")) {
			Statement s = c.createStatement();
			// No ORDER BY, so the expected order is the order the server returns.
			assertEquals("DEV,Entwicklung – Development|OPS,Operations|ALICE,Alice Äberg", rows(s.executeQuery("SELECT Key, Name FROM Spaces")));
			ResultSet pages = s.executeQuery("SELECT Id, Title, SpaceKey, CreatedDate, LastUpdatedNumber FROM Pages WHERE Id = '101'");
			// Column types come from result metadata: CreatedDate is TIMESTAMP and
			// LastUpdatedNumber is INTEGER.
			assertEquals(Types.TIMESTAMP, pages.getMetaData().getColumnType(4));
			assertEquals(Types.INTEGER, pages.getMetaData().getColumnType(5));
			assertTrue(pages.next());
			assertEquals("Startseite", pages.getString(2));
			assertEquals(java.time.Instant.parse("2023-01-05T10:00:00Z"), pages.getTimestamp(4).toInstant());
			assertEquals(3, pages.getInt(5));
			assertEquals("alice,alice@example.com", rows(s.executeQuery("SELECT PublicName, Email FROM Users WHERE AccountId = '5b10a2844c20165700ede21g'")));
			assertEquals("confluence-users|confluence-administrators|développeurs", rows(s.executeQuery("SELECT Name FROM Groups")));
			assertEquals("alice|chen", rows(s.executeQuery("SELECT PublicName FROM GroupMembers WHERE Name = 'développeurs'")));
			assertEquals("101,103", rows(s.executeQuery("SELECT Id, PageId FROM PageAncestors WHERE PageId = '103'")));
			assertEquals("102|103|105", rows(s.executeQuery("SELECT Id FROM PageChildrens WHERE PageId = '101'")));
			assertEquals("<p>Willkommen im Entwicklungsbereich. Grüße an alle!</p>", rows(s.executeQuery("SELECT BodyStorageValue FROM PageContents WHERE PageId = '101'")));
			assertEquals("501|502", rows(s.executeQuery("SELECT Id FROM PageComments WHERE PageId = '101'")));
			assertEquals("101,welcome|101,team", rows(s.executeQuery("SELECT ContentId, LabelName FROM Labels WHERE ContentId = '101'")));
			assertEquals("5b10a2844c20165700ede21g|5b10ac8d82e05b22cc7d4ef5", rows(s.executeQuery("SELECT AccountId FROM Contributors WHERE ContentId = '101'")));
			assertEquals("Space archived,space|Space permission added,space|Space created,space",
					rows(s.executeQuery("SELECT Summary, SearchString FROM AuditRecords WHERE SearchString = 'space'")));
			// ViewsAnalytics is filtered on both ContentId and FromDate.
			assertEquals("101,4,2023-01-01", rows(s.executeQuery("SELECT ContentId, NumberOfViews, FromDate FROM ViewsAnalytics WHERE ContentId = '101' AND FromDate = '2023-01-01'")));
		}
	}

	@Test
	void pushedAndResidualFiltersGiveTheSameRows() throws Exception {
		// Baseline for the variants below: reversed operands, an extra inequality, OR with LIKE,
		// and IN lists must all yield the same rows whichever side applies the filter.
		String dev = query("", "SELECT Id FROM Pages WHERE SpaceKey = 'DEV' ORDER BY Id");
		assertEquals("101|102|103|104|105", dev);
		assertEquals(dev, query("", "SELECT Id FROM Pages WHERE 'DEV' = SpaceKey ORDER BY Id"));
		assertEquals(dev, query("", "SELECT Id FROM Pages WHERE SpaceKey = 'DEV' AND Title != 'prototype' ORDER BY Id"));
		// Sorted by Title, "API Guide" comes before "Startseite", so 103 precedes 101.
		assertEquals("103|101", query("", "SELECT Id FROM Pages WHERE Title = 'API Guide' OR Title LIKE 'Start%' ORDER BY Title"));
		assertEquals("103", query("", "SELECT Id FROM Pages WHERE Title LIKE 'A%' AND Title != 'Architektur-Übersicht' AND SpaceKey IN ('DEV', 'X')"));
		// Both remaining names contain "o"; sorted descending, "Operations" comes before
		// "Entwicklung – Development", giving OPS then DEV.
		assertEquals("OPS|DEV", query("", "SELECT Key FROM Spaces WHERE Name CONTAINS 'o' AND Key NOT IN ('ALICE') ORDER BY Name DESC"));
		// CQL passes query text to the search; Title != 'x' is applied on top of its results.
		assertEquals("201|202", query("", "SELECT Id FROM Pages WHERE CQL = 'space.key=OPS' AND Title != 'x' ORDER BY Id"));
		assertEquals("confluence-administrators", query("", "SELECT Name FROM Groups WHERE Id = '6e3f8c1a-2b4d-4c5e-9f60-7a8b9c0d1e02'"));
		assertEquals("confluence-users|développeurs", query("", "SELECT Name FROM Groups WHERE Name IN ('développeurs', 'confluence-users')"));
	}

	@Test
	void pagingSpaceKeyArchivesAndMaxRows() throws Exception {
		String all = query("", "SELECT Id FROM Pages ORDER BY Id");
		// Eight pages in total; with Pagesize=2 the same eight must come back across several
		// pages.
		assertEquals(8, all.split("\\|").length);
		assertEquals(all, query(";Pagesize=2", "SELECT Id FROM Pages ORDER BY Id"));
		// SpaceKey=DEV limits the search and Pagesize=1 forces one row per page. Descending by
		// Title, "Architektur…" precedes "API…" because r sorts after p, ignoring case or not.
		assertEquals("102,Architektur-Übersicht|103,API Guide",
				query(";SpaceKey=DEV;Pagesize=1", "SELECT Id, Title FROM Pages WHERE Title LIKE 'A%' ORDER BY Title DESC, CreatedDate"));
		// IncludeArchivedSpaces adds ARC to the three spaces listed by default.
		assertEquals("ALICE|ARC|DEV|OPS", query(";IncludeArchivedSpaces=true;Pagesize=1", "SELECT Key FROM Spaces ORDER BY Key"));
		String audit = query("", "SELECT Summary FROM AuditRecords");
		assertEquals(5, audit.split("\\|").length);
		assertEquals(audit, query(";Pagesize=2", "SELECT Summary FROM AuditRecords"));
		try (Connection c = connect("")) {
			Statement s = c.createStatement();
			// MaxRows applies after ORDER BY, so the two lowest Ids remain.
			s.setMaxRows(2);
			assertEquals("101|102", rows(s.executeQuery("SELECT Id FROM Pages ORDER BY Id")));
		}
		// A URL ending in /wiki must reach the same data.
		try (Connection c = DriverManager.getConnection(url + "/wiki;User=admin@example.com;APIToken=ATATT3-standin-token")) {
			assertEquals("DEV", rows(c.createStatement().executeQuery("SELECT Key FROM Spaces WHERE Key = 'DEV'")));
		}
	}

	@Test
	void pagingStopsAtMaxRowsUnlessTheDriverFilters() throws Exception {
		AtomicInteger searches = new AtomicInteger();
		// A JVM-wide ResponseCache sees each URLConnection request that has caching enabled;
		// counting paths that end in /search counts search calls. Returning null lets every
		// request go to the server, and finally removes the cache so other tests are unaffected.
		ResponseCache.setDefault(new ResponseCache() {
			@Override
			public CacheResponse get(URI uri, String method, Map<String, List<String>> headers) {
				if (uri.getPath().endsWith("/search"))
					searches.incrementAndGet();
				return null;
			}

			@Override
			public CacheRequest put(URI uri, URLConnection connection) {
				return null;
			}
		});
		try (Connection c = connect(";Pagesize=2")) {
			Statement s = c.createStatement();
			s.setMaxRows(1);
			// With MaxRows 1 and Pagesize 2 only one search request is made: paging stops once the
			// first page holds enough rows.
			assertEquals("101", rows(s.executeQuery("SELECT Id FROM Pages")));
			assertEquals(1, searches.get());
			// The LIKE filter is applied by the driver, so paging has to continue until a matching
			// row, 211, turns up.
			assertEquals("211", rows(s.executeQuery("SELECT Id FROM Pages WHERE Title LIKE 'N%'")));
			assertEquals("202", rows(s.executeQuery("SELECT Id FROM Pages WHERE CQL = 'space.key=OPS' AND Title = 'Incident Playbook'")));
			s.setMaxRows(2);
			// DISTINCT also runs in the driver, and the two distinct space keys must both be found
			// under MaxRows 2.
			assertEquals("DEV|OPS", rows(s.executeQuery("SELECT DISTINCT SpaceKey FROM Pages")));
		} finally {
			ResponseCache.setDefault(null);
		}
	}

	@Test
	void preparedStatementBindsAndDescribesItsParameters() throws Exception {
		try (Connection c = connect("")) {
			// Both placeholders are reported as VARCHAR inputs before any value is bound.
			PreparedStatement p = c.prepareStatement("SELECT Name FROM Spaces WHERE Key = ? AND Type = ?");
			ParameterMetaData m = p.getParameterMetaData();
			assertEquals(2, m.getParameterCount());
			assertEquals(Types.VARCHAR, m.getParameterType(1));
			assertEquals(ParameterMetaData.parameterModeIn, m.getParameterMode(2));
			p.setString(1, "OPS");
			p.setString(2, "global");
			assertEquals("Operations", rows(p.executeQuery()));
			p.setString(1, "ALICE");
			// ALICE has no global space, so the result is empty and rows gives "".
			assertEquals("", rows(p.executeQuery()));
			p.clearParameters();
			// After clearParameters the statement has unbound placeholders and fails; a plain
			// Statement cannot bind a placeholder at all.
			assertThrows(SQLException.class, p::executeQuery);
			assertThrows(SQLException.class, () -> c.createStatement().executeQuery("SELECT Name FROM Spaces WHERE Key = ?"));
		}
	}

	@Test
	void columnTypesComeFromTheSourceColumns() throws Exception {
		try (Connection c = connect("")) {
			Statement s = c.createStatement();
			// The alias CreatedDate does not make the column a timestamp; the type follows Title,
			// the source column.
			assertEquals(Types.VARCHAR, s.executeQuery("SELECT Title AS CreatedDate FROM Pages WHERE Id = '101'").getMetaData().getColumnType(1));
			// A column read through a join keeps its source type INTEGER.
			assertEquals(Types.INTEGER, s.executeQuery("SELECT c.ExtensionsPosition FROM PageChildrens c JOIN PageAncestors a ON a.Id = c.PageId"
					+ " WHERE c.PageId = '101' AND a.PageId = '103'").getMetaData().getColumnType(1));
		}
	}

	@Test
	void consoleRunnerPrintsColumnsAndRows() throws Exception {
		CommandLine commandLine = CommandParser.parseArgs(new String[] { "-connection", url + ";User=admin@example.com;APIToken=ATATT3-standin-token",
				"-query", "SELECT Key, Type FROM Spaces WHERE Key IN ('DEV', 'OPS') ORDER BY Key" });
		// CommandLineProgramTest.capture collects what the runner prints: a tab-separated header,
		// one line per row, and a trailing line separator.
		String out = CommandLineProgramTest.capture(() -> CommandParser.runWithArgs(new ConsoleRunner(), commandLine, "Title"));
		assertEquals(String.join(System.lineSeparator(), "Key\tType", "DEV\tglobal", "OPS\tglobal", ""), out);
	}

	@Test
	void metadataComesFromTheScripts() throws Exception {
		try (Connection c = connect("")) {
			DatabaseMetaData m = c.getMetaData();
			// One catalog row, joined with one schema row of two columns.
			assertEquals("Confluence|Confluence,Confluence", rows(m.getCatalogs()) + "|" + rows(m.getSchemas()));
			assertEquals("TABLE|VIEW", rows(m.getTableTypes()));
			assertEquals("Attachments|Blogposts|Comments|Contributors|Pages|Users", column(m.getTables(null, null, "%", new String[] { "VIEW" }), 3));
			assertTrue(column(m.getTables(null, null, "%", null), 3).contains("AuditRecords|Blogposts"));
			// The Created% pattern returns CreatedByUserName first and CreatedDate third; the
			// second match is skipped.
			ResultSet cols = m.getColumns(null, null, "Pages", "Created%");
			assertTrue(cols.next());
			assertEquals("CreatedByUserName", cols.getString("COLUMN_NAME"));
			assertTrue(cols.next());
			assertTrue(cols.next());
			assertEquals("CreatedDate", cols.getString("COLUMN_NAME"));
			assertEquals(Types.TIMESTAMP, cols.getInt("DATA_TYPE"));
			// Index 4 of getPrimaryKeys is COLUMN_NAME; Groups has the two key columns Id and
			// Name.
			assertEquals("Id|Name", column(m.getPrimaryKeys(null, null, "Groups"), 4));
			ResultSet fk = m.getImportedKeys(null, null, "Pages");
			assertTrue(fk.next());
			assertEquals("Spaces.Key<-Pages.SpaceKey", fk.getString("PKTABLE_NAME") + "." + fk.getString("PKCOLUMN_NAME") + "<-"
					+ fk.getString("FKTABLE_NAME") + "." + fk.getString("FKCOLUMN_NAME"));
			assertEquals("DownloadAttachment|GetOAuthAccessToken|GetOAuthAuthorizationURL|RefreshOAuthAccessToken", column(m.getProcedures(null, null, "%"), 3));
			// The parameter order here fixes the indexes ProceduresTest uses, such as 8 for
			// Success and 9 for FileData.
			assertEquals("Id|AttachmentId|Version|FileLocation|Overwrite|Encoding|FileStream|Success|FileData",
					column(m.getProcedureColumns(null, null, "DownloadAttachment", "%"), 4));
			Statement s = c.createStatement();
			// sys_tables and sys_tablecolumns expose the same metadata as rows of a query.
			assertTrue(rows(s.executeQuery("SELECT TableName, TableType FROM sys_tables")).contains("Pages,VIEW|Spaces,TABLE"));
			assertEquals("Id,true,string|Name,true,string|Type,false,string",
					rows(s.executeQuery("SELECT ColumnName, IsKey, SystemDataType FROM sys_tablecolumns WHERE TableName = 'Groups'")));
			assertEquals("true", rows(s.executeQuery("SELECT * FROM sys_connect")));
		}
	}

	/**
	 * Collects column i of every row, joined by "|"; an empty result gives "".
	 */
	private static String column(ResultSet rs, int i) throws SQLException {
		List<String> out = new ArrayList<String>();
		while (rs.next())
			out.add(rs.getString(i));
		return String.join("|", out);
	}

	@Test
	void requiredFiltersAndSignInErrors() throws Exception {
		// Some tables need a filter: Labels fails without ContentId, before any row is read.
		SQLException labels = assertThrows(SQLException.class, () -> query("", "SELECT * FROM Labels"));
		assertEquals("Column 'ContentId' is required.", labels.getMessage());
		assertThrows(SQLException.class, () -> query("", "SELECT * FROM Contributors"));
		assertTrue(assertThrows(SQLException.class, () -> query("", "SELECT * FROM PageAncestors")).getMessage().contains("'PageId'"));
		// ViewsAnalytics takes ContentId only through =, so an IN list fails with its own message.
		assertEquals("Column 'ContentId' is required: give it with =.",
				assertThrows(SQLException.class, () -> query("", "SELECT * FROM ViewsAnalytics WHERE ContentId IN ('101','102')")).getMessage());
		// A wrong API token opens a connection, but the query fails with 401 and the server's
		// message.
		try (Connection c = DriverManager.getConnection(url + ";User=admin@example.com;APIToken=wrong")) {
			SQLException e = assertThrows(SQLException.class, () -> c.createStatement().executeQuery("SELECT Key FROM Spaces"));
			assertEquals("401", e.getSQLState());
			assertEquals("Client must be authenticated to access this resource.", e.getMessage());
		}
		try (Connection c = DriverManager.getConnection(url + ";AuthScheme=PAT;PAT=pat-standin-0123456789")) {
			// A personal access token signs in without a user name.
			assertEquals("ALICE", rows(c.createStatement().executeQuery("SELECT Key FROM Spaces WHERE Type = 'personal'")));
		}
		try (Connection c = DriverManager.getConnection(url + ";AuthScheme=PAT;PAT=wrong")) {
			assertThrows(SQLException.class, () -> c.createStatement().executeQuery("SELECT Key FROM Spaces"));
		}
		try (Connection c = DriverManager.getConnection(url + ";User=admin@example.com;Password=secret-pass;AuthScheme=Basic")) {
			// With AuthScheme=Basic and a password, this server refuses sign-in with a message
			// naming APIToken.
			assertTrue(assertThrows(SQLException.class, () -> c.createStatement().executeQuery("SELECT Key FROM Spaces")).getMessage().contains("APIToken"));
		}
	}
}
