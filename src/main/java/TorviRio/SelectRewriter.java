package TorviRio;

import java.util.ArrayList;

/**
 * The rewrites every SELECT goes through: LIKE without wildcards to =, configured criteria,
 * comma joins to a join tree, duplicate output names made unique.
 */
public class SelectRewriter {
	private final ArrayList<Exception> warnings = new ArrayList<Exception>();
	private final SelectStatement context;

	public SelectRewriter(SelectStatement context) {
		this.context = context;
	}

	/**
	 * Only SELECT statements are rewritten. The later steps work on the tree LikeRewriter returns,
	 * not on the parsed statement's own.
	 */
	public void rewrite(ParsedStatement statement) throws Exception {
		if (statement.getType() != StatementType.SELECT)
			return;
		QueryStatement query = new LikeRewriter(null).rewrite((QueryStatement) statement.getStatement());
		new CriteriaResolver(context, null).rewrite(new Node(new Query(statement)), null, 0);
		new OuterJoinRewriter(null, warnings, JoinType.INNER).rewrite(query, null);
		new DuplicateAliasRenamer(null, warnings).apply(query, null);
	}

	/**
	 * The live list is returned, and it keeps collecting warnings from every rewrite call.
	 */
	public ArrayList<Exception> getWarnings() {
		return warnings;
	}
}
