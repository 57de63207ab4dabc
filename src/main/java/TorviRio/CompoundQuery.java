/*
 * A set operation on two queries; every argument goes unchanged to SetOperation.
 */
package TorviRio;

/** left UNION [ALL] right. */
public class CompoundQuery extends SetOperation {
	public CompoundQuery(StatementContext context, QueryStatement left, QueryStatement right, boolean all) {
		super(context, left, right, all);
	}
}
