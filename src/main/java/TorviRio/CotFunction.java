/*
 * COT formula function: it parses the first argument as a double in radians and returns cos
 * divided by sin as text, ignoring any extra arguments.
 */
package TorviRio;

public class CotFunction extends FormulaFunctionBase implements StringFunction 
{
	@Override
	public String evaluate(String[] args) throws CommandException 
	{
		if (args.length < 1) throw FunctionErrors.create("COT", "You must set one parameter.", new Object[0]);
		
		double[] value = new double[1];
		if (!NumberHelper.tryParseDouble(args[0], value))
		{
			NumberHelper.reportInvalidNumber("COT", args[0]);
		}
		
		return "" + Math.cos(value[0]) / Math.sin(value[0]);
	}
}
