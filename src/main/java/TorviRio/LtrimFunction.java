/*
 * Converts its single argument to a string and strips leading whitespace, returning a VARCHAR.
 */
package TorviRio;

import java.sql.Types;

/**
 * ltrim() 裁切左边的空白
 *
 */
public class LtrimFunction extends SqlFunction {

    public LtrimFunction() {
        super("LTRIM", Types.VARCHAR, 1, 1);
    }

    @Override
    public Object evaluate(EvaluationContext context, Object[] args) throws Exception {
        checkArgs(args);

        return StringUtils.ltrim(converter.asString(args[0], null));
    }
}
