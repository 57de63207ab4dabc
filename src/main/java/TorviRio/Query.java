package TorviRio;

/** The statement a plan node runs; getCriteria() is its WHERE. */
public class Query {
	private final ParsedStatement statement;

	public Query(ParsedStatement statement) {
		this.statement = statement;
	}

	public ParsedStatement getStatement() {
		return statement;
	}

	public Condition getCriteria() {
		// Reads through to the statement on each call, so later rewrites of the WHERE show up
		// here.
		return statement.getStatement().getWhere();
	}
}
