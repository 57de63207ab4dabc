package TorviRio;

/** Reads and writes a shared state's values. */
public final class StateStore {
	/**
	 * Static helpers only, so this class is never instantiated.
	 */
	private StateStore() {
	}

	public static Object get(SharedState state, String name) {
		return state.get(name);
	}

	public static void put(SharedState state, String name, Object value) {
		state.put(name, value);
	}
}
