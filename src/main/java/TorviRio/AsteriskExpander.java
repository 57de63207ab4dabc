package TorviRio;

/** The columns "*" stands for in a one-table SELECT, as far as the outer statement names them. */
public class AsteriskExpander {
	public ExpressionList<Expression> build(SelectStatement context, ParsedStatement query) {
		TableName table = query.getSelect() == null ? null : query.getSelect().getTableName();
		// Only a named table expands; with no select or another source, null is returned.
		if (table == null || !table.isNamedTable())
			return null;
		ColumnMeta[] columns = new FromScope(context, null).lookupColumns(table.getCatalog(), table.getSchema(), table.getName(), table.getAlias());
		// Columns that cannot be looked up also give null.
		return columns == null ? null : new ColumnMetaList(columns).toColumns(table);
	}
}
