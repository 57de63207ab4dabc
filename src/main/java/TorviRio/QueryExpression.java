/*
 * Abstract statement base that only passes its statement context up to DmlStatement.
 */
package TorviRio;

public abstract class QueryExpression extends DmlStatement {
	public QueryExpression(StatementContext context) {
		super(context);
	}
}
