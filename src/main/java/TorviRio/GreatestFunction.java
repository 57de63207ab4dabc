/*
 * Returns the largest argument by the context's comparer, keeping the earlier value on ties. A
 * single argument comes back unchanged, and (3, 7, 5) gives 7.
 */
package TorviRio;

/**
 * greatest 取较大值
 *
 */
public class GreatestFunction extends SqlFunction {

    public GreatestFunction() {
        super("GREATEST", -99, 1, -1);
    }

    @Override
    public Object evaluate(EvaluationContext context, Object[] args) throws Exception {
        checkArgs(args);

        if (args.length == 1) {
            return args[0];
        }

        Object result = args[0];

        ValueComparer comparer = context.getComparer();

        for (int i = 1; i < args.length; i++) {
            Object value = args[i];
            // A null in any position after the first makes the whole result null.
            if (isNull(value)) {
                return null;
            }
            if (comparer.compare(value, result, Operator.BIGGER)) {
                result = value;
            }
        }

        return result;
    }
}
