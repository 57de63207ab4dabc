package TorviRio;

import java.util.List;

/**
 * What one table read asks of a connector: the connection and statement, the table and its
 * columns, the WHERE part the driver hands down, the ORDER BY, and the script's settings.
 */
public class ServiceRequest {
	private final DriverConnection connection;
	private final DriverStatement statement;
	private final ScriptSchema schema;
	private final String tableName;
	private final List<FieldDefinition> columns;
	private final Condition condition;
	private final List<OrderByItem> orderBy;
	private final Settings parameters;

	public ServiceRequest(DriverStatement statement, ScriptSchema schema, String tableName, List<FieldDefinition> columns,
			Condition condition, List<OrderByItem> orderBy, Settings parameters) {
		// The connection is taken from the statement. A null statement, or one whose connection is
		// not a DriverConnection, makes this throw.
		this.connection = (DriverConnection) statement.getConnection();
		this.statement = statement;
		this.schema = schema;
		this.tableName = tableName;
		this.columns = columns;
		this.condition = condition;
		this.orderBy = orderBy;
		this.parameters = parameters;
	}

	public DriverConnection getConnection() {
		return connection;
	}

	public DriverStatement getStatement() {
		return statement;
	}

	public ScriptSchema getSchema() {
		return schema;
	}

	public String getTableName() {
		return tableName;
	}

	public List<FieldDefinition> getColumns() {
		return columns;
	}

	public Condition getCondition() {
		return condition;
	}

	public List<OrderByItem> getOrderBy() {
		return orderBy;
	}

	public Settings getParameters() {
		return parameters;
	}

	/**
	 * The lookup ignores case. It gives the first value when the name holds several, and null when
	 * the name is absent.
	 */
	public String getParameter(String name) {
		return parameters.get(name);
	}

	/** The query whose criteria are the WHERE part this request carries. */
	public Query getQuery() {
		// Only getCriteria is overridden. It returns the condition this request was built with.
		return new Query(null) {
			@Override
			public Condition getCriteria() {
				return condition;
			}
		};
	}
}
