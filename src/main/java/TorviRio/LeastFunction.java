/*
 * Implements SQL LEAST over one or more arguments, keeping whichever value the context's comparer
 * ranks smaller. It returns null as soon as any argument after the first is null.
 */
package TorviRio;

public class LeastFunction extends SqlFunction {
    public LeastFunction() {
        super("LEAST", -99, 1, -1);
    }

    @Override
    public Object evaluate(final EvaluationContext context, final Object[] args) throws Exception {
        checkArguments(args);

        // A single argument comes back unchanged, even when it is null.
        if (args.length == 1) {
            return args[0];
        }

        Object least = args[0];
        final ValueComparer comparer = context.getComparer();
        for (int i = 1; i < args.length; i++) {
            if (isNull(args[i])) {
                return null;
            }

            // Example: (5, 3, 7) starts at 5, takes 3, and then keeps 3 against 7.
            if (comparer.compare(args[i], least, Operator.SMALLER)) {
                least = args[i];
            }
        }

        return least;
    }
}
