package TorviRio;

import java.util.List;

/**
 * Base of the rewrite passes, in two shapes: in a chain (next), rewrite(QueryStatement) hands the
 * statement on; in a tree (parent, warnings), rewrite(QueryNode, RewriteState) changes the node in
 * place.
 */
public abstract class QueryRewriter {
	protected QueryRewriter next;
	protected RewriteLog logger;
	protected String logTag = getClass().getSimpleName();
	protected QueryRewriter parent;
	protected List<Exception> warnings;
	protected QueryContext rewriteContext;

	public QueryRewriter(QueryRewriter next) {
		this.next = next;
	}

	public QueryRewriter(QueryRewriter parent, List<Exception> warnings) {
		this.parent = parent;
		this.warnings = warnings;
		this.rewriteContext = parent != null ? parent.rewriteContext : new QueryContext();
	}

	public void setLogger(RewriteLog logger) {
		this.logger = logger;
	}

	public QueryStatement rewrite(QueryStatement root) {
		return next != null ? next.rewrite(root) : root;
	}

	public void rewrite(QueryNode node, RewriteState state) throws Exception {
	}
}
