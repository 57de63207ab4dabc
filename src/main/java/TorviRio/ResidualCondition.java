package TorviRio;

/** A part of the query the server does not apply; the driver does. */
public class ResidualCondition {
	public final Condition condition;
	public final ClauseType clause;

	/**
	 * clause tells which part of the query the condition belongs to.
	 */
	public ResidualCondition(Condition condition, ClauseType clause) {
		this.condition = condition;
		this.clause = clause;
	}
}
