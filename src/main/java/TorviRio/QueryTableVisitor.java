/*
 * Walks a parsed statement and passes each table name it finds to a TableCollector: the FROM
 * clause of a SELECT, or the target table of any other statement. Each name is added before the
 * base visitor handles it.
 */
package TorviRio;

final class QueryTableVisitor extends QueryVisitor {
  private TableCollector target;

  public QueryTableVisitor(TableCollector target) {
    this.target = target;
  }

  public void visitRoot(SqlNode root) throws Exception {
    this.targetKind = ObjectKind.TABLE;
    if (root instanceof SelectStatement) {
      visit(((SelectStatement)root).getFrom());
    } else if (root.getTable() != null) {
      visit(root.getTable());
    } 
  }

  @Override
  protected TableName visit(TableName tableName) throws Exception {
    this.target.add(null, tableName);
    return super.visit(tableName);
  }
}
