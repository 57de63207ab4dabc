/*
 * Parses the SQL, has a visitor collect each table reference it meets into a TableCollector, then
 * keeps only plain named tables, dropping joins, derived tables, subqueries and functions.
 */
package TorviRio;

import java.util.ArrayList;
import java.util.List;

public final class TableExtractor {
	private TableExtractor() {
	}

	/** The named tables the FROM clauses of the statement use. */
	public static List<TableName> extract(String sql) throws Exception {
		TableCollector collector = new TableCollector();
		new QueryTableVisitor(collector).visitRoot(ParsedStatement.parse(sql).getStatement());
		List<TableName> tables = new ArrayList<TableName>();
		for (TableName t : collector)
			if (t.isNamedTable())
				tables.add(t);
		return tables;
	}
}
