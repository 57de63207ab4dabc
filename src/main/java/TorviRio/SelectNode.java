/*
 * Models a SELECT with its FROM list, DISTINCT flag and TOP expression. Every FROM item is cast to
 * TableName, so the list must hold only those. getSource() names a source only for a single FROM
 * item, and getJoins() flattens nested joins. Property and feature lookups go to the statement
 * context, falling back to null or the caller's default.
 */
package TorviRio;

import java.util.ArrayList;
import java.util.List;

public abstract class SelectNode extends QueryStatement {
	private NodeList from = new NodeList();
	private boolean distinct;
	private Expression top;

	public SelectNode(StatementContext context) {
		super(context);
	}

	public NodeList getFrom() {
		return from;
	}

	public void setFrom(NodeList from) {
		this.from = from;
	}

	public boolean isDistinct() {
		return distinct;
	}

	public void setDistinct(boolean distinct) {
		this.distinct = distinct;
	}

	public Expression getTop() {
		return top;
	}

	public void setTop(Expression top) {
		this.top = top;
	}

	@Override
	public Join getSource() {
		// With several FROM items or none, there is no single source and getTableName() also
		// returns null.
		return from.size() == 1 ? new Join((TableName) from.get(0), null, null) : null;
	}

	public TableName getTableName() {
		Join source = getSource();
		return source == null ? null : source.getTable();
	}

	/** Every table of the FROM clause with the way it is joined, joins flattened left to right. */
	public List<Join> getJoins() {
		List<Join> joins = new ArrayList<Join>();
		for (NodeItem item : from)
			addJoins(joins, (TableName) item, null, null);
		return joins;
	}

	/**
	 * The left side inherits the caller's type and condition: ((A JOIN B ON c1) JOIN C ON c2)
	 * gives A with none, B with c1, C with c2.
	 */
	private static void addJoins(List<Join> joins, TableName table, JoinType type, Condition on) {
		if (table.isJoin()) {
			addJoins(joins, table.getLeft(), type, on);
			addJoins(joins, table.getJoin().getTable(), table.getJoin().getType(), table.getJoin().getCondition());
		} else {
			joins.add(new Join(table, type, on));
		}
	}

	/**
	 * A derived table, or more than one FROM item, counts as nesting.
	 */
	public boolean hasNestedQueries() {
		for (NodeItem item : from)
			if (!((TableName) item).isNamedTable())
				return true;
		return from.size() > 1;
	}

	public Scope getScope() {
		return new FromScope(this, null);
	}

	public String resolveProperty(String name) {
		return context == null ? null : context.resolveProperty(name);
	}

	public boolean isEnabled(Feature feature, boolean def) {
		return context == null ? def : context.isEnabled(feature, def);
	}
}
