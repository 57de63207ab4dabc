package TorviRio;

/** "*" or "t.*" in a select list. */
public class StarExpression extends Expression {
	/**
	 * The table part of "t.*", kept as passed in and returned unchanged by getQualifier.
	 */
	private final TableName qualifier;

	public StarExpression(TableName qualifier) {
		this.qualifier = qualifier;
	}

	@Override
	public TableName getQualifier() {
		return qualifier;
	}
}
