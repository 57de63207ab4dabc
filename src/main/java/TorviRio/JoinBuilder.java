package TorviRio;

public final class JoinBuilder {
	private JoinBuilder() {
	}

	/**
	 * Joins left and right; swap exchanges the two sides, wrap puts the result in parentheses.
	 * A null condition joins every pair of rows.
	 */
	public static TableName join(TableName left, TableName right, JoinType type, boolean swap, boolean wrap, Condition on) {
		TableName join = swap ? new TableName(null, null, null, null, right, new Join(left, type, on), null, null, null, null)
				: new TableName(null, null, null, null, left, new Join(right, type, on), null, null, null, null);
		return wrap ? new TableName(null, join) : join;
	}
}
