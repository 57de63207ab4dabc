/*
 * List of column metadata built from an array, turned into ColumnRef expressions when SELECT * is
 * expanded.
 */
package TorviRio;

import java.util.ArrayList;
import java.util.Arrays;

public class ColumnMetaList extends ArrayList<ColumnMeta> {
	public ColumnMetaList(ColumnMeta[] columns) {
		super(Arrays.asList(columns));
	}

	/** The columns as references qualified by the table. */
	public ExpressionList<Expression> toColumns(TableName table) {
		ExpressionList<Expression> list = new ExpressionList<Expression>();
		// Each reference is qualified only by the table's alias, not by its catalog or schema.
		for (ColumnMeta c : this)
			list.add(new ColumnRef(new TableName(table.getAlias()), c.getName()));
		return list;
	}
}
