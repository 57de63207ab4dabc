/*
 * Rewrites a SELECT whose FROM list holds several tables into a single nested join of the
 * configured type. Nodes that are not query expressions are ignored. Set operations are handled by
 * recursing into both sides. Nested queries are rewritten first through NestedQueryVisitor, and
 * the original WHERE condition is set again on the rewritten query.
 */
package TorviRio;

import java.util.List;

public class OuterJoinRewriter extends QueryRewriter {

    private JoinType joinType;

    public OuterJoinRewriter(final QueryRewriter parent, final List<Exception> warnings,
            final JoinType joinType) {
        super(parent, warnings);
        this.joinType = joinType;
    }

    @Override
    public void rewrite(final QueryNode node, final RewriteState state) throws Exception {
        if (!(node instanceof QueryExpression)) {
            return;
        }

        if (node instanceof SetOperation) {
            rewrite(((SetOperation) node).getLeft(), state);
            rewrite(((SetOperation) node).getRight(), state);
            return;
        }

        final SelectQuery select = (SelectQuery) node;
        select.accept(new NestedQueryVisitor(this, rewriteContext, state));

        // A query that JoinRules rejects keeps its nested rewrites, but its FROM list is left as
        // it is.
        if (!JoinRules.canRewrite(select)) {
            return;
        }

        final NodeList oldFrom = select.getFrom();

        // Captured before the FROM list is replaced, then set again at the end.
        final Condition whereClause = node.getWhere();
        // Fold the FROM list from the right into one chain of joins
        TableName join = (TableName) oldFrom.get(oldFrom.size()-1);
        // Folds from the right. For FROM a, b, c the chain starts at c, then becomes join(b, c),
        // then join(a, join(b, c)). A single table skips the loop and becomes the only entry.
        for (int i = oldFrom.size() - 1; i >= 1; i--) {
            final TableName left = (TableName) oldFrom.get(i-1);
            final boolean wrapRightInlineView = joinType == JoinType.LEFT || joinType == JoinType.RIGHT || joinType == JoinType.FULL;

            // Under LEFT, RIGHT or FULL, a right-hand inline view is wrapped in a new TableName
            // before it is joined.
            if (join.isInlineView() && wrapRightInlineView) {
                join = new TableName(null, join);
            }

            join = JoinBuilder.join(left, join, joinType, false, false, null);
        }

        final NodeList fromClause = new NodeList();
        fromClause.add(join);
        select.setFrom(fromClause);

        select.setWhere(whereClause);
    }
}
