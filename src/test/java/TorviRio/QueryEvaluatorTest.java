/*
 * Drives QueryEvaluator directly over two in-memory tables, with no server. The row source records
 * each table it is asked for, together with the condition handed to it, in pushed, then returns
 * Pages rows for that name and Spaces-shaped rows for any other. The function lambda implements
 * UPPER only. run joins a result's fields with "," and its rows with "|", so NULL shows as "null".
 */
package TorviRio;

import static org.junit.jupiter.api.Assertions.*;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class QueryEvaluatorTest {
	private final List<String> pushed = new ArrayList<String>();

	/**
	 * condition is null when nothing is pushed; otherwise it is formatted so tests can compare the
	 * pushed text.
	 */
	private final QueryEvaluator.RowSource tables = (table, condition) -> {
		pushed.add(table.getName() + (condition == null ? "" : ": " + SqlFormatter.getDefault().expression(condition)));
		if (table.getName().equals("Pages"))
			return new QueryEvaluator.RowSet(Arrays.asList("Id", "Title", "SpaceKey"), Arrays.asList(
					new Object[] { 1, "alpha", "DEV" }, new Object[] { 2, "Beta", "DEV" },
					new Object[] { 3, "apple", "OPS" }, new Object[] { 4, "gamma", null }));
		return new QueryEvaluator.RowSet(Arrays.asList("Key", "Name"), Arrays.asList(
				new Object[] { "DEV", "Dev" }, new Object[] { "OPS", "Ops" }, new Object[] { "HR", "Human" }));
	};

	private final QueryEvaluator evaluator = new QueryEvaluator(tables,
			(name, args) -> name.equalsIgnoreCase("UPPER") ? String.valueOf(args[0]).toUpperCase() : null);

	private String run(QueryStatement query) throws Exception {
		return evaluator.evaluate(query).rows.stream()
				.map(r -> Arrays.stream(r).map(String::valueOf).collect(Collectors.joining(","))).collect(Collectors.joining("|"));
	}

	private String run(String sql) throws Exception {
		return run(ParsedStatement.parse(sql).getStatement().getQuery());
	}

	@Test
	void joinsFiltersSortsAndLimits() throws Exception {
		// LIKE 'A%' matches lowercase alpha and apple, so matching ignores case; gamma has no
		// SpaceKey and gets a null Name from the LEFT JOIN.
		assertEquals("gamma,null|apple,Ops|alpha,Dev", run(
				"SELECT p.Title, s.Name FROM Pages p LEFT JOIN Spaces s ON p.SpaceKey = s.Key WHERE p.Title LIKE 'A%' OR p.Id = 4 ORDER BY p.Title DESC"));
		assertEquals("3,null|4,null|1,DEV|2,DEV|null,HR|null,OPS", run(
				"SELECT p.Id, s.Key FROM Pages p FULL JOIN Spaces s ON p.SpaceKey = s.Key AND s.Key != 'OPS' ORDER BY s.Key, p.Id"));
		// Distinct keys sort descending as OPS, DEV, null; OFFSET 1 drops OPS, leaving DEV|null.
		assertEquals("DEV|null", run("SELECT DISTINCT SpaceKey AS k FROM Pages ORDER BY 1 DESC LIMIT 2 OFFSET 1"));
		assertEquals("apple,Ops", run("SELECT TOP 1 x.t, (SELECT Name FROM Spaces s WHERE s.Key = x.k) AS sp"
				+ " FROM (SELECT Title AS t, SpaceKey AS k FROM Pages WHERE Id > 1) x ORDER BY x.t"));
		// Name = 'dev' matches "Dev", so equality ignores case as well.
		assertEquals("alpha|Beta|Dev|Ops", run("SELECT Title FROM Pages WHERE SpaceKey IN (SELECT Key FROM Spaces WHERE Name = 'dev')"
				+ " UNION SELECT Name FROM Spaces WHERE Key NOT IN ('HR') UNION SELECT 'alpha' ORDER BY Title"));
		assertEquals("a_b", run("SELECT 'a_b' WHERE 'a_b' LIKE 'a\\_%' ESCAPE '\\' AND NOT 'axb' LIKE 'a\\_b' ESCAPE '\\' AND 'b' LIKE '[a-c]'"));

		SelectStatement comma = (SelectStatement) ParsedStatement.parse(
				"SELECT p.Id, s.Name FROM Pages p, Spaces s WHERE p.SpaceKey = s.Key ORDER BY p.Id").getStatement();
		assertEquals("1,Dev|2,Dev|3,Ops", run(comma));
		// Turning the comma join into a cross join must not change the rows.
		new OuterJoinRewriter(null, new ArrayList<Exception>(), JoinType.INNER).rewrite(comma, null);
		assertEquals("1,Dev|2,Dev|3,Ops", run(comma));

		pushed.clear();
		QueryEvaluator.RowSet rows = evaluator.evaluate(ParsedStatement.parse("SELECT * FROM Pages WHERE Id = 1"
				+ " AND (Title LIKE 'a%' OR Id IN (2, 3)) AND SpaceKey = UPPER('dev')").getStatement().getQuery());
		assertEquals(Arrays.asList("Id", "Title", "SpaceKey"), rows.columns);
		assertEquals(1, rows.rows.size());
		// Only the part without a function call reaches the row source; SpaceKey = UPPER('dev') is
		// evaluated afterwards.
		assertEquals(Arrays.asList("Pages: Id = 1 AND (Title LIKE 'a%' OR Id IN (2, 3))"), pushed);

		ParsedStatement bound = ParsedStatement.parse("SELECT Title FROM Pages WHERE Id = ?");
		bound.getParameters().get(0).setValue(new TypedValue(ValueType.NUMBER, new BigDecimal("2")));
		assertEquals("Beta", run(bound.getStatement().getQuery()));

		// An unknown column, a UNION with unequal column counts, an unbound placeholder and ORDER
		// BY past the last column each fail.
		for (String bad : new String[] { "SELECT Nope FROM Pages", "SELECT Id FROM Pages UNION SELECT Key, Name FROM Spaces",
				"SELECT Id FROM Pages WHERE Id = ?", "SELECT Id FROM Pages ORDER BY 2" })
			assertThrows(CommandException.class, () -> run(bad), bad);
	}
}
