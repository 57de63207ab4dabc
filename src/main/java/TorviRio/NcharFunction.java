/*
 * SQL NCHAR: turns one integer argument into a one-character string, so 65 gives A; a null
 * argument, or a value outside 0 to Character.MAX_VALUE, gives null.
 */
package TorviRio;

import java.sql.Types;

public class NcharFunction extends SqlFunction
{    
    public NcharFunction()
    {
        super("NCHAR", Types.VARCHAR, 1, 1);        
    }
    
    @Override
    public Object evaluate(EvaluationContext context, Object[] params) throws Exception
    {
        checkArguments(params);
        
        if (isNull(params[0])) return null;
        
        int codePoint = converter.toInt(params[0], -1);
        if (codePoint < 0 || codePoint > Character.MAX_VALUE)
        {
            return null;
        }
        
        return String.valueOf((char) codePoint);
    }
}
