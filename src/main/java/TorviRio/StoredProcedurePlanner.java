package TorviRio;

/** Plans EXEC and CALL of a procedure script; running them is not joined yet. */
public class StoredProcedurePlanner extends StatementPlanner {
	private final DriverConnection connection;

	public StoredProcedurePlanner(DriverConnection connection) {
		this.connection = connection;
	}

	@Override
	public QueryPlan createPlan(int timeout) throws Exception {
		String name = statement.getTable().getName();
		if (connection.getSchemaScripts().script(name, true) == null)
			throw ErrorFactory.create("500", "Procedure not found: [{0}].", name);
		return context -> {
			throw ErrorFactory.create("500", "The procedure [{0}] cannot run yet.", name);
		};
	}
}
