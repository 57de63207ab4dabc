/*
 * A primary-key column descriptor that also names the table and column it refers to, with a
 * constraint name built from its own table and column.
 */
package TorviRio;

/** A column that references a column of another table. */
public class ForeignKeyColumn extends PrimaryKeyColumn {
	private final String referencedTable;
	private final String referencedColumn;

	public ForeignKeyColumn(String tableName, String columnName, int position, String referencedTable, String referencedColumn) {
		super(tableName, columnName, position);
		this.referencedTable = referencedTable;
		this.referencedColumn = referencedColumn;
	}

	public String getConstraintName() {
		// For table Orders and column CustId this gives FK_Orders_CustId, so two foreign keys on
		// the same column get the same name.
		return "FK_" + getTableName() + "_" + getColumnName();
	}

	public String getReferencedTable() {
		return referencedTable;
	}

	public String getReferencedColumn() {
		return referencedColumn;
	}
}
