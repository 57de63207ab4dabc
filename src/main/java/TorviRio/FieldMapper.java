package TorviRio;

import java.util.Map;

/** Finds a table's column by name and names a table in messages. */
public final class FieldMapper {
	private FieldMapper() {
	}

	/** The column of that name, ignoring case; an unknown name gives a column with no options. */
	public static FieldDefinition resolve(String name, Map<String, FieldDefinition> fields) {
		// A linear scan, because map keys may differ in case from the name; the first match wins.
		for (Map.Entry<String, FieldDefinition> e : fields.entrySet())
			if (e.getKey().equalsIgnoreCase(name))
				return e.getValue();
		return new FieldDefinition(name, name);
	}

	public static String format(String tableName) {
		return "[" + tableName + "]";
	}
}
