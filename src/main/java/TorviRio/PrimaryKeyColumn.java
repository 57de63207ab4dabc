package TorviRio;

/** A column of a table's primary key, at its 1-based position in the key. */
public class PrimaryKeyColumn {
	private final String tableName;
	private final String columnName;
	private final int position;

	/**
	 * No checks are made: names may be null, and position is stored as given.
	 */
	public PrimaryKeyColumn(String tableName, String columnName, int position) {
		this.tableName = tableName;
		this.columnName = columnName;
		this.position = position;
	}

	public String getTableName() {
		return tableName;
	}

	public String getColumnName() {
		return columnName;
	}

	public int getPosition() {
		return position;
	}
}
