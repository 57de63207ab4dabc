package TorviRio;

/**
 * "left IN (query)" or "left NOT IN (query)"; with no left side and no operator, a scalar
 * subquery used as a value.
 */
public class SubqueryCondition extends Condition {
	private final Expression left;
	private final Operator operator;
	/**
	 * Fields are fixed at construction; the getters return them as stored.
	 */
	private final QueryStatement node;

	public SubqueryCondition(Expression left, Operator operator, QueryStatement node) {
		this.left = left;
		this.operator = operator;
		this.node = node;
	}

	public Expression getLeft() {
		return left;
	}

	public Operator getOperator() {
		return operator;
	}

	public QueryStatement getNode() {
		return node;
	}
}
