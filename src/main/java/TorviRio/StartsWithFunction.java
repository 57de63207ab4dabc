/*
 * SQL STARTSWITH with two arguments: it returns 1 when the first text begins with the second,
 * comparing them upper-cased, and 0 otherwise or when either argument is null.
 */
package TorviRio;

import java.sql.Types;

public class StartsWithFunction extends SqlFunction
{
    public StartsWithFunction()
    {
        super("STARTSWITH", Types.INTEGER, 2, 2);
    }
    
    @Override
    public Object evaluate(EvaluationContext context, Object[] params) throws Exception
    {
        checkArguments(params);
        
        return isNull(params[0]) || isNull(params[1]) ? 0 : (converter.toText(params[0], "").toUpperCase().startsWith(converter.toText(params[1], "").toUpperCase()) ? 1 : 0);        
    }
}
