/*
 * Holds the two query operands of a set operation and whether duplicates are kept; SqlFormatter
 * writes any subclass as UNION or UNION ALL.
 */
package TorviRio;

public abstract class SetOperation extends QueryStatement {
	private final QueryStatement left;
	private final QueryStatement right;
	private final boolean all;

	public SetOperation(StatementContext context, QueryStatement left, QueryStatement right, boolean all) {
		super(context);
		this.left = left;
		this.right = right;
		this.all = all;
	}

	public QueryStatement getLeft() {
		return left;
	}

	public QueryStatement getRight() {
		return right;
	}

	public boolean isAll() {
		return all;
	}
}
