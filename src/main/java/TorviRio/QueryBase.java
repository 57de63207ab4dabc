package TorviRio;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Turns a request's WHERE and ORDER BY into the filters of one REST call and, per page, its path
 * and query string. What it cannot send stays in residual; the driver applies the whole WHERE to
 * the rows again.
 */
public abstract class QueryBase {
	/**
	 * Insertion order is kept, so extra query parameters follow the order of the WHERE.
	 */
	protected final Map<String, FilterEntry> filters = new LinkedHashMap<String, FilterEntry>();
	protected final List<ResidualCondition> residual = new ArrayList<ResidualCondition>();
	/**
	 * Case-insensitive keys, so a column matches whatever case the SQL uses.
	 */
	protected final Map<String, FieldDefinition> fieldAliases = new TreeMap<String, FieldDefinition>(String.CASE_INSENSITIVE_ORDER);
	protected String tableName;
	protected String tableAlias;
	/**
	 * The first page starts at "0".
	 */
	protected String start = "0";
	protected int limit;
	protected ServiceRequest context;
	protected Settings properties;

	public abstract String toQuery() throws CommandException;

	public abstract boolean addFilter(Operator op, Operand column, Operand value, boolean addFilter, Condition residualCondition) throws CommandException;

	public abstract boolean addOrderBy(OrderByItem i) throws CommandException;

	/** Binds the query to a request: its table, columns and the settings the connector shares. */
	public void setup(ServiceRequest request, Settings properties) {
		this.context = request;
		this.properties = properties;
		// Name and alias both start as the request's table; applyDefaults may change only the
		// name.
		this.tableName = this.tableAlias = request.getTableName();
		for (FieldDefinition f : request.getColumns())
			fieldAliases.put(f.getName(), f);
	}

	/** The view a script serves names the table the query is for. */
	public void applyDefaults(TableProperties defaults) {
		if (!StringUtils.isEmpty(defaults.get("TableName")))
			tableName = defaults.get("TableName");
	}

	public void setLimit(int limit) {
		this.limit = limit;
	}

	public void setStart(String start) {
		this.start = start;
	}

	/** Clears what the previous walk or page left. */
	protected void reset() {
		filters.clear();
		residual.clear();
	}

	/** Walks a WHERE tree into filters (the rest into residual). */
	public void applyCriteria(Condition criteria, ArrayList<FilterEntry> outerFilters, boolean addFilter) throws CommandException {
		// Cleared on each walk, so calling getQueryString once per page does not pile up filters.
		reset();
		if (criteria != null)
			buildCondition(criteria, outerFilters == null ? new ArrayList<FilterEntry>() : outerFilters, addFilter);
	}

	/** The path and query string of the current page, from the request's WHERE and ORDER BY. */
	public String getQueryString() throws CommandException {
		applyCriteria(context.getCondition(), null, true);
		// ORDER BY items are offered after the filters, and their results are ignored.
		for (OrderByItem i : context.getOrderBy())
			addOrderBy(i);
		return toQuery();
	}

	/**
	 * True when the whole condition became filters. AND walks both sides; an OR, a NOT or a
	 * subquery stays residual, as does a comparison that is not column-against-value.
	 */
	public boolean buildCondition(Condition condition, ArrayList<FilterEntry> outerFilters, boolean addFilter) throws CommandException {
		if (condition instanceof AndCondition && ((AndCondition) condition).getOperator() == LogicalOperator.And) {
			boolean left = buildCondition(((AndCondition) condition).getLeft(), outerFilters, addFilter);
			// The right side is walked even when the left failed, so its filters still apply. The
			// AND is true only when both sides are.
			return buildCondition(((AndCondition) condition).getRight(), outerFilters, addFilter) && left;
		}
		if (condition instanceof EqualsCondition) {
			EqualsCondition c = (EqualsCondition) condition;
			Operand column = column(c.getLeft());
			Operand value = value(c.getRight(), c.getOperator());
			if (column != null && value != null)
				return addFilter(c.getOperator(), column, value, addFilter, condition);
		}
		// Also reached for a column-and-value pair that did not resolve: an unknown column, or a
		// value that is not a bound non-null literal.
		residual.add(new ResidualCondition(condition, ClauseType.Where));
		return false;
	}

	private Operand column(Expression e) {
		if (!(e instanceof ColumnRef))
			return null;
		FieldDefinition f = fieldAliases.get(e.getName());
		return f == null ? null : new Operand(f.getName(), f, null);
	}

	private static Operand value(Expression e, Operator op) {
		// IS and IS NOT compare with no value, so the operand has no text and no values.
		if (op == Operator.IS || op == Operator.IS_NOT)
			return new Operand(null, null, null);
		List<Object> values = new ArrayList<Object>();
		for (Expression v : e instanceof ValueList ? ((ValueList) e).getValues() : new Expression[] { e }) {
			// One item that is not a bound non-null value makes the whole list unsendable, for
			// example x IN (1, ?) with ? unbound.
			if (!(v instanceof ParamRef) || v.getValue() == null || v.getValue().getObject() == null)
				return null;
			values.add(v.getValue().asString(null));
		}
		// A single value keeps its string as text; a list has null text.
		return new Operand(e instanceof ValueList ? null : (String) values.get(0), null, values);
	}

	/**
	 * templates[0] with each "{name}" filled from the filter of that name, then every other filter
	 * with "=" as a query parameter named by its column's other:internalname, and the raw "depth"
	 * setting. A missing path value is an error naming its column.
	 */
	protected String buildQuery(Map<String, FilterEntry> filters, String[] templates, boolean encode, boolean others) throws CommandException {
		StringBuilder path = new StringBuilder(templates[0]);
		List<String> used = new ArrayList<String>();
		for (int open; (open = path.indexOf("{")) >= 0;) {
			int close = path.indexOf("}", open);
			String name = path.substring(open + 1, close);
			FilterEntry f = find(filters, name);
			// A path placeholder needs an "=" filter that has a value; anything else is an error.
			if (f == null || f.op != Operator.EQUAL || f.value == null) {
				// The error names the column, including a column known only by its
				// other:internalname.
				String column = FieldMapper.resolve(name, fieldAliases).getName();
				if (!fieldAliases.containsKey(name))
					for (FieldDefinition d : fieldAliases.values())
						if (name.equalsIgnoreCase(d.getOption("other:internalname")))
							column = d.getName();
				throw ErrorFactory.create("500", "Column '{0}' is required: give it with =.", column);
			}
			// Recorded in lower case so the filter is not repeated as a query parameter.
			used.add(name.toLowerCase());
			path.replace(open, close + 1, encode(f.value, encode));
		}
		String separator = "?";
		for (Map.Entry<String, FilterEntry> e : filters.entrySet()) {
			FilterEntry f = e.getValue();
			// Skipped when others is false, when the name was used in the path, when the operator
			// is not "=", or when there is no value.
			if (!others || used.contains(e.getKey().toLowerCase()) || f.op != Operator.EQUAL || f.value == null)
				continue;
			String name = f.definition == null ? e.getKey() : StringUtils.orDefault(f.definition.getOption("other:internalname"), e.getKey());
			path.append(separator).append(name).append('=').append(encode(f.value, encode));
			separator = "&";
		}
		// The depth setting is appended raw and unencoded after the other parameters. For example,
		// "/items/{id}" with id=5 and status=open gives "/items/5?status=open".
		if (properties != null && !StringUtils.isEmpty(properties.get("depth")))
			path.append(separator).append(properties.get("depth"));
		return path.toString();
	}

	private static FilterEntry find(Map<String, FilterEntry> filters, String name) {
		// Case-insensitive; the first match in insertion order wins.
		for (Map.Entry<String, FilterEntry> e : filters.entrySet())
			if (e.getKey().equalsIgnoreCase(name))
				return e.getValue();
		return null;
	}

	private static String encode(String value, boolean encode) {
		// URLEncoder writes spaces as "+", so "a b" becomes "a%20b". A literal plus is already %2B
		// and is unaffected.
		return encode ? URLEncoder.encode(value, StandardCharsets.UTF_8).replace("+", "%20") : value;
	}
}
