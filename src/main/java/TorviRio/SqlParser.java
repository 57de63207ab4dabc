/*
 * Turns one SQL string into a ParsedStatement in two passes. The constructor tokenizes the whole
 * text into parallel lists of kind-and-offset pairs and token texts, ending with an END token;
 * parse then walks them with the pos cursor by recursive descent, one method per precedence level.
 * Every ? or @name read as a value is collected, in order of appearance, into the parameters list
 * passed to the ParsedStatement. Errors are CommandExceptions naming the token and its character
 * offset.
 */
package TorviRio;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Recursive-descent parser for the SQL the driver accepts. */
final class SqlParser {
	/**
	 * Token kinds, stored as element 0 of each tokens entry.
	 */
	private static final int WORD = 0, QUOTED = 1, STRING = 2, NUMBER = 3, PARAM = 4, SYMBOL = 5, END = 6;
	/**
	 * Words that may not stand bare as an alias or column name here, and that SqlFormatter
	 * brackets when writing names; checked in upper case.
	 */
	static final Set<String> RESERVED = new HashSet<String>(Arrays.asList("SELECT", "FROM", "WHERE", "UNION",
			"ORDER", "BY", "LIMIT", "OFFSET", "JOIN", "INNER", "LEFT", "RIGHT", "FULL", "CROSS", "OUTER", "ON", "AND",
			"OR", "NOT", "GROUP", "HAVING", "AS", "IN", "IS", "LIKE", "ESCAPE", "CONTAINS", "NULL", "ASC", "DESC", "ALL",
			"DISTINCT", "TOP"));

	private final String sql;
	private final StatementContext context;
	/**
	 * Each entry is {kind, start offset in sql}; texts holds the token text at the same index,
	 * with quotes removed.
	 */
	private final List<int[]> tokens = new ArrayList<int[]>();
	private final List<String> texts = new ArrayList<String>();
	private final List<ParamRef> parameters = new ArrayList<ParamRef>();
	/**
	 * Index of the current token; the parse methods advance it as they consume tokens.
	 */
	private int pos;

	SqlParser(String sql, StatementContext context) throws CommandException {
		this.sql = sql;
		this.context = context;
		tokenize();
	}

	private void tokenize() throws CommandException {
		int i = 0, n = sql.length();
		while (i < n) {
			char c = sql.charAt(i);
			int start = i;
			if (Character.isWhitespace(c)) {
				i++;
			} else if (sql.startsWith("--", i)) {
				while (i < n && sql.charAt(i) != '\n')
					i++;
			} else if (sql.startsWith("/*", i)) {
				// An unclosed block comment swallows the rest of the text.
				int e = sql.indexOf("*/", i + 2);
				i = e < 0 ? n : e + 2;
			} else if (Character.isLetter(c) || c == '_') {
				while (i < n && isWordChar(sql.charAt(i)))
					i++;
				add(WORD, start, sql.substring(start, i));
			} else if (Character.isDigit(c) || (c == '.' && i + 1 < n && Character.isDigit(sql.charAt(i + 1)))) {
				while (i < n && (Character.isDigit(sql.charAt(i)) || sql.charAt(i) == '.'))
					i++;
				if (i < n && (sql.charAt(i) == 'e' || sql.charAt(i) == 'E')) {
					i++;
					if (i < n && (sql.charAt(i) == '+' || sql.charAt(i) == '-'))
						i++;
					while (i < n && Character.isDigit(sql.charAt(i)))
						i++;
				}
				add(NUMBER, start, sql.substring(start, i));
			} else if (c == '\'' || c == '"' || c == '[' || c == '`') {
				char close = c == '[' ? ']' : c;
				StringBuilder sb = new StringBuilder();
				i++;
				while (true) {
					if (i >= n)
						throw error("unterminated text", start);
					if (sql.charAt(i) == close) {
						if (i + 1 < n && sql.charAt(i + 1) == close) {
							sb.append(close);
							i += 2;
							continue;
						}
						i++;
						break;
					}
					sb.append(sql.charAt(i++));
				}
				add(c == '\'' ? STRING : QUOTED, start, sb.toString());
			} else if (c == '?') {
				add(PARAM, start, "?");
				i++;
			} else if (c == '@') {
				i++;
				while (i < n && isWordChar(sql.charAt(i)))
					i++;
				add(PARAM, start, sql.substring(start, i));
			} else {
				// Two-character comparisons are tried first so <= is not split into < and =; --
				// was already taken as a comment, so a lone - here is a minus sign.
				String two = i + 1 < n ? sql.substring(i, i + 2) : "";
				if (two.equals("<=") || two.equals(">=") || two.equals("<>") || two.equals("!=")) {
					add(SYMBOL, start, two);
					i += 2;
				} else if ("(),.*=<>;{}-".indexOf(c) >= 0) {
					add(SYMBOL, start, String.valueOf(c));
					i++;
				} else {
					throw error("unexpected character '" + c + "'", start);
				}
			}
		}
		// The END token at offset n gives every parse method a final token to see instead of
		// running out of list.
		add(END, n, "");
	}

	private static boolean isWordChar(char c) {
		return Character.isLetterOrDigit(c) || c == '_' || c == '$' || c == '#';
	}

	private void add(int kind, int at, String text) {
		tokens.add(new int[] { kind, at });
		texts.add(text);
	}

	private CommandException error(String what, int at) {
		return new CommandException("SQL", "Malformed SQL statement: " + what + " at position " + at + ".");
	}

	private CommandException unexpected() {
		// At END the offset reported is the length of the text.
		return kind() == END ? error("unexpected end", sql.length()) : error("unexpected '" + text() + "'", tokens.get(pos)[1]);
	}

	private int kind() {
		return tokens.get(pos)[0];
	}

	private String text() {
		return texts.get(pos);
	}

	private boolean isWord(String word) {
		return kind() == WORD && text().equalsIgnoreCase(word);
	}

	private boolean isSymbol(String symbol) {
		return kind() == SYMBOL && text().equals(symbol);
	}

	/**
	 * Words match ignoring case and symbols match exactly; the token is consumed only on a match.
	 */
	private boolean accept(String wordOrSymbol) {
		if (isWord(wordOrSymbol) || isSymbol(wordOrSymbol)) {
			pos++;
			return true;
		}
		return false;
	}

	private void expect(String wordOrSymbol) throws CommandException {
		if (!accept(wordOrSymbol))
			throw unexpected();
	}

	/**
	 * True for a quoted name or an unreserved word; used where a name is optional, such as a bare
	 * alias.
	 */
	private boolean isIdentifier() {
		return kind() == QUOTED || (kind() == WORD && !RESERVED.contains(text().toUpperCase()));
	}

	/**
	 * Takes any word or quoted token, reserved or not, so AS select is accepted as an alias.
	 */
	private String identifier() throws CommandException {
		if (kind() != QUOTED && kind() != WORD)
			throw unexpected();
		return texts.get(pos++);
	}

	/**
	 * Reads {call p(...)}, CALL p(...), or EXEC/EXECUTE p with arguments as type EXEC, and
	 * anything else as a query of type SELECT. One trailing semicolon is allowed; any further
	 * token is an error.
	 */
	ParsedStatement parse() throws CommandException {
		DmlStatement statement;
		StatementType type = StatementType.EXEC;
		if (accept("{")) {
			expect("call");
			statement = parseCall();
			expect("}");
		} else if (accept("CALL")) {
			statement = parseCall();
		} else if (accept("EXEC") || accept("EXECUTE")) {
			SelectStatement exec = procedure();
			if (kind() != END && !isSymbol(";"))
				do {
					Expression value;
					String name = null;
					// An argument may be named as @x = value or x = value; the name is kept
					// without the @, and because the @x token is skipped it is not recorded as a
					// parameter. E.g. EXEC p @a = 1, 2 gives a = 1 and an unnamed 2.
					if ((kind() == PARAM && text().startsWith("@") || isIdentifier()) && "=".equals(texts.get(pos + 1))) {
						name = texts.get(pos).startsWith("@") ? texts.get(pos).substring(1) : texts.get(pos);
						pos += 2;
					}
					value = parseOperand();
					exec.getColumns().add(new ColumnRef(name, value));
				} while (accept(","));
			statement = exec;
		} else {
			statement = parseQuery();
			type = StatementType.SELECT;
		}
		accept(";");
		if (kind() != END)
			throw unexpected();
		return new ParsedStatement(sql, type, statement, parameters);
	}

	/**
	 * A procedure call is a SelectStatement whose FROM holds the EXEC_TABLE marker that
	 * SqlFormatter.isExec checks, whose table is the procedure name and whose columns hold the
	 * arguments.
	 */
	private SelectStatement procedure() throws CommandException {
		SelectStatement exec = new SelectStatement(context);
		exec.getFrom().add(new TableName(ParsedStatement.EXEC_TABLE));
		exec.setTable(tableName(dottedName()));
		return exec;
	}

	private SelectStatement parseCall() throws CommandException {
		SelectStatement exec = procedure();
		// Parentheses are optional, and both p and p() give no arguments.
		if (accept("(") && !accept(")")) {
			do
				exec.getColumns().add(new ColumnRef(null, parseOperand()));
			while (accept(","));
			expect(")");
		}
		return exec;
	}

	private List<String> dottedName() throws CommandException {
		List<String> parts = new ArrayList<String>();
		parts.add(identifier());
		// Stops before .* so parseOperand can read a qualifier star, e.g. for t.* the dot is left
		// for it.
		while (isSymbol(".") && !"*".equals(texts.get(pos + 1))) {
			pos++;
			parts.add(identifier());
		}
		return parts;
	}

	/**
	 * Parts are taken from the right as name, schema, catalog, then server, and any parts beyond
	 * four are dropped. E.g. a.b.c.d gives server a, catalog b, schema c, name d; b.c gives schema
	 * b, name c.
	 */
	private static TableName tableName(List<String> p) {
		int n = p.size();
		return new TableName(n > 2 ? p.get(n - 3) : null, n > 1 ? p.get(n - 2) : null, p.get(n - 1), null, null, null,
				null, null, null, n > 3 ? p.get(n - 4) : null);
	}

	private QueryStatement parseQuery() throws CommandException {
		QueryStatement query = parseQueryTerm();
		// UNION chains to the left, e.g. a UNION b UNION ALL c gives (a UNION b) UNION ALL c; an
		// ORDER BY, LIMIT or OFFSET after it belongs to the whole chain.
		while (accept("UNION")) {
			boolean all = accept("ALL");
			query = new CompoundQuery(context, query, parseQueryTerm(), all);
		}
		if (accept("ORDER")) {
			expect("BY");
			do {
				Expression e = parseExpression();
				SortDirection dir = accept("DESC") ? SortDirection.Desc : SortDirection.Asc;
				if (dir == SortDirection.Asc)
					accept("ASC");
				query.getOrderBy().add(new OrderByItem(e, dir));
			} while (accept(","));
		}
		// OFFSET is read only after a LIMIT.
		if (accept("LIMIT")) {
			query.setLimit(parseOperand());
			if (accept("OFFSET"))
				query.setOffset(parseOperand());
		}
		return query;
	}

	private QueryStatement parseQueryTerm() throws CommandException {
		// A parenthesised query may carry its own ORDER BY and LIMIT through parseQuery.
		if (accept("(")) {
			QueryStatement q = parseQuery();
			expect(")");
			return q;
		}
		expect("SELECT");
		SelectStatement select = new SelectStatement(context);
		if (accept("DISTINCT"))
			select.setDistinct(true);
		else
			accept("ALL");
		if (accept("TOP"))
			select.setTop(parseOperand());
		// An alias follows AS, where any name is allowed, or stands bare, where it must not be
		// reserved; e.g. SELECT a b aliases a as b, while in SELECT a FROM t the word FROM ends
		// the list.
		do {
			Expression e = parseExpression();
			if (accept("AS"))
				e.setAlias(identifier());
			else if (isIdentifier())
				e.setAlias(identifier());
			select.getColumns().add(e);
		} while (accept(","));
		if (accept("FROM"))
			do
				select.getFrom().add(parseFromItem());
			while (accept(","));
		if (accept("WHERE"))
			select.setWhere(condition(parseExpression()));
		return select;
	}

	/**
	 * Joins build left-deep: a JOIN b LEFT JOIN c gives (a JOIN b) LEFT JOIN c. A bare JOIN is
	 * only peeked here so that expect below consumes it. OUTER is optional after LEFT, RIGHT and
	 * FULL, and ON is optional except that CROSS never reads one.
	 */
	private TableName parseFromItem() throws CommandException {
		TableName table = parseTablePrimary();
		while (true) {
			JoinType type;
			if (accept("INNER"))
				type = JoinType.INNER;
			else if (accept("LEFT"))
				type = JoinType.LEFT;
			else if (accept("RIGHT"))
				type = JoinType.RIGHT;
			else if (accept("FULL"))
				type = JoinType.FULL;
			else if (accept("CROSS"))
				type = JoinType.CROSS;
			else if (isWord("JOIN"))
				type = JoinType.INNER;
			else
				return table;
			if (type == JoinType.LEFT || type == JoinType.RIGHT || type == JoinType.FULL)
				accept("OUTER");
			expect("JOIN");
			TableName right = parseTablePrimary();
			Condition on = type != JoinType.CROSS && accept("ON") ? condition(parseExpression()) : null;
			table = JoinBuilder.join(table, right, type, false, false, on);
		}
	}

	private TableName parseTablePrimary() throws CommandException {
		if (accept("(")) {
			// Looks past any further opening parentheses for SELECT to tell a derived table such
			// as ((SELECT 1)) x from a parenthesised join such as (a JOIN b) x; parseQuery
			// consumes the extra parentheses itself.
			int j = pos;
			while ("(".equals(texts.get(j)) && tokens.get(j)[0] == SYMBOL)
				j++;
			if (tokens.get(j)[0] == WORD && texts.get(j).equalsIgnoreCase("SELECT")) {
				QueryStatement q = parseQuery();
				expect(")");
				return new TableName(alias(), q);
			}
			TableName inner = parseFromItem();
			expect(")");
			return new TableName(alias(), inner);
		}
		TableName t = tableName(dottedName());
		// Rebuilt so the alias that follows the name is attached.
		return new TableName(t.catalog, t.schema, t.name, alias(), null, null, null, null, null, t.server);
	}

	private String alias() throws CommandException {
		if (accept("AS"))
			return identifier();
		return isIdentifier() ? identifier() : null;
	}

	/**
	 * Used wherever a condition is required, so a bare value there raises an error instead of
	 * passing through.
	 */
	private static Condition condition(Expression e) throws CommandException {
		if (e instanceof Condition)
			return (Condition) e;
		throw new CommandException("SQL", "Malformed SQL statement: a condition is expected instead of a value.");
	}

	/**
	 * Precedence from loosest is OR, AND, NOT, then a single comparison; OR and AND fold to the
	 * left, e.g. a OR b AND c gives a OR (b AND c).
	 */
	private Expression parseExpression() throws CommandException {
		Expression e = parseAnd();
		while (accept("OR"))
			e = new AndCondition(condition(e), LogicalOperator.Or, condition(parseAnd()));
		return e;
	}

	private Expression parseAnd() throws CommandException {
		Expression e = parseNot();
		while (accept("AND"))
			e = new AndCondition(condition(e), LogicalOperator.And, condition(parseNot()));
		return e;
	}

	private Expression parseNot() throws CommandException {
		if (accept("NOT"))
			return new NotCondition(condition(parseNot()));
		return parseComparison();
	}

	private Expression parseComparison() throws CommandException {
		Expression left = parseOperand();
		if (kind() == SYMBOL) {
			Operator op = null;
			switch (text()) {
				case "=": op = Operator.EQUAL; break;
				case "!=": case "<>": op = Operator.NOT_EQUAL; break;
				case "<": op = Operator.SMALLER; break;
				case "<=": op = Operator.SMALLER_EQUAL; break;
				case ">": op = Operator.BIGGER; break;
				case ">=": op = Operator.BIGGER_EQUAL; break;
				// Any other symbol, such as a comma or closing parenthesis, ends the expression
				// with the operand alone.
				default: return left;
			}
			pos++;
			return new EqualsCondition(left, op, parseOperand());
		}
		if (accept("IS")) {
			Operator op = accept("NOT") ? Operator.IS_NOT : Operator.IS;
			expect("NULL");
			// IS NULL and IS NOT NULL compare against a NULL literal on the right.
			return new EqualsCondition(left, op, new ParamRef(ValueType.NULL, null));
		}
		if (accept("CONTAINS"))
			return new EqualsCondition(left, Operator.CONTAINS, parseOperand());
		// NOT is consumed here only before IN or LIKE; NOT LIKE becomes a NotCondition around the
		// LIKE, while NOT IN uses the NOT_IN operator.
		boolean not = isWord("NOT") && (isNextWord("IN") || isNextWord("LIKE"));
		if (not)
			pos++;
		if (accept("LIKE")) {
			Expression pattern = parseOperand();
			Condition like = new EqualsCondition(left, Operator.LIKE, null, pattern, accept("ESCAPE") ? parseOperand() : null);
			return not ? new NotCondition(like) : like;
		}
		if (accept("IN")) {
			Operator op = not ? Operator.NOT_IN : Operator.IN;
			expect("(");
			// IN takes either a subquery or a comma list of operands, which becomes one ValueList
			// on the right.
			if (isWord("SELECT")) {
				QueryStatement q = parseQuery();
				expect(")");
				return new SubqueryCondition(left, op, q);
			}
			List<Expression> values = new ArrayList<Expression>();
			do
				values.add(parseOperand());
			while (accept(","));
			expect(")");
			return new EqualsCondition(left, op, new ValueList(values.toArray(new Expression[0])));
		}
		return left;
	}

	private boolean isNextWord(String word) {
		return tokens.get(pos + 1)[0] == WORD && texts.get(pos + 1).equalsIgnoreCase(word);
	}

	private Expression parseOperand() throws CommandException {
		String t = text();
		switch (kind()) {
			case NUMBER:
				pos++;
				return new ParamRef(ValueType.NUMBER, new BigDecimal(t));
			case STRING:
				pos++;
				return new ParamRef(ValueType.STRING, t);
			case PARAM:
				pos++;
				ParamRef p = new ParamRef(t);
				// Added as it is read, so the list follows the markers' order in the text.
				parameters.add(p);
				return p;
			case SYMBOL:
				// Unary minus is allowed only before a number literal and folds into it, e.g. -5
				// gives the number -5.
				if (accept("-")) {
					if (kind() != NUMBER)
						throw unexpected();
					return new ParamRef(ValueType.NUMBER, new BigDecimal(texts.get(pos++)).negate());
				}
				if (accept("*"))
					return new StarExpression(null);
				// A parenthesised SELECT becomes a SubqueryCondition with no left side or
				// operator; anything else is a grouped expression.
				if (accept("(")) {
					Expression e;
					if (isWord("SELECT"))
						e = new SubqueryCondition(null, null, parseQuery());
					else
						e = parseExpression();
					expect(")");
					return e;
				}
				throw unexpected();
			case WORD:
				if (accept("NULL"))
					return new ParamRef(ValueType.NULL, null);
				// TRUE and FALSE are matched in any case.
				if (t.equalsIgnoreCase("TRUE") || t.equalsIgnoreCase("FALSE")) {
					pos++;
					return new ParamRef(ValueType.BOOLEAN, Boolean.valueOf(t));
				}
				// A word followed by ( is a function call; this is checked before the reserved
				// test, so CONTAINS( still parses.
				if ("(".equals(texts.get(pos + 1)))
					return parseFunction();
				if (RESERVED.contains(t.toUpperCase()))
					throw unexpected();
				break;
			case QUOTED:
				break;
			default:
				throw unexpected();
		}
		List<String> parts = dottedName();
		// All parts but the last form the qualifier, e.g. s.t.c gives column c of table t in
		// schema s.
		TableName qualifier = parts.size() > 1 ? tableName(parts.subList(0, parts.size() - 1)) : null;
		// A dot left over by dottedName means qualifier.*, and the star's table is built from all
		// the parts.
		if (accept(".")) {
			expect("*");
			return new StarExpression(tableName(parts));
		}
		return new ColumnRef(qualifier, parts.get(parts.size() - 1), null, null);
	}

	private Expression parseFunction() throws CommandException {
		String name = identifier();
		expect("(");
		// CONTAINS(column, value) gives the same condition as the infix column CONTAINS value.
		if (name.equalsIgnoreCase("CONTAINS")) {
			Expression column = parseOperand();
			expect(",");
			Expression value = parseOperand();
			expect(")");
			return new EqualsCondition(column, Operator.CONTAINS, value);
		}
		ExpressionList<Expression> args = new ExpressionList<Expression>();
		// An optional DISTINCT precedes the arguments; an empty list such as f() is allowed, and
		// each argument is a full expression.
		String modifier = accept("DISTINCT") ? "DISTINCT" : null;
		if (!accept(")")) {
			do
				args.add(parseExpression());
			while (accept(","));
			expect(")");
		}
		return new FunctionCall(name, null, args, modifier);
	}
}
