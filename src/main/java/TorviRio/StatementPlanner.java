/*
 * Base for planners: callers set the statement and options first, then createPlan builds a plan
 * that reads those fields.
 */
package TorviRio;

/** Plans one kind of statement. */
public abstract class StatementPlanner {
	protected DmlStatement statement;
	protected PlanOptions options;

	public void setStatement(DmlStatement statement) {
		this.statement = statement;
	}

	public void setOptions(PlanOptions options) {
		this.options = options;
	}

	public abstract QueryPlan createPlan(int timeout) throws Exception;
}
