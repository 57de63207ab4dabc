package TorviRio;

import java.sql.Types;

/**
 * upper() upper-cases its argument
 *
 */
public class UpperFunction extends SqlFunction {

    /**
     * Exactly one argument, since min and max are both 1. The result is typed VARCHAR.
     */
    public UpperFunction() {
        super("UPPER", Types.VARCHAR, 1, 1);
    }

    @Override
    public Object evaluate(EvaluationContext context, Object[] args) throws Exception {
        // A wrong argument count is rejected before args[0] is read.
        checkArgs(args);

        // Upper-cased as LikeRewriter does with an UPPER(literal) pattern; SQL NULL gives NULL.
        return PlatformUtil.toUpper(converter.asString(args[0], null));
    }
}
