package TorviRio;

/** Lists the tables of a schema and their keys. */
public interface SchemaProvider {
	/**
	 * ScriptSchema ignores all three arguments and lists every table and view.
	 */
	TableInfo[] listTables(String catalog, String schema, String tableName) throws Exception;

	PrimaryKeyColumn[] primaryKeys(String catalog, String schema, String tableName) throws Exception;

	ForeignKeyColumn[] foreignKeys(String catalog, String schema, String tableName, int keyKind) throws Exception;
}
