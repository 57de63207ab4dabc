package TorviRio;

/**
 * A QueryVisitor seen node by node: visitNode for each statement, visitTable for each FROM item,
 * visitCondition for each statement's WHERE (also when it has none), with kind telling which.
 */
public class NodeVisitor extends QueryVisitor {
	protected ExprKind kind;

	public void visit(ParsedStatement statement) throws Exception {
		visitNode(statement.getStatement());
	}

	@Override
	public void visit(SqlNode node) throws Exception {
		visitNode(node);
	}

	@Override
	protected TableName visit(TableName table) throws Exception {
		return visitTable(table);
	}

	protected boolean visitNode(SqlNode node) throws Exception {
		if (node instanceof SetOperation) {
			visitNode(((SetOperation) node).getLeft());
			visitNode(((SetOperation) node).getRight());
			return true;
		}
		if (node instanceof SelectNode) {
			kind = ExprKind.TABLE;
			visit(((SelectNode) node).getFrom());
		}
		kind = ExprKind.CRITERIA;
		node.setWhere(visitCondition(node.getWhere()));
		return true;
	}

	protected TableName visitTable(TableName table) throws Exception {
		return super.visit(table);
	}

	protected Condition visitCondition(Condition condition) throws Exception {
		return condition == null ? null : rewriteExpression(condition);
	}
}
