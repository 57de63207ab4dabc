/*
 * Checks the SQL parser, formatter and rewrite passes on statement trees, with no connection.
 * roundTrip parses and formats, then reparses the result and requires the same text again, so each
 * expected string is also stable under formatting. Tests cover statement shapes and parse errors,
 * rewrite passes, CriteriaResolver adding criteria, SearchCriteria statement text, and
 * AnsiSqlDialect output.
 */
package TorviRio;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

class SqlEngineTest {
	private static String format(SqlNode node) throws Exception {
		return SqlFormatter.getDefault().format(node);
	}

	private static String roundTrip(String sql) throws Exception {
		String once = format(ParsedStatement.parse(sql).getStatement());
		assertEquals(once, format(ParsedStatement.parse(once).getStatement()), "formatting is stable");
		return once;
	}

	@Test
	void parsesAndFormatsEveryStatementShape() throws Exception {
		// Formatting normalizes the input: JOIN becomes INNER JOIN, <> becomes !=, bracketed and
		// quoted names lose their quotes where the name allows, and CONTAINS(x, y) becomes infix.
		// Implicit aliases gain AS, while ASC and the trailing semicolon are dropped.
		assertEquals("SELECT DISTINCT TOP 5 a.Title AS t, b.*, LEFT(a.Title, 3), (SELECT MAX(x) FROM y) AS m"
				+ " FROM Pages a INNER JOIN Spaces b ON a.SpaceKey = b.Key LEFT JOIN [My Users] u ON u.Id = a.AuthorId, Comments c CROSS JOIN Labels"
				+ " WHERE (a.Id = 1 OR a.Id != -2.5) AND NOT a.Title LIKE 'x\\_%' ESCAPE '\\' AND a.Id IN (1, 'b''c')"
				+ " AND a.Id NOT IN (SELECT Id FROM Blogposts) AND a.Body IS NOT NULL AND a.Title CONTAINS 'abc'"
				+ " AND a.Key = ? AND a.Name = @name ORDER BY a.Title DESC, t LIMIT 10 OFFSET 20",
				roundTrip("select distinct top 5 a.Title as t, b.*, LEFT(a.Title,3), (SELECT MAX(x) FROM y) m from Pages a"
						+ " join Spaces b on a.SpaceKey=b.[Key] left outer join \"My Users\" u on u.Id = a.AuthorId, Comments c cross join Labels"
						+ " where (a.Id = 1 or a.Id <> -2.5) and a.Title not like 'x\\_%' escape '\\' and a.Id in (1, 'b''c')"
						+ " and a.Id not in (select Id from Blogposts) and a.Body is not null and CONTAINS(a.Title, 'abc')"
						+ " and a.[Key] = ? and a.Name = @name order by a.Title desc, t asc limit 10 offset 20;"));
		// The AS before a derived table alias is dropped, unlike column aliases.
		assertEquals("SELECT * FROM (SELECT Id FROM Pages WHERE NOT (Id = 1 OR Id = 2)) p UNION ALL (SELECT Id FROM Blogposts LIMIT 1) ORDER BY Id",
				roundTrip("SELECT * FROM (SELECT Id FROM Pages WHERE NOT (Id = 1 OR Id = 2)) AS p UNION ALL (SELECT Id FROM Blogposts LIMIT 1) ORDER BY Id"));
		// Positional ? and named @b both count as parameters.
		assertEquals(2, ParsedStatement.parse("SELECT * FROM t WHERE a = ? AND b = @b").getParameters().size());

		// EXECUTE parses to a query on ExecSp with the procedure as table, and formatting drops
		// the @ prefixes.
		ParsedStatement exec = ParsedStatement.parse("EXECUTE DownloadAttachment @Id = '12', FileLocation='/tmp/x'");
		assertEquals(StatementType.EXEC, exec.getType());
		assertEquals("ExecSp", exec.getStatement().getQuery().getSource().getTable().getName());
		assertEquals("DownloadAttachment", exec.getStatement().getTable().getName());
		assertEquals("EXEC DownloadAttachment Id = '12', FileLocation = '/tmp/x'", format(exec.getStatement()));
		// The JDBC escape call and CALL with empty parentheses both format as EXEC.
		assertEquals("EXEC GetOAuthAccessToken ?, 'v'", roundTrip("{call GetOAuthAccessToken(?, 'v')}"));
		assertEquals("EXEC SYS_CLEARMETADATACACHE", roundTrip("CALL SYS_CLEARMETADATACACHE()"));

		for (String bad : new String[] { "SELECT FROM t", "SELECT a FROM t WHERE a", "SELECT 'x FROM t", "SELECT a FROM t GROUP BY a" })
			assertThrows(CommandException.class, () -> ParsedStatement.parse(bad), bad);
	}

	private static SelectStatement select(String sql) throws Exception {
		return (SelectStatement) ParsedStatement.parse(sql).getStatement();
	}

	@Test
	void rewritePasses() throws Exception {
		// A pattern without wildcards becomes =, with escaped \_ turned into a literal _. An empty
		// ESCAPE is dropped, while a pattern that still contains % stays LIKE with its escape.
		QueryStatement like = new LikeRewriter(null).rewrite(select(
				"SELECT * FROM t WHERE a LIKE 'a\\_b' ESCAPE '\\' AND b LIKE 'x%' AND c LIKE 'plain' AND d LIKE 'e' ESCAPE '' AND e LIKE 'a\\bc%' ESCAPE '\\'"));
		assertEquals("SELECT * FROM t WHERE a = 'a_b' AND b LIKE 'x%' AND c = 'plain' AND d = 'e' AND e LIKE 'a\\bc%' ESCAPE '\\'", format(like));

		SelectStatement dup = select("SELECT Title, Title, Id FROM Pages WHERE Id IN (SELECT Id FROM Pages)");
		new DuplicateAliasRenamer(null, new ArrayList<Exception>()).apply(dup, null);
		// Only the outer select list is renamed; the second Title becomes Title1.
		assertEquals("SELECT Title, Title AS Title1, Id FROM Pages WHERE Id IN (SELECT Id FROM Pages)", format(dup));
		SelectStatement clash = select("SELECT a, a, a1 FROM t");
		new DuplicateAliasRenamer(null, new ArrayList<Exception>()).apply(clash, null);
		// a1 is already taken, so the duplicate becomes a2.
		assertEquals("SELECT a, a AS a2, a1 FROM t", format(clash));

		SelectStatement comma = select("SELECT * FROM a, b, (SELECT * FROM c, d) x WHERE a.k = b.k");
		new OuterJoinRewriter(null, new ArrayList<Exception>(), JoinType.INNER).rewrite(comma, null);
		// Comma lists become right-nested CROSS JOINs, a, b, x giving a CROSS JOIN (b CROSS JOIN
		// x), and the same happens inside the subquery.
		assertEquals("SELECT * FROM a CROSS JOIN (b CROSS JOIN (SELECT * FROM c CROSS JOIN d) x) WHERE a.k = b.k", format(comma));

		QueryContext keys = new QueryContext();
		// The mapper declares Id as key for Pages only; selecting that key makes the outer
		// DISTINCT redundant, while the subquery's DISTINCT on Title stays.
		keys.setTableMapper(t -> new TableDefinition(t.getName().equals("Pages") ? new String[] { "Id" } : null));
		SelectStatement unique = select("SELECT DISTINCT Id, Title FROM Pages WHERE Id IN (SELECT DISTINCT Title FROM Pages)");
		new RemoveDistinctIfUniqueRule(keys, new ArrayList<Exception>()).optimize(unique);
		assertEquals("SELECT Id, Title FROM Pages WHERE Id IN (SELECT DISTINCT Title FROM Pages)", format(unique));

		// Tables are listed in order of appearance, including the one inside the subquery.
		assertEquals(Arrays.asList("Pages", "c", "Spaces"), TableExtractor.extract(
				"SELECT * FROM Pages p JOIN (SELECT * FROM c) x ON 1 = 1, Spaces").stream().map(TableName::getName).toList());
	}

	@Test
	void criteriaResolverAddsConfiguredCriteria() throws Exception {
		ParsedStatement parsed = ParsedStatement.parse("SELECT p.Title FROM Pages p WHERE p.Title = 'x'");
		SelectStatement stmt = (SelectStatement) parsed.getStatement();
		// With no criteria configured, prepareSelect leaves the statement unchanged.
		new CriteriaResolver(stmt, null).prepareSelect(new Query(parsed));
		assertEquals("SELECT p.Title FROM Pages p WHERE p.Title = 'x'", format(stmt));

		// Held in an array so the anonymous override reads whichever list is current at each call.
		String[][] names = { { "SpaceKey", "TITLE" } };
		CriteriaResolver values = new CriteriaResolver(stmt, null) {
			@Override
			public ArrayList<CriteriaInfo> loadCriteria(String table) {
				ArrayList<CriteriaInfo> list = new ArrayList<CriteriaInfo>();
				for (String name : names[0]) {
					CriteriaInfo info = new CriteriaInfo(name, null, null);
					info.values = new String[] { "A", "B" };
					list.add(info);
				}
				return list;
			}
		};
		// One criterion per table: the one on TITLE is met by the query's p.Title = 'x'.
		values.prepareSelect(new Query(parsed));
		assertEquals("SELECT p.Title FROM Pages p WHERE p.Title = 'x'", format(stmt));
		names[0] = new String[] { "SpaceKey" };
		// prepareSelect changes stmt in place; with only SpaceKey configured, its values are added
		// as an IN list.
		values.prepareSelect(new Query(parsed));
		assertEquals("SELECT p.Title FROM Pages p WHERE p.Title = 'x' AND p.SpaceKey IN ('A', 'B')", format(stmt));

		// A composite criterion keeps the query's equality tests on other columns; an OR it drops whole.
		ParsedStatement or = ParsedStatement.parse("SELECT p.Title FROM Pages p WHERE p.Title = 'x' OR p.SpaceKey = 'A'");
		new CriteriaResolver((SelectStatement) or.getStatement(), null) {
			@Override
			public ArrayList<CriteriaInfo> loadCriteria(String table) {
				CriteriaInfo info = new CriteriaInfo("Id", "Spaces", null);
				info.compositeColumns = new String[] { "SpaceKey" };
				info.subqueryColumns = new String[] { "Key" };
				return new ArrayList<CriteriaInfo>(Arrays.asList(info));
			}
		}.prepareSelect(new Query(or));
		// The whole OR condition is gone, replaced by the IN subquery built from compositeColumns
		// and subqueryColumns.
		assertEquals("SELECT p.Title FROM Pages p WHERE p.SpaceKey IN (SELECT Spaces.Key FROM Spaces)", format(or.getStatement()));
	}

	@Test
	void searchCriteriaAndDialectText() throws Exception {
		SearchCriteria c = new SearchCriteria();
		c.table = "My Table";
		c.before.add(new ColumnSpec("Id", "1", "int"));
		// Only before entries give a DELETE. Parameter numbers keep counting across execute calls
		// on the same object, so this call uses @_0 and the next starts at @_1.
		assertEquals("DELETE FROM [My Table] WHERE Id = @_0", c.execute());
		c.after.add(new ColumnSpec("\"Name\"", "b", "string"));
		c.after.add(new ColumnSpec("Id", "1", "int"));
		// With both lists the result is an UPDATE, and the quotes around "Name" are stripped.
		assertEquals("UPDATE [My Table] SET Name = @_1 WHERE Id = @_2", c.execute());
		c.upsert = true;
		assertEquals("UPSERT INTO [My Table] (Name, Id) VALUES (@_3, @_4)", c.execute());
		c.upsert = false;
		c.before.clear();
		// After entries alone give an INSERT.
		assertEquals("INSERT INTO [My Table] (Name, Id) VALUES (@_5, @_6)", c.execute());
		c.before.add(new ColumnSpec("Id", null, "int"));
		c.after.add(new ColumnSpec("Name", null, "string"));
		// Null-valued entries still get parameters: SET lists all three after entries, while WHERE
		// keeps one Id test.
		assertEquals("UPDATE [My Table] SET Name = @_7, Id = @_8, Name = @_9 WHERE Id = @_10", c.execute());

		AnsiSqlDialect d = new AnsiSqlDialect();
		ColumnDefinition id = new ColumnDefinition("I\"d", Types.DECIMAL);
		id.length = 10;
		id.scale = 2;
		id.primaryKey = true;
		id.defaultValue = "0";
		ColumnDefinition name = new ColumnDefinition("Name", Types.VARCHAR);
		name.length = 20;
		name.unique = true;
		// A quote inside a name is doubled; the primary key column gets NOT NULL, followed by its
		// default.
		assertEquals("\"I\"\"d\" DECIMAL(10,2) NOT NULL DEFAULT 0", d.formatColumn(id));
		assertEquals("\"Name\" VARCHAR(20) UNIQUE", d.formatColumn(name));
		ExpressionList<ColumnDefinition> cols = new ExpressionList<ColumnDefinition>();
		cols.add(name);
		assertEquals("PRIMARY KEY(\"Name\")", d.formatPrimaryKey(cols));
		cols.add(id);
		// Alone, the unflagged Name is listed; once the flagged id is present, only id appears.
		assertEquals("PRIMARY KEY(\"I\"\"d\")", d.formatPrimaryKey(cols));
		assertEquals("RENAME TABLE \"s\".\"a\" TO \"b\"", d.formatStatement(new AlterTableStatement(null,
				new TableName(null, "s", "a"), new RenameTableAction(new TableName("b")))));
		assertEquals(" RENAME \"Name\" TO \"Title\"", d.formatAlterAction(new RenameColumnAction(name, new ColumnDefinition("Title", Types.VARCHAR))));
	}
}
