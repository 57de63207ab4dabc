/*
 * Walks a query by having it accept the stored visitor, rethrowing any exception wrapped in an
 * IllegalStateException.
 */
package TorviRio;

/** Walks a query with a visitor chain. */
public class QueryTransformer {
	private final QueryVisitor visitor;

	public QueryTransformer(QueryVisitor visitor, DataConnection connection) {
		this.visitor = visitor;
	}

	public void transform(QueryStatement query, QueryScope scope) {
		try {
			query.accept(visitor);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
