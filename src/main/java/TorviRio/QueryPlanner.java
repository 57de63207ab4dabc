package TorviRio;

/** Plans a statement as written: a select over the tables it names, with no rewrites. */
public class QueryPlanner {
	protected final PlannerContext context;
	protected final PlannerConnection connection;

	public QueryPlanner(PlannerContext context, PlannerConnection connection) {
		this.context = context;
		this.connection = connection;
	}

	public QueryPlan plan(ParsedStatement statement, PlanOptions options, int timeout) throws Exception {
		SelectPlanner planner = new SelectPlanner();
		// The connection must be a DriverConnection; any other kind fails this cast.
		planner.setConnection((DriverConnection) connection);
		// Only the statement's query is planned.
		planner.setQuery(statement.getStatement().getQuery());
		planner.setOption(0);
		planner.prepare();
		return planner.getPlan();
	}
}
