package TorviRio;

/** A value found for a name or an expression, with its type. */
public class ResolvedValue {
	private final TypedValue value;

	/**
	 * The typed value is kept as given and never replaced.
	 */
	public ResolvedValue(TypedValue value) {
		this.value = value;
	}

	public TypedValue getValue() {
		return value;
	}
}
