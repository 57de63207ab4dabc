package TorviRio;

/** The parenthesized list on the right of IN. */
public class ValueList extends Expression {
	private final Expression[] values;

	/**
	 * The array is kept as given, not copied, so the caller and getValues share it.
	 */
	public ValueList(Expression[] values) {
		this.values = values;
	}

	public Expression[] getValues() {
		return values;
	}
}
