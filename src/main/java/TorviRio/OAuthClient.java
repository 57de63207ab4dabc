package TorviRio;

/** The OAuth client of the sign-in services; not joined yet. */
public class OAuthClient extends OAuthConfig {
	private String certificatePassword;
	private String certificateSubject;
	private String token;

	public static OAuthClient create(CommandContext context) {
		return new OAuthClient();
	}

	public static void authorize(OAuthConfig config, ConnectSettings settings, boolean store, int mode) throws ServiceException {
		throw new ServiceException(500, "OAuth sign-in is not available yet.");
	}

	public void setCertificatePassword(String certificatePassword) {
		this.certificatePassword = certificatePassword;
	}

	public void setCertificateSubject(String certificateSubject) {
		this.certificateSubject = certificateSubject;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
