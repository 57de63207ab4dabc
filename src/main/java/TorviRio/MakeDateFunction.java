/*
 * Implements MAKEDATE(year, dayOfYear), returning the date day − 1 days after January 1 of the
 * year. It returns null for null or unparseable arguments, for day < 1, for a year outside
 * 0..9999, or when the result would pass 9999-12-31.
 */
package TorviRio;

import java.sql.Types;

public class MakeDateFunction extends SqlFunction {
	public MakeDateFunction() {
		super("MAKEDATE", Types.DATE, 2, 2);
	}

	@Override
	public Object evaluate(EvaluationContext context, Object[] parameters) throws Exception {
		super.checkArguments(parameters);

		if (!isNull(parameters[0]) && !isNull(parameters[1])) {
			int year = PlatformUtil.parseInt(parameters[0] + "", -1);
			int day = PlatformUtil.parseInt(parameters[1] + "", -1);

			if (day >= 1 && year >= 0 && year <= 9999) {
				// two-digit years: 0-69 map to 20xx, 70-99 to 19xx
				if (year < 70) {
					year += 2000;
				}

				if (year >= 70 && year <= 99) {
					year += 1900;
				}

				DateValue maxDate = new DateValue(9999, 12, 31);
				DateValue date = new DateValue(year, 1, 1);

				if (day - 1 > maxDate.diff(date, 0)) {
					return null;
				} else {
					date.addDays(day - 1);
					return date;
				}
			} else {
				return null;
			}
		} else {
			return null;
		}
	}
}
