/*
 * Evaluates ATAN on exactly one string argument, parsing it as a double and returning Math.atan of
 * it, in radians, as text.
 */
package TorviRio;

/**
 * Arc tangent computation
 */
public class AtanFunction extends FormulaFunctionBase
	implements StringFunction
{
	@Override
	public String evaluate(String[] values) 
				throws CommandException 
	{
		if (values.length != 1)
			throw FunctionErrors
				.create("ATAN", "You must set one parameter.", new Object[0]);
		// This single-slot array receives the parsed value from tryParseDouble.
		double[] parsedDouble = new double[1];
		if (!NumberHelper.tryParseDouble(values[0], parsedDouble))
		    NumberHelper.reportInvalidNumber("ATAN", values[0]);
		
		return Double.toString(Math.atan(parsedDouble[0]));
	}
}
