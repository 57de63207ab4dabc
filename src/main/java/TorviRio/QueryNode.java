/*
 * Abstract node base that only passes its statement context up to SqlNode.
 */
package TorviRio;

public abstract class QueryNode extends SqlNode {
	public QueryNode(StatementContext context) {
		super(context);
	}
}
