package TorviRio;

import java.util.ArrayList;

/** Collects the tables a visitor meets. */
public class TableCollector extends ArrayList<TableName> {
	/** Adds the table; owner is the statement it belongs to, when known. */
	public void add(SqlNode owner, TableName table) {
		// owner is not kept; only the table is added, duplicates included.
		add(table);
	}
}
