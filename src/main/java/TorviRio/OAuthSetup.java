package TorviRio;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Puts a connection's OAuth properties into its settings; an access token already given is used
 * as the bearer token. With InitiateOAuth GETANDREFRESH or REFRESH, the tokens are kept at
 * OAuthSettingsLocation (a file, or memory://name) and renewed at connect.
 */
public final class OAuthSetup {
	/**
	 * The names saveTokens writes; only those with a non-null setting are stored, so a later load
	 * restores just these.
	 */
	private static final String[] TOKENS = { "OAuthAccessToken", "OAuthAccessTokenSecret", "OAuthRefreshToken", "ExpiresIn", "OAuthTokenTimestamp" };
	private static final Map<String, Properties> MEMORY = new ConcurrentHashMap<String, Properties>();

	private OAuthSetup() {
	}

	public static void configureOAuth2(DriverConnection properties, Settings settings, String clientId, String clientSecret) {
		configure(properties, settings, clientId, clientSecret);
		settings.set("OAuthVersion", "2.0");
	}

	public static void configureOAuth1(DriverConnection properties, Settings settings, String clientId, String clientSecret) {
		configure(properties, settings, clientId, clientSecret);
		settings.set("OAuthVersion", "1.0");
	}

	private static void configure(DriverConnection properties, Settings settings, String clientId, String clientSecret) {
		// The argument is preferred, with the connection's own property as the fallback.
		settings.set("OAuthClientId", StringUtils.orDefault(clientId, properties.get("OAuthClientId")));
		settings.set("OAuthClientSecret", StringUtils.orDefault(clientSecret, properties.get("OAuthClientSecret")));
		// Only non-empty connection properties are copied, so an empty one never overwrites a
		// value the settings already hold.
		for (String name : new String[] { "OAuthAccessToken", "OAuthAccessTokenSecret", "OAuthRefreshToken", "CallbackURL", "InitiateOAuth" })
			if (!StringUtils.isEmpty(properties.get(name)))
				settings.set(name, properties.get(name));
		// A token given up front becomes the bearer token at once, whatever InitiateOAuth says.
		if (!StringUtils.isEmpty(properties.get("OAuthAccessToken")))
			settings.set("token", properties.get("OAuthAccessToken"));
	}

	/**
	 * At connect: takes the saved tokens over the connection's, then obtains new ones when
	 * the access token is missing or expired (by refresh token, or with GETANDREFRESH by the
	 * authorization flow).
	 */
	public static void initiate(ConnectSettings settings) throws CommandException {
		String initiate = settings.get("InitiateOAuth");
		// Nothing happens unless authType starts with OAUTH and InitiateOAuth is set to something
		// other than OFF, compared ignoring case.
		if (!StringUtils.orDefault(settings.get("authType"), "").startsWith("OAUTH") || StringUtils.isEmpty(initiate) || initiate.equalsIgnoreCase("OFF"))
			return;
		// Saved values override the connection's, so a token renewed on an earlier connect
		// replaces a stale OAuthAccessToken property.
		Properties saved = load(settings.get("OAuthSettingsLocation"));
		for (String name : saved.stringPropertyNames())
			settings.set(name, saved.getProperty(name));
		String since = settings.get("OAuthTokenTimestamp"), life = settings.get("ExpiresIn");
		// Expired means no access token, or a known timestamp and lifetime with the lifetime not
		// -1 and more than ExpiresIn seconds passed since OAuthTokenTimestamp in milliseconds;
		// timestamp 1000000 with ExpiresIn 3600 expires once the clock passes 4600000. A
		// non-numeric value makes Long.parseLong throw NumberFormatException.
		boolean expired = StringUtils.isEmpty(settings.get("OAuthAccessToken")) || !StringUtils.isEmpty(since) && !StringUtils.isEmpty(life)
				&& !life.equals("-1") && System.currentTimeMillis() - Long.parseLong(since) > Long.parseLong(life) * 1000;
		// With REFRESH and no refresh token, an expired token is left as it is.
		if (expired && (!StringUtils.isEmpty(settings.get("OAuthRefreshToken")) || initiate.equalsIgnoreCase("GETANDREFRESH")))
			new OAuthConfigurer().authenticate(settings);
		// Covers a token restored from the saved location as well as one just obtained.
		if (!StringUtils.isEmpty(settings.get("OAuthAccessToken")))
			settings.set("token", settings.get("OAuthAccessToken"));
	}

	/** Keeps the tokens at OAuthSettingsLocation, unless InitiateOAuth is OFF. */
	static void saveTokens(Settings settings) throws CommandException {
		String initiate = settings.get("InitiateOAuth");
		String location = settings.get("OAuthSettingsLocation");
		// Saving is skipped when InitiateOAuth is unset or OFF, or no location is set.
		if (StringUtils.isEmpty(initiate) || initiate.equalsIgnoreCase("OFF") || StringUtils.isEmpty(location))
			return;
		Properties tokens = new Properties();
		for (String name : TOKENS)
			if (settings.get(name) != null)
				tokens.setProperty(name, settings.get(name));
		if (location.startsWith("memory://")) {
			// The Properties object itself is stored, so load later returns this same instance.
			MEMORY.put(location, tokens);
			return;
		}
		Path file = path(location);
		try {
			// A bare file name has no parent; otherwise missing directories are created before
			// writing.
			if (file.getParent() != null)
				Files.createDirectories(file.getParent());
			try (Writer w = Files.newBufferedWriter(file)) {
				tokens.store(w, "OAuth tokens");
			}
		} catch (IOException e) {
			throw new CommandException("500", "Could not save the OAuth settings to " + file + ": " + StringUtils.exceptionMessage(e), e);
		}
	}

	private static Properties load(String location) throws CommandException {
		Properties tokens = new Properties();
		if (StringUtils.isEmpty(location))
			return tokens;
		if (location.startsWith("memory://"))
			return MEMORY.getOrDefault(location, tokens);
		Path file = path(location);
		// A missing file is not an error: the empty Properties come back and the connection's own
		// values stay.
		if (Files.isRegularFile(file))
			try (Reader r = Files.newBufferedReader(file)) {
				tokens.load(r);
			} catch (IOException e) {
				throw new CommandException("500", "Could not read the OAuth settings at " + file + ": " + StringUtils.exceptionMessage(e), e);
			}
		return tokens;
	}

	private static Path path(String location) {
		// %APPDATA% expands to the APPDATA environment variable, falling back to the user's home
		// directory; backslashes become slashes so Windows-style paths also work on other systems.
		String appData = StringUtils.orDefault(System.getenv("APPDATA"), System.getProperty("user.home"));
		return Paths.get(location.replace("%APPDATA%", appData).replace('\\', '/'));
	}
}
