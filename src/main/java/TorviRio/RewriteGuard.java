package TorviRio;

public final class RewriteGuard {
	private RewriteGuard() {
	}

	/** Procedure calls are passed on as they are. */
	public static boolean isAllowed(SelectStatement context, Node node) {
		// Only EXEC statements pass, and context is not consulted.
		return node.getQuery().getStatement().getType() == StatementType.EXEC;
	}
}
