/*
 * Plain holder of one column's description; position starts at -1 and every flag starts false.
 */
package TorviRio;

class ColumnInfo {
  int position = -1;
  String catalogName = null;
  String schemaName = null;
  String tableName = null;
  boolean nullable = false;
  String columnName = null;
  String typeName = null;
  boolean array = false;
  boolean key = false;
}
