/*
 * Chooses a plan from the statement's source table. When the QueryPassthrough connection property
 * is true, the parent planner handles every statement. Otherwise a missing or unnamed source uses
 * a SelectPlanner, an ExecSp table uses a StoredProcedurePlanner, a NativeQuery table goes to the
 * parent, and any other named table uses a SelectPlanner. isPassthroughQuery tests a table against
 * the same two names.
 */
package TorviRio;

public class QueryPassthroughPlanner extends QueryPlanner {

    /**
     * The names isPassthroughQuery matches a table name against.
     */
    public static final String[] passthroughNames = new String[] {"ExecSp", "NativeQuery"};

    public QueryPassthroughPlanner(final PlannerContext context, final PlannerConnection connection) {
        super(context, connection);
    }

    @Override
    public QueryPlan plan(final ParsedStatement statement, final PlanOptions options, final int timeout) throws Exception {
        // The property value is converted with false as the fallback.
        if (StringUtils.toBoolean(connection.getProperty("QueryPassthrough"), false)) {
            return super.plan(statement, options, timeout);
        }

        final DmlStatement dmlQuery = statement.getStatement();
        TableName table = null;
        // With no source, table stays null and the statement takes the SelectPlanner branch below.
        if (dmlQuery.getQuery().getSource() != null) {
            table = dmlQuery.getQuery().getSource().getTable();
        }

        if (table == null || !table.isNamedTable()) {
            final SelectPlanner selectPlanner = new SelectPlanner();
            selectPlanner.setConnection((DriverConnection) this.connection);
            selectPlanner.setQuery(dmlQuery.getQuery());
            selectPlanner.setOption(1);
            selectPlanner.prepare();
            return selectPlanner.getPlan();
        }

        final String tableName = table.getName();
        // ExecSp is checked before NativeQuery. Only these two names leave the SelectPlanner
        // route.
        if (StringUtils.matches(tableName, "ExecSp")) {
            final StatementPlanner execPlanner = new StoredProcedurePlanner((DriverConnection) this.connection);
            execPlanner.setStatement(dmlQuery);
            execPlanner.setOptions(options);
            return execPlanner.createPlan(timeout);
        }

        if (StringUtils.matches(tableName, "NativeQuery")) {
            return super.plan(statement, options, timeout);
        }

        // Any named table other than the two passthrough names is planned exactly like a query
        // with no named source.
        final SelectPlanner selectPlanner = new SelectPlanner();
        selectPlanner.setConnection((DriverConnection) this.connection);
        selectPlanner.setQuery(dmlQuery.getQuery());
        selectPlanner.setOption(1);
        selectPlanner.prepare();
        return selectPlanner.getPlan();
    }

    /**
     * Returns {@code true} if the provided table is a passthrough query, {@code false} otherwise.
     */
    public static boolean isPassthroughQuery(final TableName table) {
        // The null and named-table checks come first, so getName is called only on a named,
        // non-null table.
        return table != null && table.isNamedTable() && StringUtils.matchesAny(passthroughNames, table.getName());
    }
}
