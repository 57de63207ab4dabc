package TorviRio;

/** Puts a connection's OAuth properties into its settings; an access token already given is used as the bearer token. */
public final class OAuthSetup {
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
		settings.set("OAuthClientId", StringUtils.orDefault(clientId, properties.get("OAuthClientId")));
		settings.set("OAuthClientSecret", StringUtils.orDefault(clientSecret, properties.get("OAuthClientSecret")));
		for (String name : new String[] { "OAuthAccessToken", "OAuthAccessTokenSecret", "OAuthRefreshToken", "CallbackURL", "InitiateOAuth" })
			if (!StringUtils.isEmpty(properties.get(name)))
				settings.set(name, properties.get(name));
		if (!StringUtils.isEmpty(properties.get("OAuthAccessToken")))
			settings.set("token", properties.get("OAuthAccessToken"));
	}
}
