package TorviRio;

/** Base of the rewriters applied to a plan node; the base leaves the node as it is. */
public class BaseRewriter {
	protected final Statement statement;
	protected final Scope scope;

	public BaseRewriter(Statement statement, Scope scope) {
		this.statement = statement;
		this.scope = scope;
	}

	/**
	 * The node comes back unchanged in a new Result; env and processFlags are not used here.
	 */
	public Result rewrite(Node node, Environment env, int processFlags) throws Exception {
		return new Result(node);
	}
}
