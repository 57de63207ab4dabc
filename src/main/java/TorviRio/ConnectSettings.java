package TorviRio;

/**
 * The settings of a connection; save keeps the tokens sign-in obtained as the connection's
 * properties and, unless InitiateOAuth is OFF, at OAuthSettingsLocation.
 */
public class ConnectSettings extends Settings {
	private final DriverConnection connection;

	public ConnectSettings(DriverConnection connection) {
		this.connection = connection;
	}

	public void save() throws CommandException {
		// Only the OAuth* settings and ExpiresIn that have a value become connection properties.
		for (String name : names())
			if ((name.startsWith("OAuth") || name.equalsIgnoreCase("ExpiresIn")) && get(name) != null)
				connection.saveProperty(name, get(name));
		OAuthSetup.saveTokens(this);
	}
}
