package TorviRio;

/** A system table computed from the schemas: its columns, the schema and table asked for, and its rows (build). */
public abstract class MetadataTable {
	/** Where failures to read one table are told. */
	public interface Reporter {
		void report(int level, boolean verbose, String message);
	}

	protected final TableCollection tables;
	protected final FieldDefinition[] columns;
	protected String schemaName;
	protected String tableName;
	protected Reporter reporter;
	protected boolean verbose;
	protected boolean cached;

	public MetadataTable(TableCollection tables, FieldDefinition[] columns) {
		this.tables = tables;
		this.columns = columns;
	}

	public void setSchemaName(String schemaName) {
		this.schemaName = schemaName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public abstract QueryResult build() throws Exception;
}
