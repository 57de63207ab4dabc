package TorviRio;

public class CotFunction extends FormulaFunctionBase implements StringFunction 
{
	@Override
	public String evaluate(String[] args) throws CommandException 
	{
		// Extra arguments are ignored; only the first is used.
		if (args.length < 1) throw FunctionErrors.create("COT", "You must set one parameter.", new Object[0]);
		
		double[] result = new double[1];
		if (!NumberHelper.tryParseDouble(args[0], result))
		{
			NumberHelper.reportInvalidNumber("COT", args[0]);
		}
		
		// Computed as cos/sin, so an argument of 0 gives Infinity rather than an error.
		return "" + Math.cos(result[0]) / Math.sin(result[0]);
	}
}
