package TorviRio;

/**
 * Walks a statement: the FROM items of each SELECT first through visit(TableName), replacing each
 * with the result, then the WHERE through rewriteExpression. Derived tables, join parts and
 * subqueries in conditions are walked in turn.
 */
public class QueryVisitor {
	protected ObjectKind targetKind;

	public void visit(SqlNode node) throws Exception {
		if (node instanceof SetOperation) {
			visit(((SetOperation) node).getLeft());
			visit(((SetOperation) node).getRight());
			return;
		}
		if (node instanceof SelectNode)
			visit(((SelectNode) node).getFrom());
		// With targetKind TABLE only FROM items are walked; WHERE and ON conditions stay as they
		// are.
		if (targetKind != ObjectKind.TABLE && node.getWhere() != null)
			node.setWhere(rewriteExpression(node.getWhere()));
	}

	protected void visit(NodeList from) throws Exception {
		for (int i = 0; i < from.size(); i++)
			from.set(i, visit((TableName) from.get(i)));
	}

	protected TableName visit(TableName table) throws Exception {
		if (table.isDerived()) {
			visit(table.getQuery());
		} else if (table.getSubquery() != null) {
			table.inner = visit(table.inner);
		} else if (table.isJoin()) {
			table.left = visit(table.left);
			table.join.table = visit(table.join.table);
			if (table.join.on != null && targetKind != ObjectKind.TABLE)
				table.join.on = rewriteExpression(table.join.on);
		}
		return table;
	}

	protected Condition rewriteExpression(Condition condition) throws Exception {
		if (condition instanceof AndCondition) {
			AndCondition and = (AndCondition) condition;
			// AND and NOT are rebuilt as new nodes rather than changed in place.
			return new AndCondition(rewriteExpression(and.getLeft()), and.getOperator(), rewriteExpression(and.getRight()));
		}
		if (condition instanceof NotCondition)
			return new NotCondition(rewriteExpression(((NotCondition) condition).getInner()));
		// A subquery is walked in place and the same condition is returned; any other condition
		// comes back unchanged.
		if (condition instanceof SubqueryCondition)
			visit(((SubqueryCondition) condition).getNode());
		return condition;
	}
}
