package TorviRio;

import java.util.List;

/** A QueryRewriter of the tree shape whose work is apply(SqlNode, QueryScope). */
public abstract class QueryVisitorBase extends QueryRewriter {
	public QueryVisitorBase(QueryVisitorBase parent, List<Exception> warnings) {
		super(parent, warnings);
	}

	public abstract void apply(SqlNode query, QueryScope context) throws Exception;

	@Override
	public void rewrite(QueryNode node, RewriteState state) throws Exception {
		// The state must be a QueryScope; any other RewriteState fails this cast.
		apply(node, (QueryScope) state);
	}
}
