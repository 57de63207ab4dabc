/*
 * Evaluates queries in memory. FROM items are cross-joined into one relation, and each named table
 * is fetched through the source once per pushed condition. Rows are then kept only where WHERE is
 * TRUE, projected, made distinct, sorted and paged. Intermediate rows carry the output values
 * followed by the input columns, and width marks where the output part ends so the final copy can
 * cut the rest off. A row under evaluation sits in a Frame whose outer link points to the
 * enclosing query's row, which is how subqueries and derived tables resolve outside columns. The
 * fetched cache lasts for one public evaluate call and is emptied at its start.
 */
package TorviRio;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Runs a parsed query in the driver over the rows a RowSource gives per table: joins, WHERE,
 * projection, DISTINCT, ORDER BY, TOP/LIMIT/OFFSET, UNION and subqueries. Text compares ignoring
 * case; function calls go to the QueryScope.
 */
public class QueryEvaluator {
	/** The rows of one table. */
	public interface RowSource {
		/**
		 * pushed is the part of the WHERE that only this table's columns decide (null for none): the
		 * source may use it to return fewer rows; every row is checked again afterwards.
		 */
		RowSet rows(TableName table, Condition pushed) throws Exception;
	}

	/** Column names and rows of values. */
	public static class RowSet {
		/**
		 * Names are in the same order as the values of each row array.
		 */
		public final List<String> columns;
		public final List<Object[]> rows;

		public RowSet(List<String> columns, List<Object[]> rows) {
			this.columns = columns;
			this.rows = rows;
		}
	}

	/** Rows with columns named {qualifier, name}; the qualifier is null for output columns. */
	private static final class Relation {
		/**
		 * Entry i names row[i] of every row; join and project keep this by concatenating the
		 * column lists in the same order as the row arrays.
		 */
		final List<String[]> columns;
		final List<Object[]> rows;

		Relation(List<String[]> columns, List<Object[]> rows) {
			this.columns = columns;
			this.rows = rows;
		}
	}

	/** One row being evaluated, inside the row of the enclosing query. */
	private static final class Frame {
		final Relation relation;
		final Object[] row;
		/**
		 * The frame of the enclosing query, or null at the top; column lookup walks this chain
		 * outward.
		 */
		final Frame outer;

		Frame(Relation relation, Object[] row, Frame outer) {
			this.relation = relation;
			this.row = row;
			this.outer = outer;
		}
	}

	private final RowSource source;
	private final QueryScope functions;
	/**
	 * Source results keyed by the formatted table plus any pushed condition, so a table read twice
	 * with the same pushed condition is fetched once per evaluation.
	 */
	private final Map<String, RowSet> fetched = new HashMap<String, RowSet>();

	public QueryEvaluator(RowSource source, QueryScope functions) {
		this.source = source;
		this.functions = functions;
	}

	public RowSet evaluate(QueryStatement query) throws Exception {
		// Emptying the cache here keeps a call from reusing rows fetched by an earlier call.
		fetched.clear();
		return evaluate(query, null);
	}

	/**
	 * Also used for set-operation sides, derived tables and subqueries; outer is the enclosing
	 * query's row, null at the top.
	 */
	private RowSet evaluate(QueryStatement query, Frame outer) throws Exception {
		Relation work;
		int width;
		Expression top = null;
		if (query instanceof SetOperation) {
			SetOperation set = (SetOperation) query;
			// Both sides see the same outer frame.
			RowSet left = evaluate(set.getLeft(), outer);
			RowSet right = evaluate(set.getRight(), outer);
			// Column counts must match; the result takes its column names from the left side.
			if (left.columns.size() != right.columns.size())
				throw new CommandException("SQL", "The queries of a UNION must have the same number of columns.");
			width = left.columns.size();
			List<Object[]> rows = new ArrayList<Object[]>(left.rows);
			rows.addAll(right.rows);
			// UNION ALL keeps every row; otherwise duplicates across both sides are dropped,
			// keeping the first one seen.
			work = new Relation(qualify(null, left.columns), set.isAll() ? rows : distinct(rows, width));
		} else {
			SelectNode select = (SelectNode) query;
			Relation from = from(select, outer);
			List<Object[]> kept = new ArrayList<Object[]>();
			// Only a WHERE that evaluates to TRUE keeps the row; FALSE and unknown (null) both
			// drop it.
			for (Object[] row : from.rows)
				if (select.getWhere() == null || Boolean.TRUE.equals(eval(select.getWhere(), new Frame(from, row, outer))))
					kept.add(row);
			work = project(select, new Relation(from.columns, kept), outer);
			// project puts the output columns before the input ones, so their count is the
			// difference: SELECT a, b+1 over a three-column table gives 5 - 3 = 2.
			width = work.columns.size() - from.columns.size();
			if (select.isDistinct())
				work = new Relation(work.columns, distinct(work.rows, width));
			top = select.getTop();
		}
		// Sorting happens before paging, so OFFSET and LIMIT count rows in ORDER BY order.
		sort(work, query.getOrderBy(), width, outer);
		int offset = query.getOffset() == null ? 0 : count(query.getOffset(), outer);
		// TOP and LIMIT both cap the count and the smaller wins: TOP 5 with LIMIT 3 returns at
		// most 3 rows.
		int limit = Math.min(top == null ? Integer.MAX_VALUE : count(top, outer),
				query.getLimit() == null ? Integer.MAX_VALUE : count(query.getLimit(), outer));
		List<Object[]> rows = new ArrayList<Object[]>();
		// With OFFSET 2 and a limit of 3 over 10 rows, indexes 2, 3 and 4 are returned.
		for (int i = offset; i < work.rows.size() && rows.size() < limit; i++)
			rows.add(Arrays.copyOf(work.rows.get(i), width));
		List<String> names = new ArrayList<String>();
		for (String[] c : work.columns.subList(0, width))
			names.add(c[1]);
		return new RowSet(names, rows);
	}

	private static List<String[]> qualify(String qualifier, List<String> names) {
		List<String[]> columns = new ArrayList<String[]>();
		for (String name : names)
			columns.add(new String[] { qualifier, name });
		return columns;
	}

	private static List<Object[]> distinct(List<Object[]> rows, int width) {
		// Keys on the first width values through List equality, so values count as equal by equals
		// rather than by compare; the first row per key is kept, in input order.
		Map<List<Object>, Object[]> seen = new LinkedHashMap<List<Object>, Object[]>();
		for (Object[] row : rows)
			seen.putIfAbsent(Arrays.asList(Arrays.copyOf(row, width)), row);
		return new ArrayList<Object[]>(seen.values());
	}

	private int count(Expression e, Frame outer) throws Exception {
		// Evaluated against the outer frame only, so these clauses can use parameters and outside
		// columns but not this query's own columns.
		BigDecimal n = decimal(eval(e, outer));
		if (n == null)
			throw new CommandException("SQL", "TOP, LIMIT and OFFSET need a number.");
		// Any fraction is truncated: 2.9 gives 2.
		return n.intValue();
	}

	private Relation from(SelectNode select, Frame outer) throws Exception {
		// Starting from one row with no columns, cross-joining the first item yields its rows
		// unchanged, and a SELECT with no FROM items still yields one row.
		Relation result = new Relation(new ArrayList<String[]>(), new ArrayList<Object[]>(Collections.singletonList(new Object[0])));
		// Unqualified columns can be pushed down only when FROM is one named table, where they
		// cannot belong to another table.
		boolean single = select.getFrom().size() == 1 && ((TableName) select.getFrom().get(0)).isNamedTable();
		for (NodeItem item : select.getFrom())
			result = join(result, table((TableName) item, select.getWhere(), true, single, outer), JoinType.CROSS, null, outer);
		return result;
	}

	/**
	 * Builds one FROM item recursively; pushable turns false below any side whose rows an outer
	 * join may pad with nulls.
	 */
	private Relation table(TableName table, Condition where, boolean pushable, boolean single, Frame outer) throws Exception {
		if (table.isJoin()) {
			JoinType type = table.join.type;
			// The left side of a RIGHT or FULL join is the padded side, so nothing is pushed into
			// it.
			Relation left = table(table.left, where, pushable && type != JoinType.RIGHT && type != JoinType.FULL, false, outer);
			// Likewise the right side of a LEFT or FULL join gets nothing pushed.
			Relation right = table(table.join.table, where, pushable && type != JoinType.LEFT && type != JoinType.FULL, false, outer);
			return join(left, right, type, table.join.on, outer);
		}
		if (table.getSubquery() != null) {
			Relation inner = table(table.inner, where, pushable, false, outer);
			// With an alias, every column of the inner item is requalified by it.
			return table.alias == null ? inner : new Relation(qualify(table.alias, names(inner)), inner.rows);
		}
		RowSet rows;
		if (table.isDerived()) {
			// Derived tables are evaluated with the outer frame, so they can refer to the
			// enclosing query's columns; their results are not cached.
			rows = evaluate(table.getQuery(), outer);
		} else {
			Condition pushed = pushable ? pushable(where, table, single) : null;
			// The same table with different pushed conditions gets different keys and is fetched
			// separately.
			String key = SqlFormatter.getDefault().formatTable(table) + (pushed == null ? "" : " WHERE " + SqlFormatter.getDefault().expression(pushed));
			rows = fetched.get(key);
			if (rows == null)
				fetched.put(key, rows = source.rows(table, pushed));
		}
		// Every fetched column is qualified by the table's alias.
		return new Relation(qualify(table.getAlias(), rows.columns), rows.rows);
	}

	private static List<String> names(Relation r) {
		List<String> names = new ArrayList<String>();
		for (String[] c : r.columns)
			names.add(c[1]);
		return names;
	}

	/** The AND terms of where made only of comparisons of this table's columns with values. */
	private static Condition pushable(Condition where, TableName table, boolean single) {
		// Only top-level ANDs are split; an OR is kept whole only if all of it is local. For table
		// a, a.x = ? AND (b.y = ? OR a.z = ?) pushes only a.x = ?.
		if (where instanceof AndCondition && ((AndCondition) where).getOperator() == LogicalOperator.And) {
			Condition l = pushable(((AndCondition) where).getLeft(), table, single);
			Condition r = pushable(((AndCondition) where).getRight(), table, single);
			// A side with nothing pushable is dropped; null means nothing to push.
			return l == null ? r : r == null ? l : new AndCondition(l, LogicalOperator.And, r);
		}
		return where != null && local(where, table, single) ? where : null;
	}

	/**
	 * Local means built only from this table's columns and parameters through AND/OR, NOT and
	 * comparisons; functions, subqueries and other expressions are never local.
	 */
	private static boolean local(Expression e, TableName table, boolean single) {
		if (e instanceof AndCondition)
			return local(((AndCondition) e).getLeft(), table, single) && local(((AndCondition) e).getRight(), table, single);
		if (e instanceof NotCondition)
			return local(((NotCondition) e).getInner(), table, single);
		if (e instanceof EqualsCondition) {
			EqualsCondition c = (EqualsCondition) e;
			return local(c.getLeft(), table, single) && local(c.getRight(), table, single)
					&& (c.getEscape() == null || c.getEscape() instanceof ParamRef);
		}
		if (e instanceof ValueList) {
			for (Expression v : ((ValueList) e).getValues())
				if (!(v instanceof ParamRef))
					return false;
			return true;
		}
		if (e instanceof ColumnRef)
			return e.getQualifier() == null ? single : StringUtils.equalsIgnoreCase(e.getQualifier().getName(), table.getAlias());
		return e instanceof ParamRef;
	}

	private Relation join(Relation left, Relation right, JoinType type, Condition on, Frame outer) throws Exception {
		List<String[]> columns = new ArrayList<String[]>(left.columns);
		columns.addAll(right.columns);
		Relation result = new Relation(columns, new ArrayList<Object[]>());
		// Marks right rows that matched at least once, so RIGHT and FULL joins can add the
		// unmatched ones at the end.
		boolean[] rightMatched = new boolean[right.rows.size()];
		for (Object[] l : left.rows) {
			boolean matched = false;
			// Nested loop over every pair; without ON this is a cross product, so 2 left rows and
			// 3 right rows give 6 rows.
			for (int j = 0; j < right.rows.size(); j++) {
				Object[] row = concat(l, right.rows.get(j));
				// The frame uses the combined column list, so ON can name columns of either side;
				// only TRUE counts as a match.
				if (on == null || Boolean.TRUE.equals(eval(on, new Frame(result, row, outer)))) {
					result.rows.add(row);
					matched = rightMatched[j] = true;
				}
			}
			if (!matched && (type == JoinType.LEFT || type == JoinType.FULL))
				result.rows.add(concat(l, new Object[right.columns.size()]));
		}
		// Unmatched right rows come last, with nulls for the left columns.
		if (type == JoinType.RIGHT || type == JoinType.FULL)
			for (int j = 0; j < right.rows.size(); j++)
				if (!rightMatched[j])
					result.rows.add(concat(new Object[left.columns.size()], right.rows.get(j)));
		return result;
	}

	private static Object[] concat(Object[] a, Object[] b) {
		Object[] row = Arrays.copyOf(a, a.length + b.length);
		System.arraycopy(b, 0, row, a.length, b.length);
		return row;
	}

	/** The output columns followed by the input ones, so ORDER BY can use either. */
	private Relation project(SelectNode select, Relation input, Frame outer) throws Exception {
		List<String[]> columns = new ArrayList<String[]>();
		List<Expression> values = new ArrayList<Expression>();
		// Per output column, the input index a star column copies from, or -1 when values holds an
		// expression to evaluate.
		List<Integer> copied = new ArrayList<Integer>();
		for (Expression e : select.getColumns()) {
			if (e instanceof StarExpression) {
				for (int i = 0; i < input.columns.size(); i++)
					if (e.getQualifier() == null || StringUtils.equalsIgnoreCase(e.getQualifier().getName(), input.columns.get(i)[0])) {
						columns.add(new String[] { null, input.columns.get(i)[1] });
						values.add(null);
						copied.add(i);
					}
			} else {
				// An output column is named by its alias, else by the expression's formatted SQL.
				columns.add(new String[] { null, e.getAlias() != null ? e.getAlias() : SqlFormatter.getDefault().expression(e) });
				values.add(e);
				copied.add(-1);
			}
		}
		// Input columns follow the output ones, so a name lookup finds an output column before an
		// input column of the same name.
		columns.addAll(input.columns);
		Relation result = new Relation(columns, new ArrayList<Object[]>());
		for (Object[] row : input.rows) {
			Object[] out = new Object[values.size()];
			for (int i = 0; i < out.length; i++)
				out[i] = values.get(i) == null ? row[copied.get(i)] : eval(values.get(i), new Frame(input, row, outer));
			result.rows.add(concat(out, row));
		}
		return result;
	}

	private void sort(Relation work, List<OrderByItem> orderBy, int width, Frame outer) throws Exception {
		if (orderBy.isEmpty())
			return;
		// Keys are computed once per row and found by array identity, since arrays hash by
		// identity; each ORDER BY expression runs once per row, not per comparison.
		final Map<Object[], Object[]> keys = new HashMap<Object[], Object[]>();
		for (Object[] row : work.rows) {
			Object[] key = new Object[orderBy.size()];
			for (int k = 0; k < key.length; k++) {
				Expression e = orderBy.get(k).getExpression();
				// A literal number is a 1-based position among the output columns: ORDER BY 2
				// sorts by row[1]; 0 or a number above width is an error.
				BigDecimal position = e instanceof ParamRef && e.isLiteral() ? decimal(e.getValue().getObject()) : null;
				if (position != null && (position.intValue() < 1 || position.intValue() > width))
					throw new CommandException("SQL", "ORDER BY position " + position + " is out of range.");
				// Other expressions are evaluated over the full work row, so they can use output
				// names or input columns.
				key[k] = position != null ? row[position.intValue() - 1] : eval(e, new Frame(work, row, outer));
			}
			keys.put(row, key);
		}
		// List.sort is stable, so rows equal on every key keep their earlier order.
		work.rows.sort((a, b) -> {
			for (int k = 0; k < orderBy.size(); k++) {
				// compare puts nulls first, so they lead in ascending order and trail in
				// descending order.
				int c = compare(keys.get(a)[k], keys.get(b)[k]);
				if (c != 0)
					return orderBy.get(k).getDirection() == SortDirection.Desc ? -c : c;
			}
			return 0;
		});
	}

	private Object eval(Expression e, Frame frame) throws Exception {
		if (e instanceof ParamRef) {
			// An unbound parameter is an error, not null.
			if (e.getValue() == null)
				throw new CommandException("SQL", "No value is bound to the parameter " + e + ".");
			return e.getValue().getObject();
		}
		if (e instanceof ColumnRef)
			return column((ColumnRef) e, frame);
		if (e instanceof FunctionCall) {
			List<Object> args = new ArrayList<Object>();
			for (Expression arg : ((FunctionCall) e).getArguments())
				args.add(eval(arg, frame));
			// Arguments are evaluated before this check, so an argument error is reported first.
			if (functions == null)
				throw new CommandException("SQL", "The function " + e.getName() + " is not supported.");
			return functions.call(e.getName(), args.toArray());
		}
		// A subquery without a left operand is a scalar: the first column of its first row, or
		// null for no rows. This test must precede the IN-subquery case below.
		if (e instanceof SubqueryCondition && ((SubqueryCondition) e).getLeft() == null) {
			RowSet rows = evaluate(((SubqueryCondition) e).getNode(), frame);
			return rows.rows.isEmpty() ? null : rows.rows.get(0)[0];
		}
		if (e instanceof AndCondition) {
			AndCondition c = (AndCondition) e;
			Boolean l = (Boolean) eval(c.getLeft(), frame);
			boolean and = c.getOperator() == LogicalOperator.And;
			// Three-valued logic: FALSE on the left decides an AND and TRUE decides an OR, and the
			// right side is then not evaluated.
			if (l != null && l != and)
				return l;
			Boolean r = (Boolean) eval(c.getRight(), frame);
			// Otherwise the right side decides the same way, and an unknown side makes the result
			// unknown: NULL AND FALSE is false, NULL OR FALSE is null.
			return r != null && r != and ? r : l == null || r == null ? null : and;
		}
		if (e instanceof NotCondition) {
			Boolean inner = (Boolean) eval(((NotCondition) e).getInner(), frame);
			return inner == null ? null : !inner;
		}
		if (e instanceof SubqueryCondition) {
			SubqueryCondition s = (SubqueryCondition) e;
			List<Object> values = new ArrayList<Object>();
			// Each subquery row contributes its first column; the subquery runs with this frame as
			// its outer one.
			for (Object[] row : evaluate(s.getNode(), frame).rows)
				values.add(row[0]);
			return in(eval(s.getLeft(), frame), values, s.getOperator() == Operator.NOT_IN);
		}
		if (e instanceof EqualsCondition)
			return compare((EqualsCondition) e, frame);
		throw new CommandException("SQL", "Cannot evaluate " + SqlFormatter.getDefault().expression(e) + ".");
	}

	private Object column(ColumnRef ref, Frame frame) throws Exception {
		// The current row is searched first, then each enclosing row, so an inner column hides an
		// outer one of the same name; within a frame the first match wins.
		for (Frame f = frame; f != null; f = f.outer)
			for (int i = 0; i < f.relation.columns.size(); i++) {
				String[] c = f.relation.columns.get(i);
				// Names match ignoring case; a qualified reference also needs the column's
				// qualifier to match, ignoring case.
				if (c[1].equalsIgnoreCase(ref.getName())
						&& (ref.getQualifier() == null || StringUtils.equalsIgnoreCase(ref.getQualifier().getName(), c[0])))
					return f.row[i];
			}
		throw new CommandException("SQL", "Column not found: " + SqlFormatter.getDefault().expression(ref) + ".");
	}

	private Boolean compare(EqualsCondition c, Frame frame) throws Exception {
		Object left = eval(c.getLeft(), frame);
		switch (c.getOperator()) {
			// IS and IS NOT test only the left value, so they never give unknown.
			case IS:
				return left == null;
			case IS_NOT:
				return left != null;
			case IN:
			case NOT_IN:
				List<Object> values = new ArrayList<Object>();
				for (Expression v : ((ValueList) c.getRight()).getValues())
					values.add(eval(v, frame));
				return in(left, values, c.getOperator() == Operator.NOT_IN);
			default:
				break;
		}
		Object right = eval(c.getRight(), frame);
		// Any other comparison with a null operand is unknown.
		if (left == null || right == null)
			return null;
		switch (c.getOperator()) {
			case LIKE:
				Object escape = c.getEscape() == null ? null : eval(c.getEscape(), frame);
				// Only the escape's first character counts, and an empty escape means none; the
				// pattern must match the whole left text.
				return like(String.valueOf(right), escape == null || escape.toString().isEmpty() ? -1 : escape.toString().charAt(0))
						.matcher(String.valueOf(left)).matches();
			case CONTAINS:
				// CONTAINS is a substring test on both sides lowercased.
				return String.valueOf(left).toLowerCase().contains(String.valueOf(right).toLowerCase());
			case EQUAL:
				return compare(left, right) == 0;
			case NOT_EQUAL:
				return compare(left, right) != 0;
			case SMALLER:
				return compare(left, right) < 0;
			case SMALLER_EQUAL:
				return compare(left, right) <= 0;
			case BIGGER:
				return compare(left, right) > 0;
			default:
				// Any remaining operator is treated as greater-or-equal.
				return compare(left, right) >= 0;
		}
	}

	private static Boolean in(Object value, List<Object> values, boolean not) {
		// A null value gives unknown for both IN and NOT IN.
		if (value == null)
			return null;
		boolean unknown = false;
		for (Object v : values) {
			if (v == null)
				unknown = true;
			else if (compare(value, v) == 0)
				return !not;
		}
		// No match but a null in the list gives unknown: 1 IN (2, NULL) and 1 NOT IN (2, NULL) are
		// null, while 2 IN (2, NULL) is true.
		return unknown ? null : not;
	}

	/** % and _ wildcards, [...] character classes, and the escape character (-1 for none). */
	static Pattern like(String pattern, int escape) {
		StringBuilder regex = new StringBuilder();
		for (int i = 0; i < pattern.length(); i++) {
			char ch = pattern.charAt(i);
			// An escape takes the next character literally; an escape at the very end is handled
			// like any other character.
			if (ch == escape && i + 1 < pattern.length())
				regex.append(Pattern.quote(String.valueOf(pattern.charAt(++i))));
			else if (ch == '%')
				regex.append(".*");
			else if (ch == '_')
				regex.append('.');
			else if (ch == '[' && pattern.indexOf(']', i + 1) > i + 1) {
				// A [ starts a class only when a ] follows with at least one character between;
				// otherwise it is literal.
				int end = pattern.indexOf(']', i + 1);
				String set = pattern.substring(i + 1, end);
				// A leading ^ negates the class; backslashes and [ inside are escaped to stay
				// literal, so a[^bc]% becomes a quoted a, then [^bc], then .*.
				regex.append('[').append(set.startsWith("^") ? "^" : "").append(set.substring(set.startsWith("^") ? 1 : 0).replace("\\", "\\\\").replace("[", "\\[")).append(']');
				i = end;
			} else
				regex.append(Pattern.quote(String.valueOf(ch)));
		}
		// Case is ignored beyond ASCII too, and DOTALL lets % and _ match line breaks.
		return Pattern.compile(regex.toString(), Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE | Pattern.DOTALL);
	}

	/** Numbers by value, dates by time, text ignoring case, other values of one class by their own order; null first. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	static int compare(Object a, Object b) {
		if (a == null || b == null)
			return a == null ? (b == null ? 0 : -1) : 1;
		if (a instanceof Number || b instanceof Number) {
			// If either side is a number, both are tried as decimals, so compare("10", 9) is
			// positive; if either fails to parse, the rules below apply.
			BigDecimal x = decimal(a), y = decimal(b);
			if (x != null && y != null)
				return x.compareTo(y);
		}
		// Same-class values other than strings use their natural order; strings and mixed classes
		// go to ValueComparer.order.
		if (a.getClass() == b.getClass() && a instanceof Comparable && !(a instanceof String))
			return ((Comparable) a).compareTo(b);
		return ValueComparer.order(a, b);
	}

	private static BigDecimal decimal(Object o) {
		if (o instanceof BigDecimal)
			return (BigDecimal) o;
		// Numbers and text are read through their trimmed string form, so " 12 " gives 12;
		// unparseable text or any other type gives null.
		if (o instanceof Number || o instanceof String)
			try {
				return new BigDecimal(o.toString().trim());
			} catch (NumberFormatException e) {
				return null;
			}
		return null;
	}
}
