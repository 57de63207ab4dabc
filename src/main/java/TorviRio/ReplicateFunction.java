/*
 * Implements REPLICATE(value, count), which joins the text of value count times. A null value
 * gives an empty string. A count below 1, including a count converted to the default 0, gives
 * null. Example: ('ab', 3) gives "ababab".
 */
package TorviRio;

import java.sql.Types;

/**
 * 字符重复函数
 */
public class ReplicateFunction extends SqlFunction {
    public ReplicateFunction() {
        super("REPLICATE", Types.VARCHAR, 2, 2);
    }

    @Override
    public Object evaluate(final EvaluationContext context, final Object[] args) throws Exception {
        checkArguments(args);

        if (isNull(args[0])) {
            return "";
        }

        // Converted with 0 as the default, which leads to the null result below.
        final int repeatCount = converter.toInt(args[1], 0);
        if (repeatCount < 1) {
            return null;
        } else {
            final StringBuffer result = new StringBuffer();
            final String val = converter.toText(args[0], null);
            for (int i = 0; i < repeatCount; i++) {
                result.append(val);
            }

            return result.toString();
        }
    }
}
