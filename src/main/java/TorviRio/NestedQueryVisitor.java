package TorviRio;

/**
 * Hands each query nested in a statement (derived tables, subqueries in conditions) to the
 * owner's rewrite; the owner goes deeper itself.
 */
public class NestedQueryVisitor extends QueryVisitor {
	private final QueryRewriter owner;
	private final RewriteState state;

	public NestedQueryVisitor(QueryRewriter owner, QueryContext context, RewriteState state) {
		this.owner = owner;
		this.state = state;
	}

	@Override
	protected TableName visit(TableName table) throws Exception {
		if (!table.isDerived())
			return super.visit(table);
		owner.rewrite(table.getQuery(), state);
		return table;
	}

	@Override
	protected Condition rewriteExpression(Condition condition) throws Exception {
		if (!(condition instanceof SubqueryCondition))
			return super.rewriteExpression(condition);
		owner.rewrite(((SubqueryCondition) condition).getNode(), state);
		return condition;
	}
}
