/*
 * Returns the largest argument as a number, with unparseable arguments counting as 0; for 3, x and
 * -2 it gives 3, and with no arguments it gives 0.
 */
package TorviRio;

public class MaxFunction implements StringFunction
{
	@Override
	public String evaluate(String[] args, String[] originalArgs) throws CommandException 
	{
		double max = 0;
		for (int i = 0; i < args.length; i++)
		{
			double d = PlatformUtil.parseDouble(args[i], 0);
			if (i == 0) max = d; 
			else max = Math.max(max, d);
		}
		
		return PlatformUtil.formatDouble(max);
	}
}
