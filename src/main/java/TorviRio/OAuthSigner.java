package TorviRio;

/** Signs requests for OAuth 1.0; not joined yet. */
public final class OAuthSigner {
	private OAuthSigner() {
	}

	public static String buildAuthorizationHeader(OAuthClient client, String method, String url) throws CommandException {
		throw ErrorFactory.create("500", "OAuth 1.0 signing is not available yet.");
	}
}
