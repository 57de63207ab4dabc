/*
 * Statement base that the parser fills and SqlFormatter reads; the table, columns and WHERE set
 * here decide which statement form gets written.
 */
package TorviRio;

/** Base of every statement: its target table, its column list and its WHERE condition. */
public abstract class SqlNode implements Statement {
	protected final StatementContext context;
	private TableName table;
	/**
	 * Starts as an empty list rather than null, so the parser adds columns directly.
	 */
	private ExpressionList<Expression> columns = new ExpressionList<Expression>();
	private Condition where;

	public SqlNode(StatementContext context) {
		this.context = context;
	}

	public StatementContext getContext() {
		return context;
	}

	public TableName getTable() {
		return table;
	}

	public void setTable(TableName table) {
		this.table = table;
	}

	public ExpressionList<Expression> getColumns() {
		return columns;
	}

	public void setColumns(ExpressionList<Expression> columns) {
		this.columns = columns;
	}

	public Condition getWhere() {
		return where;
	}

	public void setWhere(Condition where) {
		this.where = where;
	}

	/**
	 * Writes the same field as setWhere.
	 */
	public void setCondition(Condition condition) {
		this.where = condition;
	}

	public void accept(QueryVisitor visitor) throws Exception {
		visitor.visit(this);
	}
}
