package TorviRio;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Named values, names ignoring case; a name can hold several values (add), get gives the first.
 * ConnectSettings and TableProperties are this map under the names their callers use.
 */
public class Settings {
	/**
	 * CASE_INSENSITIVE_ORDER makes "Host" and "host" the same key.
	 */
	private final Map<String, List<String>> values = new TreeMap<String, List<String>>(String.CASE_INSENSITIVE_ORDER);

	public String get(String name) {
		List<String> v = values.get(name);
		return v == null || v.isEmpty() ? null : v.get(0);
	}

	public List<String> getAll(String name) {
		List<String> v = values.get(name);
		// The stored list itself is returned, so adding to it changes these settings. A missing
		// name gives a fresh empty list.
		return v == null ? new ArrayList<String>() : v;
	}

	/**
	 * Replaces every earlier value of the name.
	 */
	public void set(String name, String value) {
		List<String> v = new ArrayList<String>();
		v.add(value);
		values.put(name, v);
	}

	public void add(String name, String value) {
		values.computeIfAbsent(name, k -> new ArrayList<String>()).add(value);
	}

	public void remove(String name) {
		values.remove(name);
	}

	public Iterable<String> names() {
		// A copy, so callers may change the map while looping over names.
		return new ArrayList<String>(values.keySet());
	}

	/** Copies every value of other over this one's. */
	public void putAll(Settings other) {
		for (String name : other.names())
			values.put(name, new ArrayList<String>(other.getAll(name)));
	}
}
