package TorviRio;

import java.util.Hashtable;

/** Replaces "*" in a one-table SELECT by the columns known for its table. */
public class NestedQueryRewriter {
	private final Hashtable<String, ColumnMetaList> columns;

	public NestedQueryRewriter(SelectStatement context, Hashtable<String, ColumnMetaList> columns) {
		this.columns = columns;
	}

	public void rewrite(ParsedStatement query) {
		SelectNode select = query.getSelect();
		TableName table = select == null ? null : select.getTableName();
		ColumnMetaList known = table == null || !table.isNamedTable() ? null : columns.get(table.getName());
		if (known != null)
			StatementExpander.expand(query, known.toColumns(table));
	}
}
