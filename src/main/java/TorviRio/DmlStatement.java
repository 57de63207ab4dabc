package TorviRio;

/** A statement that reads or writes rows; getQuery() is the query it runs, if any. */
public abstract class DmlStatement extends QueryNode {
	public DmlStatement(StatementContext context) {
		super(context);
	}

	public QueryStatement getQuery() {
		// Null here; a subclass that runs a query overrides this.
		return null;
	}
}
