package TorviRio;

/** A planned statement, ready to run. */
public interface QueryPlan {
	/**
	 * Runs the plan in the given context and returns its result cursor.
	 */
	QueryResult execute(PlannerContext context) throws Exception;
}
