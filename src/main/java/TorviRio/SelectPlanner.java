package TorviRio;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.sql.Types;
import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Plans a SELECT: the driver's evaluator runs it over the rows of each table, which this planner
 * reads by the op of the table's script (confluenceadoSelect through ConfluenceConnector, the
 * metadata ops for the sys_ tables), handing down the WHERE part that only that table decides.
 * Function calls go to the function classes through FunctionLookup.
 */
public class SelectPlanner implements QueryEvaluator.RowSource, QueryScope {
	private DriverConnection connection;
	private QueryStatement query;
	private int option;
	private QueryPlan plan;
	private DriverStatement statement;
	/** The columns of the tables read, by name and by "alias.name". */
	private final Map<String, ColumnDef> types = new TreeMap<String, ColumnDef>(String.CASE_INSENSITIVE_ORDER);
	private final QueryContext evaluation = new QueryContext();

	public void setConnection(DriverConnection connection) {
		this.connection = connection;
	}

	public void setQuery(QueryStatement query) {
		this.query = query;
	}

	/** 1 runs the SELECT rewrites first (LIKE without wildcards, comma joins, duplicate names, DISTINCT over keys). */
	public void setOption(int option) {
		this.option = option;
	}

	public void prepare() throws Exception {
		if (option == 1) {
			// Lets RemoveDistinctIfUniqueRule learn each table's keys from its script.
			evaluation.setTableMapper(this::keys);
			// The rewriter gets null when the query is not a plain SELECT, such as a set
			// operation.
			new SelectRewriter(query instanceof SelectStatement ? (SelectStatement) query : null).rewrite(new ParsedStatement(null, StatementType.SELECT, query, null));
			new RemoveDistinctIfUniqueRule(evaluation, new ArrayList<Exception>()).optimize(query);
		}
		// Nothing is read here; the plan runs when the statement executes.
		plan = this::execute;
	}

	public QueryPlan getPlan() {
		return plan;
	}

	private QueryResult execute(PlannerContext context) throws Exception {
		statement = context.getStatement();
		QueryEvaluator.RowSet rows = new QueryEvaluator(this, this).evaluate(query);
		int max = statement.getMaxRows();
		// Max rows of 0 or less means no limit, and subList is a view of the evaluated rows.
		List<Object[]> kept = max > 0 && rows.rows.size() > max ? rows.rows.subList(0, max) : rows.rows;
		QueryStatement first = query;
		// Column names and types come from the leftmost SELECT of a chain of set operations.
		while (first instanceof SetOperation)
			first = ((SetOperation) first).getLeft();
		Map<String, FunctionCall> calls = new HashMap<String, FunctionCall>();
		Map<String, Expression> sources = new HashMap<String, Expression>();
		for (Expression e : first.getColumns())
			if (e instanceof FunctionCall)
				calls.put(e.getAlias(), (FunctionCall) e);
			else if (!(e instanceof StarExpression))
				sources.put(e.getAlias() != null ? e.getAlias() : SqlFormatter.getDefault().expression(e), e);
		ColumnDef[] columns = new ColumnDef[rows.columns.size()];
		for (int i = 0; i < columns.length; i++) {
			String name = rows.columns.get(i);
			Expression source = sources.get(name);
			// A column reference takes its table column's type, and a name with no source, such as
			// one from "*", is looked up in types; other expressions are typed from their values.
			ColumnDef known = source instanceof ColumnRef ? column((ColumnRef) source) : source == null ? types.get(name) : null;
			FunctionCall call = calls.get(name);
			// Function and value-typed columns report a precision of 2000.
			columns[i] = call != null ? new ColumnDef(null, name, functionType(call, kept, i), 2000, 0, true)
					: known != null ? new ColumnDef(known.getTableName(), name, known.getDataType(), known.getPrecision(), 0, true)
					: new ColumnDef(null, name, typeOf(kept, i), 2000, 0, true);
		}
		return new ListResult(columns, query, kept);
	}

	/** The function's declared type; where it is its argument's, the first argument's column type or the values' type. */
	private int functionType(FunctionCall call, List<Object[]> rows, int i) throws CommandException {
		Expression arg = call.getArguments().isEmpty() ? null : call.getArguments().get(0);
		// The argument column is looked up by its bare name, so the first table read with that
		// column decides.
		ColumnDef column = arg instanceof ColumnRef ? types.get(arg.getName()) : null;
		return FunctionLookup.getSqlType(call.getName(), column != null ? column.getDataType() : typeOf(rows, i));
	}

	/** The table column a reference reads: by its table's alias or name, else the first table read that has it. */
	private ColumnDef column(ColumnRef ref) {
		ColumnDef qualified = ref.getQualifier() == null ? null : types.get(ref.getQualifier().getName() + "." + ref.getName());
		return qualified != null ? qualified : types.get(ref.getName());
	}

	@Override
	public Object call(String function, Object[] arguments) throws Exception {
		return FunctionLookup.evaluate(evaluation, function, arguments);
	}

	/** The key columns of a table's script, which let RemoveDistinctIfUniqueRule drop a DISTINCT. */
	private TableDefinition keys(TableName table) throws Exception {
		List<String> keys = new ArrayList<String>();
		for (FieldDefinition f : connection.getSchemaScripts().table(table.getName()).tableColumns())
			if (StringUtils.toBoolean(f.getOption("key"), false))
				keys.add(f.getName());
		return new TableDefinition(keys.toArray(new String[0]));
	}

	/**
	 * The first non-null value decides, so a Long gives DECIMAL and only an Integer gives INTEGER;
	 * all nulls or no rows give VARCHAR.
	 */
	private static int typeOf(List<Object[]> rows, int i) {
		for (Object[] r : rows)
			if (r[i] instanceof Number)
				return r[i] instanceof Integer ? Types.INTEGER : Types.DECIMAL;
			else if (r[i] instanceof Boolean)
				return Types.BOOLEAN;
			else if (r[i] != null)
				return r[i] instanceof Timestamp ? Types.TIMESTAMP : Types.VARCHAR;
		return Types.VARCHAR;
	}

	@Override
	public QueryEvaluator.RowSet rows(TableName table, Condition pushed) throws Exception {
		ScriptSchema schema = connection.getSchemaScripts();
		TableScript script = schema.table(table.getName());
		List<FieldDefinition> columns = script.tableColumns();
		List<String> names = new ArrayList<String>();
		for (FieldDefinition f : columns) {
			names.add(f.getName());
			// A bare name keeps the first table's column, while the "alias.name" key is always
			// replaced.
			types.putIfAbsent(f.getName(), f);
			types.put(table.getAlias() + "." + f.getName(), f);
		}
		List<Object[]> rows = new ArrayList<Object[]>();
		switch (StringUtils.orDefault(script.op, "")) {
			case "confluenceadoSelect":
				Settings parameters = new Settings();
				parameters.putAll(script.info);
				parameters.putAll(script.sets);
				// maxrows is 0 unless this table's first rows are surely the result's first rows.
				parameters.set("other:maxrows", String.valueOf(maxRows(table, pushed)));
				ServiceRequest request = new ServiceRequest(statement, schema, table.getName(), columns, pushed, orderBy(table), parameters);
				// A mirror column takes the value the pushed WHERE compares it equal to, or null
				// otherwise.
				Map<String, Object> mirrors = equalities(pushed, new HashMap<String, Object>());
				for (Settings raw : new ConfluenceConnector().select(request)) {
					Object[] row = new Object[columns.size()];
					for (int i = 0; i < row.length; i++) {
						FieldDefinition f = columns.get(i);
						// internalname is the path in the answer, with aggregate as the fallback;
						// when neither is set the value is null.
						String path = StringUtils.orDefault(f.getOption("other:internalname"), f.getOption("other:aggregate"));
						row[i] = f.isMirror() ? mirrors.get(f.getName().toLowerCase()) : value(path == null ? null : raw.get(path), f.getType());
					}
					rows.add(row);
				}
				break;
			case "confluenceadoListViews":
				for (String[] t : schema.tables())
					rows.add(new Object[] { t[0], ScriptSchema.NAME, ScriptSchema.NAME, t[1], t[0] });
				break;
			case "confluenceadoListColumns":
				// A "TableName = value" in the pushed WHERE limits the listing to that table,
				// matched ignoring case.
				Object only = equalities(pushed, new HashMap<String, Object>()).get("tablename");
				for (String[] t : schema.tables())
					if (only == null || t[0].equalsIgnoreCase(only.toString()))
						for (FieldDefinition f : schema.table(t[0]).tableColumns())
							rows.add(new Object[] { f.getName(), StringUtils.toBoolean(f.getOption("key"), false), StringUtils.orDefault(f.getOption("xs:type"), "string"),
									StringUtils.toBoolean(f.getOption("readonly"), false), !StringUtils.toBoolean(f.getOption("required"), false), "false",
									StringUtils.orDefault(f.getOption("desc"), f.getOption("description")), t[0] });
				break;
			case "confluenceadoTestConnection":
				schema.testConnection(statement);
				// The result is a single Success column that replaces the script's columns.
				names = Collections.singletonList("Success");
				rows.add(new Object[] { Boolean.TRUE });
				break;
			default:
				throw ErrorFactory.create("500", "The table [{0}] cannot be selected from.", table.getName());
		}
		return new QueryEvaluator.RowSet(names, rows);
	}

	/** The ORDER BY the server may apply too: the query's own, when it reads this one table only. */
	private List<OrderByItem> orderBy(TableName table) {
		// The comparison is by identity, so the table must be the very FROM node and not an equal
		// one.
		if (query instanceof SelectNode && ((SelectNode) query).getFrom().size() == 1 && ((SelectNode) query).getFrom().get(0) == table)
			return query.getOrderBy();
		return Collections.emptyList();
	}

	/**
	 * The statement's max rows where this table's rows are the result's first rows (the query's one
	 * table, its whole WHERE pushed, no DISTINCT, ORDER BY or OFFSET), else 0: the read may stop there.
	 */
	private int maxRows(TableName table, Condition pushed) throws Exception {
		if (!(query instanceof SelectNode) || ((SelectNode) query).getFrom().size() != 1 || ((SelectNode) query).getFrom().get(0) != table
				|| ((SelectNode) query).isDistinct() || !query.getOrderBy().isEmpty() || query.getOffset() != null)
			return 0;
		Condition where = ((SelectNode) query).getWhere();
		// The pushed WHERE counts as whole when it is the same node or prints to the same SQL; two
		// nulls count as whole too.
		return where == pushed || where != null && pushed != null
				&& SqlFormatter.getDefault().expression(where).equals(SqlFormatter.getDefault().expression(pushed)) ? statement.getMaxRows() : 0;
	}

	/** Column = value comparisons of an AND tree, by lower-case column name. */
	private static Map<String, Object> equalities(Condition c, Map<String, Object> into) {
		// Only AND branches are followed, so OR and other conditions add nothing.
		if (c instanceof AndCondition && ((AndCondition) c).getOperator() == LogicalOperator.And) {
			equalities(((AndCondition) c).getLeft(), into);
			equalities(((AndCondition) c).getRight(), into);
		} else if (c instanceof EqualsCondition && ((EqualsCondition) c).getOperator() == Operator.EQUAL
				&& ((EqualsCondition) c).getLeft() instanceof ColumnRef && ((EqualsCondition) c).getRight() instanceof ParamRef
				&& ((EqualsCondition) c).getRight().getValue() != null)
			into.put(((EqualsCondition) c).getLeft().getName().toLowerCase(), ((EqualsCondition) c).getRight().getValue().getObject());
		return into;
	}

	/** A JSON value as its column's type: ISO-8601 or epoch-millisecond datetimes, numbers, booleans. */
	static Object value(String text, int type) {
		if (text == null)
			return null;
		try {
			switch (type) {
				case Types.TIMESTAMP:
					// All-digit text is epoch milliseconds, so "0" is the epoch; anything else
					// must be ISO-8601 with an offset.
					return new Timestamp(text.matches("-?\\d+") ? Long.parseLong(text) : OffsetDateTime.parse(text).toInstant().toEpochMilli());
				case Types.DATE:
					// Takes the yyyy-MM-dd prefix, so a full datetime reads as its date.
					return java.sql.Date.valueOf(text.substring(0, 10));
				case Types.BOOLEAN:
					// Gives true only for "true" in any case, and false for anything else.
					return Boolean.valueOf(text);
				case Types.INTEGER:
					return Integer.valueOf(text);
				case Types.BIGINT:
					return Long.valueOf(text);
				case Types.DOUBLE:
				case Types.DECIMAL:
					return new BigDecimal(text);
				default:
					return text;
			}
		} catch (RuntimeException e) {
			return text;
		}
	}
}
