package TorviRio;

/** What a TableMapper knows of a table: its unique key columns. */
public class TableDefinition {
	private final String[] keyColumns;

	/**
	 * Kept as given; getKeyColumns returns the same array.
	 */
	public TableDefinition(String[] keyColumns) {
		this.keyColumns = keyColumns;
	}

	public String[] getKeyColumns() {
		return keyColumns;
	}
}
