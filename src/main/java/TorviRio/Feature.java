package TorviRio;

/** Statement options read through StatementContext.isEnabled; each is a property of its own name. */
public enum Feature {
	/**
	 * The constant's name is also the name of its property.
	 */
	ExpandAsteriskColumn
}
