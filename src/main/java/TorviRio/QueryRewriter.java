package TorviRio;

import java.util.List;

/**
 * Base of the rewrite passes, in three shapes: in a chain (next), rewrite(QueryStatement) hands the
 * statement on; in a tree (parent, warnings), rewrite(QueryNode, RewriteState) changes the node in
 * place; over a connection (connection, scope, warnings), rewrite(SqlNode) changes a node that
 * appliesTo it.
 */
public abstract class QueryRewriter {
	protected QueryRewriter next;
	protected RewriteLog logger;
	/**
	 * Defaults to the runtime class's simple name, so each subclass logs under its own tag.
	 */
	protected String logTag = getClass().getSimpleName();
	protected QueryRewriter parent;
	protected List<Exception> warnings;
	protected QueryContext rewriteContext;
	protected DataConnection connection;
	protected QueryScope scope;

	public QueryRewriter(QueryRewriter next) {
		this.next = next;
	}

	public QueryRewriter(QueryRewriter parent, List<Exception> warnings) {
		this.parent = parent;
		this.warnings = warnings;
		// A child shares its parent's context, so a whole tree of rewriters sees one QueryContext;
		// only a root makes a new one.
		this.rewriteContext = parent != null ? parent.rewriteContext : new QueryContext();
	}

	public QueryRewriter(DataConnection connection, QueryScope scope, List<Exception> warnings) {
		this.connection = connection;
		this.scope = scope;
		this.warnings = warnings;
	}

	public void setLogger(RewriteLog logger) {
		this.logger = logger;
	}

	public QueryStatement rewrite(QueryStatement root) {
		// At the end of the chain the statement comes back unchanged.
		return next != null ? next.rewrite(root) : root;
	}

	public void rewrite(QueryNode node, RewriteState state) throws Exception {
	}

	protected boolean appliesTo(SqlNode node) {
		// By default applies to QueryStatement nodes only.
		return isSupported(node);
	}

	protected void rewrite(SqlNode node) {
	}

	protected boolean isSupported(SqlNode node) {
		return node instanceof QueryStatement;
	}
}
