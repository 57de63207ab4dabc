package TorviRio;

/** Maps a name to a path of the answer, in the settings a fetcher shares. */
public final class ResponseMapping {
	static final String PREFIX = "response:";

	private ResponseMapping() {
	}

	public static void add(Settings settings, String name, String path) {
		// Stored under the key response: followed by the name, e.g. response:total.
		settings.set(PREFIX + name, path);
	}
}
