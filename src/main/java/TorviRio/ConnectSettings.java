package TorviRio;

/** The settings of a connection; save keeps the tokens sign-in obtained as the connection's properties. */
public class ConnectSettings extends Settings {
	private final DriverConnection connection;

	public ConnectSettings(DriverConnection connection) {
		this.connection = connection;
	}

	public void save() {
		for (String name : names())
			if (name.startsWith("OAuth") || name.equalsIgnoreCase("ExpiresIn"))
				connection.saveProperty(name, get(name));
	}
}
