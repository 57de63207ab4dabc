/*
 * One ORDER BY term: the sorted expression and its direction.
 */
package TorviRio;

public class OrderByItem {
	private final Expression expression;
	private final SortDirection direction;

	public OrderByItem(Expression expression, SortDirection direction) {
		this.expression = expression;
		this.direction = direction;
	}

	public Expression getExpression() {
		return expression;
	}

	/** The name of the sorted column. */
	public String getField() {
		// Comes from the expression's getName, so a term that is not a plain column gives whatever
		// that expression returns.
		return expression.getName();
	}

	public SortDirection getDirection() {
		return direction;
	}
}
