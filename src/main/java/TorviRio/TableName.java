/*
 * Models one FROM item as a set of optional parts, and which parts are non-null decides its kind.
 * The predicate methods read that kind; a named table has a name and no query, join, inner item or
 * function. Every shorter constructor delegates to the ten-argument one and leaves the parts it
 * does not take null.
 */
package TorviRio;

/**
 * A FROM item: a named table [catalog.]schema.]name, a derived table (query), a parenthesized
 * item (subquery), a table function, or a join of left with join.getTable(). getCatalog(),
 * getSchema() and getName() give the catalog, schema and name parts.
 */
public class TableName implements NodeItem {
	final String catalog;
	final String schema;
	final String name;
	final String alias;
	/**
	 * Unlike the other parts, left and inner are not final, so code in this package can reassign
	 * them after construction.
	 */
	TableName left;
	final Join join;
	final QueryStatement query;
	TableName inner;
	final FunctionCall function;
	/**
	 * The server is a fourth name part that getParts appends after the name.
	 */
	final String server;

	public TableName(String name) {
		this(null, null, name);
	}

	public TableName(String catalog, String schema, String name) {
		this(catalog, schema, name, null);
	}

	public TableName(String catalog, String schema, String name, String alias) {
		this(catalog, schema, name, alias, null, null, null, null, null, null);
	}

	/**
	 * Wraps a parenthesized item, which is stored as inner and returned by getSubquery.
	 */
	public TableName(String alias, TableName inner) {
		this(null, null, null, alias, null, null, null, inner, null, null);
	}

	public TableName(String alias, QueryStatement query) {
		this(null, null, null, alias, null, null, query, null, null, null);
	}

	public TableName(String catalog, String schema, String name, String alias, TableName left, Join join,
			QueryStatement query, TableName subquery, FunctionCall function, String server) {
		this.catalog = catalog;
		this.schema = schema;
		this.name = name;
		this.alias = alias;
		this.left = left;
		this.join = join;
		this.query = query;
		this.inner = subquery;
		this.function = function;
		this.server = server;
	}

	public String getName() {
		return name;
	}

	public String getCatalog() {
		return catalog;
	}

	public String getSchema() {
		return schema;
	}

	/** The alias, else the table name, else "". */
	public String getAlias() {
		// A derived table with no alias gives "" here, never null.
		return alias != null ? alias : name != null ? name : "";
	}

	public String[] getParts() {
		// Three parts normally, four when a server is set: [catalog, schema, name, server]; absent
		// parts stay null in their slots.
		return server == null ? new String[] { catalog, schema, name } : new String[] { catalog, schema, name, server };
	}

	public boolean isNamedTable() {
		// TableExtractor relies on this to drop each item that is not a plain table reference.
		return name != null && query == null && join == null && inner == null && function == null;
	}

	public boolean isDerived() {
		return query != null;
	}

	public boolean isInlineView() {
		return isDerived();
	}

	public boolean isWildcard() {
		// Only the name is checked, so a "*" under any catalog or schema also counts.
		return "*".equals(name);
	}

	public boolean isFunction() {
		return function != null;
	}

	public boolean isJoin() {
		return join != null;
	}

	public QueryStatement getQuery() {
		return query;
	}

	public TableName getSubquery() {
		return inner;
	}

	public TableName getLeft() {
		return left;
	}

	public Join getJoin() {
		return join;
	}

	public FunctionCall getFunction() {
		return function;
	}

	public String getServer() {
		return server;
	}
}
