package TorviRio;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Values that connections to the same place share (the cloud check, login cookies). */
public class SharedState extends ConcurrentHashMap<String, Object> {
	private static final Map<String, SharedState> STATES = new ConcurrentHashMap<String, SharedState>();

	public static SharedState of(String key) {
		// One instance per key across the JVM. computeIfAbsent stops two concurrent first calls
		// from creating two.
		return STATES.computeIfAbsent(key, k -> new SharedState());
	}
}
