package TorviRio;

/** Single sign-on through an identity provider (Okta, Crowd); not joined yet. */
public class SamlAuthenticator {
	private final Settings settings;

	public SamlAuthenticator(DriverConnection context, DriverConnection properties, Settings settings) {
		this.settings = settings;
	}

	public void authenticate() throws CommandException {
		throw AuthErrors.create("401", "Single sign-on through {0} is not available yet.", StringUtils.orDefault(settings.get("SSOProvider"), "SSO"));
	}
}
