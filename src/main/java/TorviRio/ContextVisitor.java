package TorviRio;

/** A QueryVisitor in a chain: each statement goes to the parent visitor first, then this one. */
public class ContextVisitor extends QueryVisitor {
	private final QueryVisitor parent;

	public ContextVisitor(QueryVisitor parent, DataConnection connection) {
		this.parent = parent;
	}

	@Override
	public void visit(SqlNode node) throws Exception {
		// With a null parent, each node is visited once, as by a plain QueryVisitor.
		if (parent != null)
			parent.visit(node);
		super.visit(node);
	}
}
