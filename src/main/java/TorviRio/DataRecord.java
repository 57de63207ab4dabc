/*
 * Keeps values by name in the order each name was first set. Setting a name again replaces its
 * value but keeps its place, and an unknown name reads as null.
 */
package TorviRio;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One row of named values.
 */
public class DataRecord {
    private final Map<String, String> values = new LinkedHashMap<String, String>();

    public void set(final String name, final String value) {
        values.put(name, value);
    }

    public String get(final String name) {
        return values.get(name);
    }

    public Iterable<String> names() {
        return values.keySet();
    }
}
