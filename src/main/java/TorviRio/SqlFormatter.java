/*
 * Turns a parsed statement tree back into SQL text. format(SqlNode) picks the statement form from
 * the node's class and content, and hands tables to formatTable, conditions and values to
 * expression, and names to identifier. These call each other recursively for joins, subqueries and
 * derived tables. A name stays bare only when it matches a plain word that SqlParser does not
 * reserve. One shared instance is handed out, since the formatter keeps no per-call state.
 */
package TorviRio;

import java.util.regex.Pattern;

/** Renders statements, expressions and table names back to SQL text that the parser reads. */
public class SqlFormatter {
	/**
	 * Returned by both getInstance and getDefault; the class has no instance fields, so one object
	 * serves every caller.
	 */
	private static final SqlFormatter DEFAULT = new SqlFormatter();
	/**
	 * A name that may stand bare: a letter or underscore followed by letters, digits or
	 * underscores.
	 */
	private static final Pattern PLAIN = Pattern.compile("[A-Za-z_][A-Za-z0-9_]*");

	public static SqlFormatter getInstance() {
		return DEFAULT;
	}

	public static SqlFormatter getDefault() {
		return DEFAULT;
	}

	public String format(ExpressionList<?> list) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (Object e : list)
			sb.append(sb.length() > 0 ? ", " : "").append(expression((Expression) e));
		return sb.toString();
	}

	public String format(SqlNode node) throws Exception {
		StringBuilder sb = new StringBuilder();
		// Every SetOperation is written as UNION or UNION ALL; operand adds parentheses where a
		// side would otherwise lose its grouping.
		if (node instanceof SetOperation) {
			SetOperation set = (SetOperation) node;
			sb.append(operand(set.getLeft())).append(set.isAll() ? " UNION ALL " : " UNION ").append(operand(set.getRight()));
		} else if (node instanceof SelectNode && isExec((SelectNode) node)) {
			sb.append("EXEC ").append(formatTable(node.getTable()));
			String sep = " ";
			for (Expression arg : node.getColumns()) {
				sb.append(sep).append(arg.getName() == null ? "" : identifier(arg.getName()) + " = ").append(expression(arg.getOrigin()));
				sep = ", ";
			}
			return sb.toString();
		} else if (node instanceof SelectNode && ((SelectNode) node).getFrom().isEmpty() && node.getTable() != null) {
			sb.append("UPDATE ").append(formatTable(node.getTable())).append(" SET ").append(assignments(node.getColumns()));
			where(sb, node);
			return sb.toString();
		} else if (node instanceof SelectNode) {
			SelectNode select = (SelectNode) node;
			sb.append("SELECT ");
			if (select.isDistinct())
				sb.append("DISTINCT ");
			if (select.getTop() != null)
				sb.append("TOP ").append(expression(select.getTop())).append(' ');
			sb.append(columns(select.getColumns()));
			String sep = " FROM ";
			// Each FROM item must be a TableName; several items are written comma-separated, as
			// the parser reads them.
			for (NodeItem item : select.getFrom()) {
				sb.append(sep).append(formatTable((TableName) item));
				sep = ", ";
			}
			where(sb, node);
		} else if (node instanceof DeleteStatement) {
			sb.append("DELETE FROM ").append(formatTable(node.getTable()));
			where(sb, node);
			return sb.toString();
		} else if (node instanceof InsertStatement || node instanceof UpsertStatement) {
			sb.append(node instanceof InsertStatement ? "INSERT INTO " : "UPSERT INTO ").append(formatTable(node.getTable())).append(" (");
			StringBuilder values = new StringBuilder();
			for (Expression column : node.getColumns()) {
				sb.append(values.length() > 0 ? ", " : "").append(identifier(column.getName()));
				values.append(values.length() > 0 ? ", " : "").append(expression(column.getOrigin()));
			}
			return sb.append(") VALUES (").append(values).append(')').toString();
		} else {
			throw new CommandException("SQL", "Cannot format a " + node.getClass().getSimpleName() + ".");
		}
		// Only the set-operation and plain SELECT branches reach here, as the other forms have
		// already returned, so ORDER BY, LIMIT and OFFSET are added only to those two.
		QueryStatement query = (QueryStatement) node;
		String sep = " ORDER BY ";
		for (OrderByItem item : query.getOrderBy()) {
			sb.append(sep).append(expression(item.getExpression())).append(item.getDirection() == SortDirection.Desc ? " DESC" : "");
			sep = ", ";
		}
		if (query.getLimit() != null)
			sb.append(" LIMIT ").append(expression(query.getLimit()));
		if (query.getOffset() != null)
			sb.append(" OFFSET ").append(expression(query.getOffset()));
		return sb.toString();
	}

	/**
	 * True when the select's source table is the named EXEC_TABLE marker that SqlParser puts in
	 * FROM for CALL and EXEC; the name is compared ignoring case.
	 */
	static boolean isExec(SelectNode select) {
		TableName source = select.getTableName();
		return source != null && source.isNamedTable() && ParsedStatement.EXEC_TABLE.equalsIgnoreCase(source.getName());
	}

	private String operand(QueryStatement q) throws Exception {
		// Without parentheses an inner ORDER BY or LIMIT would read back as applying to the whole
		// union, and a nested union would lose its grouping.
		boolean wrap = q instanceof SetOperation || !q.getOrderBy().isEmpty() || q.getLimit() != null;
		return wrap ? "(" + format(q) + ")" : format(q);
	}

	private void where(StringBuilder sb, SqlNode node) throws Exception {
		if (node.getWhere() != null)
			sb.append(" WHERE ").append(expression(node.getWhere()));
	}

	/**
	 * Select-list items, each followed by AS alias when it has one.
	 */
	private String columns(ExpressionList<Expression> columns) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (Expression e : columns) {
			sb.append(sb.length() > 0 ? ", " : "").append(expression(e));
			if (e.alias != null)
				sb.append(" AS ").append(identifier(e.alias));
		}
		return sb.toString();
	}

	private String assignments(ExpressionList<Expression> columns) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (Expression e : columns)
			sb.append(sb.length() > 0 ? ", " : "").append(identifier(e.getName())).append(" = ").append(expression(e.getOrigin()));
		return sb.toString();
	}

	public String formatTable(TableName table) throws Exception {
		StringBuilder sb = new StringBuilder();
		// Joins are left-deep, so the left side is written bare and a right side that is itself a
		// join is parenthesised.
		if (table.isJoin()) {
			Join join = table.getJoin();
			sb.append(formatTable(table.getLeft()));
			// An INNER join with no condition becomes CROSS JOIN with no ON; any other join with
			// no condition gets ON 1 = 1, e.g. a LEFT JOIN b without a condition gives a LEFT JOIN
			// b ON 1 = 1.
			JoinType type = join.getCondition() == null && join.getType() == JoinType.INNER ? JoinType.CROSS : join.getType();
			sb.append(' ').append(type).append(" JOIN ");
			sb.append(join.getTable().isJoin() ? "(" + formatTable(join.getTable()) + ")" : formatTable(join.getTable()));
			if (type != JoinType.CROSS)
				sb.append(" ON ").append(join.getCondition() == null ? "1 = 1" : expression(join.getCondition()));
			return sb.toString();
		}
		// Derived query, parenthesised FROM item, table function or dotted name; any alias follows
		// whichever was written.
		if (table.isDerived())
			sb.append('(').append(format(table.getQuery())).append(')');
		else if (table.getSubquery() != null)
			sb.append('(').append(formatTable(table.getSubquery())).append(')');
		else if (table.isFunction())
			sb.append(expression(table.getFunction()));
		else
			sb.append(qualifiedName(table));
		if (table.alias != null)
			sb.append(' ').append(identifier(table.alias));
		return sb.toString();
	}

	/**
	 * Joins the non-null server, catalog, schema and name with dots, each through identifier, e.g.
	 * schema dbo and name order give dbo.[order].
	 */
	private String qualifiedName(TableName table) {
		StringBuilder sb = new StringBuilder();
		for (String part : new String[] { table.server, table.catalog, table.schema, table.name })
			if (part != null)
				sb.append(sb.length() > 0 ? "." : "").append(identifier(part));
		return sb.toString();
	}

	public String identifier(String name) {
		// The reserved check uses upper case, so select and Select are both bracketed; otherwise ]
		// is doubled inside brackets, e.g. a]b gives [a]]b].
		if (PLAIN.matcher(name).matches() && !SqlParser.RESERVED.contains(name.toUpperCase()))
			return name;
		return "[" + name.replace("]", "]]") + "]";
	}

	public String expression(Expression e) throws Exception {
		if (e instanceof ColumnRef || e instanceof StarExpression) {
			TableName q = e.getQualifier();
			// A qualifier prints as its alias when it has one, otherwise as its dotted name, e.g.
			// alias t and column id give t.id, and a star gives t.*.
			String prefix = q == null ? "" : (q.alias != null ? identifier(q.alias) : qualifiedName(q)) + ".";
			return prefix + (e instanceof StarExpression ? "*" : identifier(e.getName()));
		}
		if (e instanceof FunctionCall) {
			FunctionCall call = (FunctionCall) e;
			// The function name is written as stored, without quoting; a modifier such as DISTINCT
			// goes before the arguments.
			return call.getName() + "(" + (call.getModifier() == null ? "" : call.getModifier() + " ") + format(call.getArguments()) + ")";
		}
		if (e instanceof ParamRef)
			return e.toString();
		if (e instanceof ValueList) {
			StringBuilder sb = new StringBuilder("(");
			for (Expression v : ((ValueList) e).getValues())
				sb.append(sb.length() > 1 ? ", " : "").append(expression(v));
			return sb.append(')').toString();
		}
		if (e instanceof AndCondition) {
			AndCondition and = (AndCondition) e;
			String op = and.getOperator() == LogicalOperator.And ? " AND " : " OR ";
			return part(and.getLeft(), and.getOperator()) + op + part(and.getRight(), and.getOperator());
		}
		if (e instanceof NotCondition) {
			Condition inner = ((NotCondition) e).getInner();
			// An AND/OR inside NOT is parenthesised because the parser binds NOT tighter, so NOT a
			// AND b would read back as (NOT a) AND b.
			return "NOT " + (inner instanceof AndCondition ? "(" + expression(inner) + ")" : expression(inner));
		}
		if (e instanceof EqualsCondition) {
			EqualsCondition c = (EqualsCondition) e;
			// Order is left, operator, optional modifier, right, then ESCAPE when a LIKE carries
			// one.
			return expression(c.getLeft()) + " " + c.getOperatorName() + " " + (c.getModifier() == null ? "" : c.getModifier() + " ")
					+ expression(c.getRight()) + (c.getEscape() == null ? "" : " ESCAPE " + expression(c.getEscape()));
		}
		if (e instanceof SubqueryCondition) {
			SubqueryCondition s = (SubqueryCondition) e;
			String query = "(" + format(s.getNode()) + ")";
			// With no left side, as for a parenthesised subquery used as a value, only the
			// bracketed query is written.
			return s.getLeft() == null ? query : expression(s.getLeft()) + " " + s.getOperator().text + " " + query;
		}
		throw new CommandException("SQL", "Cannot format a " + e.getClass().getSimpleName() + ".");
	}

	/**
	 * Parenthesises a child AND/OR only when its operator differs from the parent's, e.g.
	 * And(Or(a, b), c) gives (a OR b) AND c, while And(And(a, b), c) gives a AND b AND c.
	 */
	private String part(Condition c, LogicalOperator parent) throws Exception {
		boolean wrap = c instanceof AndCondition && ((AndCondition) c).getOperator() != parent;
		return wrap ? "(" + expression(c) + ")" : expression(c);
	}
}
