/*
 * Copies a map of properties into a string map keyed without regard to case, and answers property
 * lookups and feature flags from it.
 */
package TorviRio;

import java.util.Map;
import java.util.TreeMap;

/** The properties a statement runs with, looked up by name ignoring case. */
public class StatementContext implements Environment {
	private final Map<String, String> properties = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);

	/**
	 * Keys and non-null values become text through String.valueOf. A null map leaves the context
	 * empty, and keys that differ only in case overwrite one another in entry order.
	 */
	public StatementContext(Map<?, ?> properties) {
		if (properties != null)
			for (Map.Entry<?, ?> e : properties.entrySet())
				this.properties.put(String.valueOf(e.getKey()), e.getValue() == null ? null : String.valueOf(e.getValue()));
	}

	@Override
	public String resolveProperty(String name) {
		return properties.get(name);
	}

	public boolean isEnabled(Feature feature, boolean def) {
		// The feature's enum name is the property key, so "On" gives true, while a missing or
		// unrecognized value gives def.
		return StringUtils.toBoolean(resolveProperty(feature.name()), def);
	}
}
