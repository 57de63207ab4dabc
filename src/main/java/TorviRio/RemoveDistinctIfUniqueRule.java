/*
 * Optimizer rule of type RemoveDistinctIfColumnUnique: accepts defers to isApplicable, and apply
 * walks the node with a DistinctRemovalVisitor, adding any exception to the inherited errors list
 * instead of throwing.
 */
package TorviRio;

import java.util.List;

final class RemoveDistinctIfUniqueRule extends OptimizerRule {
    public RemoveDistinctIfUniqueRule(QueryContext context, List<Exception> exceptions) {
        super(OptimizationType.RemoveDistinctIfColumnUnique, context, exceptions);
    }

    @Override
    protected void apply(SqlNode node) {
        DistinctRemovalVisitor visitor = new DistinctRemovalVisitor(context);
        try {
            node.accept(visitor);
        } catch (Exception e) {
            errors.add(e);
        }
    }

    @Override
    protected boolean accepts(SqlNode node) {
        return isApplicable(node);
    }
}
