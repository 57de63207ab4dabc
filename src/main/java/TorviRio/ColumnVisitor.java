package TorviRio;

/** NestedQueryVisitor for the passes built on QueryVisitorBase. */
public class ColumnVisitor extends NestedQueryVisitor {
	/**
	 * owner, context and scope pass to NestedQueryVisitor unchanged.
	 */
	public ColumnVisitor(QueryVisitorBase owner, QueryContext context, QueryScope scope) {
		super(owner, context, scope);
	}
}
