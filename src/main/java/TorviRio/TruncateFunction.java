/*
 * Implements TRUNC(number [, places]). The first argument becomes a BigDecimal from a BigDecimal,
 * String, Double, Float, Long, Integer or Short. Any other type, or a string that does not parse,
 * raises a "Function" error. The value is then cut toward zero at the requested scale.
 */
package TorviRio;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.Types;

public class TruncateFunction extends SqlFunction {
    public TruncateFunction() {
        super("TRUNC", Types.DECIMAL, 1, 2);
    }

    @Override
    public Object evaluate(final EvaluationContext context, final Object[] args) throws Exception {
        checkArguments(args);

        if (isNull(args[0])) {
            return null;
        }

        // With no second argument, the value is truncated to a whole number.
        int decimalPlaces = 0;
        if (args.length > 1) {
            decimalPlaces = converter.toInt(args[1], 0);
        }

        BigDecimal val = null;

        if (args[0] instanceof BigDecimal) {
            val = (BigDecimal) args[0];
        } else if (args[0] instanceof String) {
            try {
                val = new BigDecimal((String) args[0]);
            } catch (NumberFormatException e) {
                throw Errors.newException("Function",
                        Errors.localize("The parameter is not a numeric."), new Object[0]);
            }
        } else if (args[0] instanceof Double) {
            // valueOf goes through Double.toString, so 0.1 becomes 0.1 rather than its full binary
            // expansion.
            val = BigDecimal.valueOf(((Double) args[0]).doubleValue());
        } else if (args[0] instanceof Float) {
            // Going through Float.toString keeps the short decimal form, as with Double.
            val = new BigDecimal(Float.toString(((Float) args[0]).floatValue()));
        } else if (args[0] instanceof Long) {
            val = new BigDecimal(((Long) args[0]).longValue());
        } else if (args[0] instanceof Integer) {
            val = new BigDecimal(((Integer) args[0]).intValue());
        } else if (args[0] instanceof Short) {
            val = new BigDecimal(((Short) args[0]).shortValue());
        } else {
            throw Errors.newException("Function",
                    Errors.localize("The parameter is not a numeric."), new Object[0]);
        }

        // RoundingMode.DOWN drops digits toward zero. For example, (12.789, 1) gives 12.7 and
        // (-12.789, 0) gives -12. A negative scale such as (1234.5, -2) gives 1.2E+3, that is
        // 1200.
        return val.setScale(decimalPlaces, RoundingMode.DOWN);
    }
}
