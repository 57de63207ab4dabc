package TorviRio;

/**
 * Every comparison: left operator right, with LIKE's ESCAPE and an optional modifier keyword
 * (such as ANY or ALL) written before the right side.
 */
public class EqualsCondition extends Condition {
	private final Expression left;
	private final Operator operator;
	private final String modifier;
	private final Expression right;
	private final Expression escape;

	/**
	 * A plain comparison, with no modifier and no ESCAPE; both are null.
	 */
	public EqualsCondition(Expression left, Operator operator, Expression right) {
		this(left, operator, null, right, null);
	}

	public EqualsCondition(Expression left, Operator operator, String modifier, Expression right, Expression escape) {
		this.left = left;
		this.operator = operator;
		this.modifier = modifier;
		this.right = right;
		this.escape = escape;
	}

	public Expression getLeft() {
		return left;
	}

	public Operator getOperator() {
		return operator;
	}

	public String getModifier() {
		return modifier;
	}

	public Expression getRight() {
		return right;
	}

	public Expression getEscape() {
		return escape;
	}

	/**
	 * Name and symbol are the same text: the operator's own.
	 */
	public String getOperatorName() {
		return operator.text;
	}

	public String getOperatorSymbol() {
		return operator.text;
	}
}
