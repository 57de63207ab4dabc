/*
 * Holds schema entries in insertion order; findEntry returns the first whose schema matches
 * without regard to case, or null.
 */
package TorviRio;

import java.util.ArrayList;
import java.util.List;

/** The schemas a metadata table reads. */
public class TableCollection {
	public final List<TableEntry> entries = new ArrayList<TableEntry>();

	public TableEntry findEntry(String schema) {
		for (TableEntry e : entries)
			if (e.schema.equalsIgnoreCase(schema))
				return e;
		return null;
	}
}
