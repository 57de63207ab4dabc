/*
 * Query rewriter that handles only the queries isSupported accepts. It rewrites each one by
 * passing it, with the shared scope, to a QueryTransformer driven by an output visitor layered
 * over a context visitor.
 */
package TorviRio;

import java.util.List;

/**
 * Visits the compiled query and transforms it
 */
final class CompiledQueryVisitor	extends QueryRewriter
{
	public CompiledQueryVisitor(DataConnection cxn, QueryScope functions, List<Exception> warningsOut) 
	{
		super(cxn, functions, warningsOut);
	}

	@Override
	protected boolean appliesTo(SqlNode query) 
	{
		return isSupported(query);
	}
	
	@Override
	protected void rewrite(SqlNode query)
	{
		ContextVisitor ctxVisitor = new ContextVisitor(null, this.connection);
		OutputVisitor outVisitor = new OutputVisitor(ctxVisitor, this.connection);
		new QueryTransformer(outVisitor, this.connection).transform((QueryStatement) query, 
				this.scope);
	}
}
