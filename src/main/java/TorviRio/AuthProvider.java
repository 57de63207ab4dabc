package TorviRio;

/** A way of signing in that obtains and stores tokens in the connection's settings. */
public interface AuthProvider {
	String getName();

	/**
	 * Obtained tokens go into connectSettings; failures arrive as CommandException.
	 */
	void authenticate(ConnectSettings connectSettings) throws CommandException;
}
