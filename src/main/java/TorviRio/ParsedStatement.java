package TorviRio;

import java.util.List;

/**
 * A parsed SQL statement. EXEC/EXECUTE, CALL and {call ...} give a SELECT from the table ExecSp
 * whose target table (getTable()) is the procedure and whose columns are the arguments, each a
 * ColumnRef named by the argument (null when positional) with the value as its origin.
 */
public class ParsedStatement {
	public static final String EXEC_TABLE = "ExecSp";

	private final String sql;
	private final StatementType type;
	private final DmlStatement statement;
	private final List<ParamRef> parameters;

	ParsedStatement(String sql, StatementType type, DmlStatement statement, List<ParamRef> parameters) {
		this.sql = sql;
		this.type = type;
		this.statement = statement;
		this.parameters = parameters;
	}

	public static ParsedStatement parse(String sql) throws Exception {
		return parse(sql, null);
	}

	/**
	 * context may be null, as the one-argument parse passes.
	 */
	public static ParsedStatement parse(String sql, StatementContext context) throws Exception {
		return new SqlParser(sql, context).parse();
	}

	public String getSql() {
		return sql;
	}

	public StatementType getType() {
		return type;
	}

	public DmlStatement getStatement() {
		return statement;
	}

	/** The statement when it is a single SELECT, else null. */
	public SelectNode getSelect() {
		// Procedure calls also give a SelectNode, since they parse as a SELECT from ExecSp.
		return statement instanceof SelectNode ? (SelectNode) statement : null;
	}

	/** The "?" and "@name" parameters in the order they appear. */
	public List<ParamRef> getParameters() {
		return parameters;
	}

	public void apply(RewriteRules rules, ResolveTableAliasRule rule) throws Exception {
		// The rule runs only when its name is in rules; otherwise the statement is left as is.
		if (rules.contains(rule.getName()))
			rule.apply(this);
	}
}
