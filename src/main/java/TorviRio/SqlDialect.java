package TorviRio;

import java.util.ArrayList;
import java.util.List;

/** Writes DDL text for one SQL dialect. */
public abstract class SqlDialect {
	public abstract String formatStatement(SqlNode sqlNode) throws Exception;

	public abstract String formatColumn(ColumnDefinition column) throws Exception;

	public abstract String formatAlterAction(SqlFragment fragment) throws Exception;

	public abstract IdentifierQuoter getIdentifierQuoter();

	/** PRIMARY KEY over all the given columns; null when there are none. */
	public String formatPrimaryKey(ExpressionList<ColumnDefinition> primaryKey) throws Exception {
		// An empty key gives null, never an empty "PRIMARY KEY()".
		if (primaryKey.isEmpty())
			return null;
		List<String> names = new ArrayList<String>();
		for (ColumnDefinition column : primaryKey)
			names.add(getIdentifierQuoter().quote(escapeIdentifier(column.name, null, null)));
		return "PRIMARY KEY(" + StringUtils.join(", ", names) + ")";
	}

	/**
	 * Names pass through unchanged by default, and the quote arguments are not used here.
	 */
	public String escapeIdentifier(String name, String startQuote, String endQuote) {
		return name;
	}
}
