/*
 * Runs the driver's OAuth procedures end to end and prints one line per step. It gets an
 * authorization URL and fetches it to capture the code from the redirect, then exchanges the code
 * for tokens and queries with the access token. It then refreshes, connects with a settings file
 * and refresh token, rewrites the stored timestamp, connects again and tries the first refresh
 * token a second time. args[0] is the base JDBC URL and args[1] the settings file path.
 */
package TorviRio;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * The OAuth 2.0 procedures and sign-in, in a JVM whose auth.atlassian.com and api.atlassian.com
 * are the stand-in (ProceduresTest starts both): prints one line per step.
 */
public class OAuth2Run {
	public static void main(String[] args) throws Exception {
		String url = args[0] + ";AuthScheme=OAuth;OAuthClientId=standin-oauth2-client;OAuthClientSecret=standin-oauth2-secret;CallbackURL=http://localhost:33333";
		try (Connection c = DriverManager.getConnection(url)) {
			ResultSet rs = c.createStatement().executeQuery("EXEC GetOAuthAuthorizationURL State='s1'");
			rs.next();
			HttpURLConnection browser = (HttpURLConnection) new URL(rs.getString("URL")).openConnection();
			// Redirects are not followed, so the Location header holding the code can be read.
			browser.setInstanceFollowRedirects(false);
			// Keeps only the value of the code query parameter, up to the next & or the end.
			String code = browser.getHeaderField("Location").replaceAll(".*[?&]code=([^&]*).*", "$1");
			CallableStatement cs = c.prepareCall("{call GetOAuthAccessToken}");
			cs.setString("AuthMode", "WEB");
			cs.setString("Verifier", code);
			cs.execute();
			System.out.println(cs.getString("CloudId"));
			spaces(url + ";OAuthAccessToken=" + cs.getString("OAuthAccessToken"));
			// Kept so the same refresh token can be sent again at the end.
			String used = cs.getString("OAuthRefreshToken");
			rs = c.createStatement().executeQuery("EXEC RefreshOAuthAccessToken OAuthRefreshToken='" + used + "'");
			rs.next();
			Path saved = Path.of(args[1]);
			// The same URL is used for both connections below, with the token from the refresh
			// above and the settings file from args[1].
			String stale = url + ";InitiateOAuth=REFRESH;OAuthSettingsLocation=" + saved + ";OAuthRefreshToken=" + rs.getString("OAuthRefreshToken");
			spaces(stale);
			// Every OAuthTokenTimestamp in the settings file is set to 0 before the second
			// connection with the same URL.
			Files.writeString(saved, Files.readString(saved).replaceAll("OAuthTokenTimestamp=\\d+", "OAuthTokenTimestamp=0"));
			spaces(stale);
			try {
				// The first refresh token was already used above; any error message is printed
				// rather than ending the run.
				c.createStatement().executeQuery("EXEC RefreshOAuthAccessToken OAuthRefreshToken='" + used + "'");
			} catch (SQLException e) {
				System.out.println(e.getMessage());
			}
		}
	}

	private static void spaces(String url) throws SQLException {
		try (Connection c = DriverManager.getConnection(url)) {
			ResultSet rs = c.createStatement().executeQuery("SELECT Key FROM Spaces WHERE Key = 'OPS'");
			// Prints the key if a row for OPS is returned, otherwise "none".
			System.out.println(rs.next() ? rs.getString(1) : "none");
		}
	}
}
