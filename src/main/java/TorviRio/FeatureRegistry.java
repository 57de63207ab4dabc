/*
 * Records which query kinds each feature class is allowed for: allow adds a feature and kind pair,
 * and isAllowed checks it.
 */
package TorviRio;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/** The capabilities a connector allows, per kind of query. */
public class FeatureRegistry {
	private final Map<Class<?>, Set<QueryType.Kind>> allowed = new HashMap<Class<?>, Set<QueryType.Kind>>();

	public void allow(Class<?> feature, QueryType.Kind kind) {
		allowed.computeIfAbsent(feature, k -> new HashSet<QueryType.Kind>()).add(kind);
	}

	public boolean isAllowed(Class<?> feature, QueryType.Kind kind) {
		Set<QueryType.Kind> kinds = allowed.get(feature);
		// A feature never passed to allow has no set and is not allowed for any kind.
		return kinds != null && kinds.contains(kind);
	}
}
