/*
 * Implements SMALLDATETIMEFROMPARTS(year, month, day, hour, minutes) with exactly five arguments.
 * Each part is converted to int and then range-checked, and a DateValue is built with seconds
 * fixed at 0.
 */
package TorviRio;

import java.sql.Types;

public class SmallDateTimeFromPartsFunction extends SqlFunction {
	public SmallDateTimeFromPartsFunction() {
		super("SMALLDATETIMEFROMPARTS", Types.TIMESTAMP, 5, 5);
	}

	@Override
	public Object evaluate(EvaluationContext context, Object[] parameters) throws Exception {
		super.checkArguments(parameters);

		// Each conversion has its own try block, so the error names the exact part that failed to
		// convert.
		int year;

		try {
			year = converter.toInt(parameters[0], 0);
		} catch(Exception e){
			throw SqlErrors.create("Function", SqlErrors.localize("Year is not a valid value."), new Object[0]);
		}

		int month;

		try {
			month = converter.toInt(parameters[1], 0);
		} catch (Exception e)  {
			throw SqlErrors.create("Function", SqlErrors.localize("Month is not a valid value."), new Object[0]);
		}

		int day;

		try {
			day = converter.toInt(parameters[2], 0);
		} catch (Exception e) {
			throw SqlErrors.create("Function", SqlErrors.localize("Day is not a valid value."), new Object[0]);
		}

		int hour;

		try {
			hour = converter.toInt(parameters[3], 0);
		} catch (Exception e) {
			throw SqlErrors.create("Function", SqlErrors.localize("Hour is not a valid value."), new Object[0]);
		}

		int minutes;

		try {
			minutes = converter.toInt(parameters[4], 0);
		} catch (Exception e) {
			throw SqlErrors.create("Function", SqlErrors.localize("Minutes is not a valid value."), new Object[0]);
		}

		// The year is bounded only below, and the day only to 1..31 regardless of month. A value
		// such as month 2 with day 31 reaches the DateValue constructor unchanged.
		if (year < 0)
			throw SqlErrors.create("Function", SqlErrors.localize("Year is not a valid value."), new Object[0]);

		if (month < 1 || month > 12)
			throw SqlErrors.create("Function", SqlErrors.localize("Month is not a valid value."), new Object[0]);

		if (day < 1 || day > 31)
			throw SqlErrors.create("Function", SqlErrors.localize("Day is not a valid value."), new Object[0]);

		if (hour < 0 || hour > 23)
			throw SqlErrors.create("Function", SqlErrors.localize("Hour is not a valid value."), new Object[0]);

		if (minutes < 0 || minutes > 59)
			throw SqlErrors.create("Function", SqlErrors.localize("Minutes is not a valid value."), new Object[0]);

		return new DateValue(year, month, day, hour, minutes, 0);
	}
}
