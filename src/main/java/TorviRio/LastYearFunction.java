/*
 * Implements LAST_YEAR, which returns the current date moved back one year as a TIMESTAMP value,
 * built from the year, month and day only.
 */
package TorviRio;

import java.sql.Types;

public class LastYearFunction extends SqlFunction {
	public LastYearFunction()
	{
		super("LAST_YEAR", Types.TIMESTAMP, 0, 0);
	}
	
	@Override
	public Object evaluate(EvaluationContext context, Object[] args)
			throws Exception
	{
		checkArguments(args);
		DateValue now = DateValue.now();
		DateValue lastYear = new DateValue(now.getYear(), now.getMonth(), now.getDay());
		lastYear.addYears(-1);
		
		return lastYear;
	}
}
