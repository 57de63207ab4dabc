/*
 * Binary node of a condition tree joining left and right with a LogicalOperator; all three parts
 * are fixed at construction and only read afterwards.
 */
package TorviRio;

/** AND or OR of two conditions. */
public class AndCondition extends Condition {
	private final Condition left;
	private final LogicalOperator operator;
	private final Condition right;

	public AndCondition(Condition left, LogicalOperator operator, Condition right) {
		this.left = left;
		this.operator = operator;
		this.right = right;
	}

	public Condition getLeft() {
		return left;
	}

	public LogicalOperator getOperator() {
		return operator;
	}

	public Condition getRight() {
		return right;
	}
}
