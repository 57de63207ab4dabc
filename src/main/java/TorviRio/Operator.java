package TorviRio;

/** The comparison operators; text is the SQL spelling. */
public enum Operator {
	EQUAL("="),
	/**
	 * Not-equal is spelled "!=" here, not "<>".
	 */
	NOT_EQUAL("!="),
	LIKE("LIKE"),
	IN("IN"),
	NOT_IN("NOT IN"),
	IS("IS"),
	IS_NOT("IS NOT"),
	SMALLER("<"),
	SMALLER_EQUAL("<="),
	BIGGER(">"),
	BIGGER_EQUAL(">="),
	CONTAINS("CONTAINS");

	public final String text;

	Operator(String text) {
		this.text = text;
	}
}
