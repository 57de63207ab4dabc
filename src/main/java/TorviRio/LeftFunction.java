/*
 * SQL LEFT(text, count): returns the first count characters, or the whole text if it is shorter;
 * null arguments give null and a negative count throws.
 */
package TorviRio;

import java.sql.Types;

public class LeftFunction extends SqlFunction {
  public LeftFunction() {
    super("LEFT", Types.VARCHAR, 2, 2);
  }

  @Override
  public Object evaluate(EvaluationContext context, Object[] args) throws Exception {
    validateArgs(args);
    if (isNull(args[0]) || isNull(args[1]))
      return null; 
    String text = LeftFunction.converter.asString(args[0], null);
    int count = LeftFunction.converter.asInt(args[1], 0);
    if (count < 0)
      throw ErrorMessages.createException("Function", ErrorMessages.localize("The count value requires a positive number."), new Object[0]); 
    // LEFT('abc', 5) gives 'abc', and a count of 0 gives an empty string.
    return text.substring(0, Math.min(text.length(), count));
  }
}
