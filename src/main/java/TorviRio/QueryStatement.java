package TorviRio;

import java.util.ArrayList;
import java.util.List;

/** A query: a SELECT or a set operation, with its ORDER BY, LIMIT and OFFSET. */
public abstract class QueryStatement extends QueryExpression {
	/**
	 * Never null; empty means no ORDER BY, and callers add items to this list directly.
	 */
	private final List<OrderByItem> orderBy = new ArrayList<OrderByItem>();
	/**
	 * Null limit or offset means none.
	 */
	private Expression limit;
	private Expression offset;

	public QueryStatement(StatementContext context) {
		super(context);
	}

	@Override
	public QueryStatement getQuery() {
		return this;
	}

	/** The single FROM item, or null. */
	public Join getSource() {
		// Always null in this base class.
		return null;
	}

	public List<OrderByItem> getOrderBy() {
		return orderBy;
	}

	public Expression getLimit() {
		return limit;
	}

	public void setLimit(Expression limit) {
		this.limit = limit;
	}

	public Expression getOffset() {
		return offset;
	}

	public void setOffset(Expression offset) {
		this.offset = offset;
	}
}
