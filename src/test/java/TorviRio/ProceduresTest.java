/*
 * Runs the driver's stored procedures and sign-in schemes against local Python server processes
 * started from the stubs script, mostly through one shared instance in Server deployment mode.
 * standIn starts a process and records it in servers so that stop can destroy it after all tests.
 * It returns a reader whose first line carries the chosen port. start turns that line into the
 * shared url, which basic and spaces extend with connection properties, and first returns one
 * column of a query's first row. Tests cover DownloadAttachment through EXEC text and callable
 * statements, procedure parameter metadata, OAuth 1.0 and 2.0 token procedures, LDAP, OKTA and
 * CROWD sign-in, and the system procedures.
 */
package TorviRio;

import static org.junit.jupiter.api.Assertions.*;

import cdata.jdbc.confluence.ConfluenceDataSource;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ParameterMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Procedures and sign-in schemes through the driver, against the stand-ins (a Server deployment). */
class ProceduresTest {
	private static final List<Process> servers = new ArrayList<Process>();
	private static String url;

	/**
	 * JUnit gives each test its own fresh directory, used for download targets, generated key
	 * stores and files the TLS server writes.
	 */
	@TempDir
	Path temp;

	/** Starts a stand-in and gives its first lines. */
	private static BufferedReader standIn(String... args) throws Exception {
		List<String> command = new ArrayList<String>(List.of("python3", "stubs/confluence_standin.py", "--port", "0"));
		command.addAll(List.of(args));
		// Standard error is merged into the returned reader, so error text can show up in the
		// lines a caller reads, as the OAuth 2 test reports when TLS fails.
		Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
		servers.add(p);
		return new BufferedReader(new InputStreamReader(p.getInputStream()));
	}

	@BeforeAll
	static void start() throws Exception {
		// readLine blocks until the server has printed its port, so no test can run before the
		// shared server is reachable.
		url = "jdbc:confluence:URL=http://127.0.0.1:" + standIn("--deployment", "Server").readLine().replace("listening on ", "");
	}

	@AfterAll
	static void stop() {
		// Stops every process standIn started, including those from individual tests.
		servers.forEach(Process::destroy);
	}

	private static Connection basic() throws SQLException {
		// Default sign-in with user name and password, which this Server-mode instance accepts.
		return DriverManager.getConnection(url + ";User=admin@example.com;Password=secret-pass");
	}

	/**
	 * The assertTrue makes an empty result fail the test instead of letting getString run with no
	 * current row.
	 */
	private static String first(Connection c, String sql, String column) throws SQLException {
		ResultSet rs = c.createStatement().executeQuery(sql);
		assertTrue(rs.next());
		return rs.getString(column);
	}

	/**
	 * Opens a connection with the extra properties and reads the OPS key; getting "OPS" back shows
	 * that sign-in with those properties succeeded.
	 */
	private static String spaces(String more) throws SQLException {
		try (Connection c = DriverManager.getConnection(url + more)) {
			return first(c, "SELECT Key FROM Spaces WHERE Key = 'OPS'", "Key");
		}
	}

	@Test
	void downloadAttachmentToFileStreamAndFileData() throws Exception {
		try (Connection c = basic()) {
			String dir = temp.toString();
			// FileLocation names a directory and the file name notes.txt comes from the
			// attachment; with no Version, the text written is the later version.
			assertEquals("True", first(c, "EXEC DownloadAttachment Id = '101', AttachmentId = '601', FileLocation = '" + dir + "'", "Success"));
			assertEquals("Zweite Fassung – überarbeitet\n", Files.readString(temp.resolve("notes.txt")));
			// Uses EXECUTE with @-prefixed names, asks for version 1 and adds a trailing
			// separator, so it resolves to the same file; because notes.txt already exists and
			// Overwrite is not given, the call must fail.
			String again = "EXECUTE DownloadAttachment @Id = '101', @AttachmentId = '601', @Version = '1', @FileLocation = '" + dir + File.separator + "'";
			assertTrue(assertThrows(SQLException.class, () -> first(c, again, "Success")).getMessage().contains("Overwrite is false"));
			// With Overwrite true, version 1 replaces the file, which the next line checks by its
			// content.
			first(c, again + ", @Overwrite = 'true'", "Success");
			assertEquals("Erste Fassung\n", Files.readString(temp.resolve("notes.txt")));

			// Two positional placeholders bind Id and AttachmentId. FileStream is set by name to
			// an output stream, so the content goes to that stream rather than to a file or a
			// column.
			CallableStatement cs = c.prepareCall("{call DownloadAttachment(?, ?)}");
			cs.setString(1, "102");
			cs.setString(2, "602");
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			cs.setObject("FileStream", out);
			cs.execute();
			assertEquals("True", cs.getString("Success"));
			// Success is readable by name and by index 8, its position among the nine procedure
			// columns.
			assertEquals("True", cs.getString(8));
			// ISO-8859-1 maps each byte to exactly one char, so the first four bytes compare one
			// to one with the expected header.
			assertEquals("\u0089PNG", new String(out.toByteArray(), 0, 4, StandardCharsets.ISO_8859_1));

			// With neither FileLocation nor FileStream given, the content comes back
			// base64-encoded in the FileData column.
			String data = first(c, "EXEC DownloadAttachment Id = '151', AttachmentId = '603'", "FileData");
			assertEquals("%PDF-1.4\n% résumé\n%%EOF\n", new String(Base64.getDecoder().decode(data), StandardCharsets.UTF_8));

			// Leaving out a required input fails before any download, with a message that names
			// the input and the procedure.
			assertEquals("The input [AttachmentId] of the procedure [DownloadAttachment] is required.",
					assertThrows(SQLException.class, () -> c.createStatement().execute("EXEC DownloadAttachment Id = '101'")).getMessage());
			// The server's HTTP status for this Id and AttachmentId pair surfaces as the SQLState.
			assertEquals("404", assertThrows(SQLException.class, () -> c.createStatement().execute("EXEC DownloadAttachment Id = '101', AttachmentId = '602'")).getSQLState());
		}
	}

	@Test
	void callParameterMetaDataGivesTheProcedureInputsAndOutputs() throws Exception {
		try (Connection c = basic()) {
			// Both call syntaxes report the full nine-parameter signature, not just the two
			// placeholders written in the call.
			for (String call : List.of("{call DownloadAttachment(?, ?)}", "EXEC DownloadAttachment Id = ?, AttachmentId = ?")) {
				ParameterMetaData m = c.prepareCall(call).getParameterMetaData();
				assertEquals(9, m.getParameterCount());
				// Index 2 is AttachmentId, which is required; 7 is FileStream, an input; 8 is
				// Success, an output.
				assertEquals(ParameterMetaData.parameterNoNulls, m.isNullable(2));
				assertEquals(ParameterMetaData.parameterModeIn, m.getParameterMode(7));
				assertEquals(ParameterMetaData.parameterModeOut, m.getParameterMode(8));
			}
		}
	}

	@Test
	void placeholdersBoundByNameOrRegisteredOutAreNoMissingInputs() throws Exception {
		try (Connection c = basic()) {
			// The three placeholders are bound by name, not by position, and execute treats none
			// of them as a missing input.
			CallableStatement named = c.prepareCall("{call DownloadAttachment(?, ?, ?)}");
			named.setString("Id", "101");
			named.setString("AttachmentId", "601");
			named.setString("Version", "1");
			named.execute();
			assertEquals("Erste Fassung\n", new String(Base64.getDecoder().decode(named.getString("FileData")), StandardCharsets.UTF_8));

			// All nine positions appear. The first seven are set as inputs, with null for
			// FileLocation and FileStream, and 8 and 9 are registered as outputs, one by index and
			// one by name.
			CallableStatement out = c.prepareCall("{call DownloadAttachment(?, ?, ?, ?, ?, ?, ?, ?, ?)}");
			String[] inputs = { "101", "601", "1", null, "false", "BASE64", null };
			for (int i = 0; i < inputs.length; i++)
				out.setString(i + 1, inputs[i]);
			out.registerOutParameter(8, Types.VARCHAR);
			out.registerOutParameter("FileData", Types.VARCHAR);
			out.execute();
			assertEquals("True", out.getString(8));
			// Version 1 fetched in both ways must give identical FileData.
			assertEquals(named.getString("FileData"), out.getString(9));
		}
	}

	@Test
	void oauth1ProceduresGiveTokensThatSignIn() throws Exception {
		// OAuth 1.0 with the consumer key read from a PEM key file; the PFX variant below reuses
		// this text with the store part replaced.
		String oauth1 = ";AuthScheme=OAuth;OAuthVersion=1.0;OAuthClientId=standin-oauth1-consumer;CertificateStore=stubs/oauth1_consumer_key.pem;CertificateStoreType=PEMKEY_FILE";
		try (Connection c = DriverManager.getConnection(url + oauth1)) {
			// Returns the authorization URL together with the request token pair AuthToken and
			// AuthKey, which the exchange below needs.
			ResultSet rs = c.createStatement().executeQuery("EXEC GetOAuthAuthorizationURL CallbackUrl = 'http://localhost:33333/cb'");
			assertTrue(rs.next());
			HttpURLConnection browser = (HttpURLConnection) new URL(rs.getString("URL")).openConnection();
			// Redirects are turned off so the Location header can be read rather than followed;
			// the verifier is the value of its oauth_verifier query parameter.
			browser.setInstanceFollowRedirects(false);
			String verifier = browser.getHeaderField("Location").replaceAll(".*oauth_verifier=([^&]*).*", "$1");
			String exec = "EXEC GetOAuthAccessToken AuthMode = 'WEB', AuthToken = '" + rs.getString("AuthToken") + "', AuthKey = '" + rs.getString("AuthKey")
					+ "', Verifier = '" + verifier + "'";
			String token = first(c, exec, "OAuthAccessToken");
			// The access token from the exchange signs in as OAuthAccessToken.
			assertEquals("OPS", spaces(oauth1 + ";OAuthAccessToken=" + token));
			Path pfx = temp.resolve("consumer.pfx");
			// Builds a PKCS#12 store from the same PEM key with an openssl pipeline, a self-signed
			// certificate piped into pkcs12 export, and requires exit code 0.
			assertEquals(0, new ProcessBuilder("sh", "-c", "openssl req -x509 -new -key stubs/oauth1_consumer_key.pem -subj /CN=standin | openssl pkcs12 -export"
					+ " -inkey stubs/oauth1_consumer_key.pem -passout pass:store-pass -out " + pfx).inheritIO().start().waitFor());
			// The same token must sign in when the consumer key comes from the PFX store and its
			// password.
			assertEquals("OPS", spaces(oauth1.replace("stubs/oauth1_consumer_key.pem;CertificateStoreType=PEMKEY_FILE", pfx + ";CertificateStoreType=PFXFILE")
					+ ";CertificateStorePassword=store-pass;OAuthAccessToken=" + token));
			// Repeating the exchange with the already used request token is refused with
			// token_rejected.
			assertTrue(assertThrows(SQLException.class, () -> first(c, exec, "OAuthAccessToken")).getMessage().contains("token_rejected"));
			// One extra character on the token gives HTTP 401 as the SQLState.
			assertEquals("401", assertThrows(SQLException.class, () -> spaces(oauth1 + ";OAuthAccessToken=" + token + "x")).getSQLState());
			// WEB mode without a Verifier fails with a message that names it.
			assertTrue(assertThrows(SQLException.class, () -> c.createStatement().execute("EXEC GetOAuthAccessToken AuthMode = 'WEB'")).getMessage().contains("Verifier"));
		}
	}

	/** Runs OAuth2Run in a JVM pointed at a stand-in that serves auth.atlassian.com and api.atlassian.com on port 443. */
	@Test
	void oauth2ProceduresGiveTokensThatSignInThroughTheGateway() throws Exception {
		// A second server also serves TLS on 443 and writes its files into the temporary
		// directory; its first line gives the plain port and its second reports TLS.
		BufferedReader tls = standIn("--tls-port", "443", "--tls-dir", temp.toString());
		String plain = tls.readLine(), secure = tls.readLine();
		assertTrue(secure != null && secure.startsWith("tls on 443"), "the stand-in could not serve HTTPS on port 443: " + plain + " " + secure);
		// The child JVM comes from the same java.home and reads the hosts file and trust store
		// from the directory given as --tls-dir. Its class path is the surefire property when set,
		// otherwise java.class.path.
		Process run = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
				"-Djdk.net.hosts.file=" + temp.resolve("hosts"), "-Djavax.net.ssl.trustStore=" + temp.resolve("truststore.p12"),
				"-Djavax.net.ssl.trustStorePassword=changeit", "-Djavax.net.ssl.trustStoreType=PKCS12",
				"-cp", System.getProperty("surefire.test.class.path", System.getProperty("java.class.path")),
				"TorviRio.OAuth2Run", "jdbc:confluence:URL=http://127.0.0.1:" + plain.replace("listening on ", ""), temp.resolve("oauth.properties").toString())
				.redirectErrorStream(true).start();
		// All output is read before waitFor so the child cannot stall on a full pipe; it is also
		// the failure message if the exit code is not 0.
		String output = new String(run.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		assertEquals(0, run.waitFor(), output);
		// Five lines are expected: a first value, three OPS sign-ins, then the invalid_grant
		// error.
		assertEquals("6f0b2c1e-3d4a-4b5c-9e8f-0a1b2c3d4e5f\nOPS\nOPS\nOPS\ninvalid_grant: Unknown, used or expired code or refresh token.\n", output);
	}

	@Test
	void ldapOktaAndCrowdSignIn() throws Exception {
		// The server address from "http" onwards, used to build SSOLoginURL values on the same
		// server.
		String host = url.substring(url.indexOf("http"));
		assertEquals("OPS", spaces(";AuthScheme=LDAP;User=admin@example.com;Password=secret-pass"));
		// The data source is built with the same credentials, and getConnection takes the user and
		// password as arguments.
		ConfluenceDataSource ldap = new ConfluenceDataSource(url + ";AuthScheme=LDAP;User=admin@example.com;Password=secret-pass");
		try (Connection c = ldap.getConnection("admin@example.com", "secret-pass")) {
			assertEquals("OPS", first(c, "SELECT Key FROM Spaces WHERE Key = 'OPS'", "Key"));
		}
		try (Connection c = ldap.getConnection("admin@example.com", "wrong")) {
			// With the wrong password the connection still opens; the 401 appears only when the
			// query runs.
			assertEquals("401", assertThrows(SQLException.class, () -> first(c, "SELECT Key FROM Spaces", "Key")).getSQLState());
		}
		Path data = temp.resolve("data.json");
		// A copy of the data file whose password holds & and %, characters with special meaning in
		// URL encoding, served by a second server, so LDAP sign-in must pass them through intact.
		Files.writeString(data, Files.readString(Path.of("stubs/confluence_data.json")).replace("secret-pass", "secret&pass%"));
		String other = "jdbc:confluence:URL=http://127.0.0.1:" + standIn("--deployment", "Server", "--data", data.toString()).readLine().replace("listening on ", "");
		try (Connection c = DriverManager.getConnection(other + ";AuthScheme=LDAP;User=admin@example.com;Password=secret&pass%")) {
			assertEquals("OPS", first(c, "SELECT Key FROM Spaces WHERE Key = 'OPS'", "Key"));
		}
		// Ends with Password= so each call appends the password under test.
		String okta = ";AuthScheme=OKTA;User=admin@example.com;SSOLoginURL=" + host + "/app/confluence/exk1/sso/saml;Password=";
		assertEquals("OPS", spaces(okta + "secret-pass"));
		assertTrue(assertThrows(SQLException.class, () -> spaces(okta + "wrong")).getMessage().contains("Authentication failed"));
		// Ends with SSOAppPassword= so the application password is what varies: a wrong user
		// password and a wrong application password fail with different messages.
		String crowd = ";AuthScheme=CROWD;User=admin@example.com;Password=secret-pass;SSOLoginURL=" + host + "/crowd;SSOAppName=standin-crowd-app;SSOAppPassword=";
		assertEquals("OPS", spaces(crowd + "standin-crowd-secret"));
		assertTrue(assertThrows(SQLException.class, () -> spaces(crowd + "wrong")).getMessage().contains("Application failed to authenticate"));
	}

	@Test
	void clearMetadataCacheAndLicenceRefusal() throws Exception {
		try (Connection c = basic()) {
			// Cache clearing is checked by identity: the schema scripts object must be a new
			// instance after SYS_CLEARMETADATACACHE.
			DriverConnection d = c.unwrap(DriverConnection.class);
			ScriptSchema before = d.getSchemaScripts();
			c.createStatement().execute("EXEC SYS_CLEARMETADATACACHE");
			assertNotSame(before, d.getSchemaScripts());

			String activate = "EXEC SYS_ACTIVATELICENSE ProductKey = 'K', FileLocation = '" + temp.resolve("licence") + "'";
			// Without the confluence.licenseServer system property, activation fails before any
			// request is made.
			assertTrue(assertThrows(SQLException.class, () -> c.createStatement().execute(activate)).getMessage().contains("No licence server"));
			// System properties are JVM-wide, so the property is cleared in finally even when an
			// assertion fails.
			System.setProperty("confluence.licenseServer", url.replace("jdbc:confluence:URL=", "") + "/license-server");
			try {
				SQLException refused = assertThrows(SQLException.class, () -> c.createStatement().execute(activate));
				assertEquals("The licence server refused: License activation refused.", refused.getMessage());
				assertEquals("403", refused.getSQLState());
				// SYS_INSTALLTRIALLICENSE without Email fails with a message naming it.
				assertTrue(assertThrows(SQLException.class, () -> c.createStatement().execute("EXEC SYS_INSTALLTRIALLICENSE Name = 'n', FileLocation = 'f'"))
						.getMessage().contains("[Email]"));
			} finally {
				System.clearProperty("confluence.licenseServer");
			}
			// None of the refused calls may leave a licence file behind.
			assertFalse(Files.exists(temp.resolve("licence")));
		}
	}
}
