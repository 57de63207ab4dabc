package TorviRio;

public final class StatementExpander {
	private StatementExpander() {
	}

	/** Sets the given columns in place of a lone "*"; null leaves the statement as it is. */
	public static ParsedStatement expand(ParsedStatement query, ExpressionList<Expression> columns) {
		SelectNode select = query.getSelect();
		// Only a list of exactly one star item ("*" or "t.*") is replaced; "a, *" is left alone.
		// The query is changed in place and returned.
		if (columns != null && select != null && select.getColumns().size() == 1
				&& select.getColumns().get(0) instanceof StarExpression)
			select.setColumns(columns);
		return query;
	}
}
