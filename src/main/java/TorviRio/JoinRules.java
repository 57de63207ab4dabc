package TorviRio;

public final class JoinRules {
	private JoinRules() {
	}

	/** True for a comma list of FROM items, which can be folded into one join tree. */
	public static boolean canRewrite(SelectQuery select) {
		return select.getFrom().size() > 1;
	}
}
