/*
 * Base of the passes that rewrite a statement tree: optimize runs the subclass's apply only when
 * its accepts returns true. The kind, the query context and a shared error list are fixed at
 * construction for subclasses to use.
 */
package TorviRio;

import java.util.List;

/** A pass that changes a statement in place where accepts() says it applies. */
public abstract class OptimizerRule {
	protected final OptimizationType type;
	protected final QueryContext context;
	protected final List<Exception> errors;

	public OptimizerRule(OptimizationType type, QueryContext context, List<Exception> errors) {
		this.type = type;
		this.context = context;
		this.errors = errors;
	}

	public OptimizationType getType() {
		return type;
	}

	protected abstract boolean accepts(SqlNode node);

	protected abstract void apply(SqlNode node);

	/**
	 * A helper for subclasses, true only for a QueryStatement; optimize does not call it itself.
	 */
	protected boolean isApplicable(SqlNode node) {
		return node instanceof QueryStatement;
	}

	public void optimize(SqlNode node) {
		if (accepts(node))
			apply(node);
	}
}
