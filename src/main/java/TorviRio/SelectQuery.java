/*
 * Abstract SelectNode layer that only passes the statement context up.
 */
package TorviRio;

public abstract class SelectQuery extends SelectNode {
	public SelectQuery(StatementContext context) {
		super(context);
	}
}
