/*
 * Schema provider that can also look up one table's metadata, or its column metadata, by catalog,
 * schema and name.
 */
package TorviRio;

public interface RecordLookup extends SchemaProvider {
  TableInfo lookupRecord(String catalog, String schema, String name) throws Exception;

  ColumnInfo[] lookupRecords(String catalog, String schema, String name) throws Exception;
}
