/*
 * compare maps the sign of order to the operator. order tries numbers first, then dates, then
 * case-insensitive text.
 */
package TorviRio;

import java.math.BigDecimal;

/**
 * Compares two values with an order operator: numbers by value, dates by time, other values as
 * text ignoring case. Any comparison with null is false.
 */
public class ValueComparer {
	public boolean compare(Object left, Object right, Operator op) {
		if (left == null || right == null)
			return false;
		int c = order(left, right);
		switch (op) {
			case EQUAL: return c == 0;
			case NOT_EQUAL: return c != 0;
			case SMALLER: return c < 0;
			case SMALLER_EQUAL: return c <= 0;
			case BIGGER: return c > 0;
			case BIGGER_EQUAL: return c >= 0;
			// Only the six order operators are handled; any other throws.
			default: throw new IllegalArgumentException(op.text);
		}
	}

	static int order(Object a, Object b) {
		// This branch needs at least one real Number, and both sides must then parse. With 10 and
		// "9" it compares numerically, 10 > 9, where text would put "10" before "9". If "abc" is
		// on the other side, it moves on to the date or text checks.
		if (a instanceof Number || b instanceof Number) {
			BigDecimal x = number(a), y = number(b);
			if (x != null && y != null)
				return x.compareTo(y);
		}
		if (isDate(a) || isDate(b)) {
			// A text side is parsed with DateValue.parse; if it cannot be parsed, the comparison
			// falls back to text.
			Long x = millis(a), y = millis(b);
			if (x != null && y != null)
				return x.compareTo(y);
		}
		return a.toString().compareToIgnoreCase(b.toString());
	}

	private static BigDecimal number(Object o) {
		try {
			return new BigDecimal(o.toString().trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}

	private static boolean isDate(Object o) {
		return o instanceof DateValue || o instanceof java.util.Date;
	}

	private static Long millis(Object o) {
		if (o instanceof java.util.Date)
			return ((java.util.Date) o).getTime();
		try {
			return (o instanceof DateValue ? (DateValue) o : DateValue.parse(o.toString())).getMillis();
		} catch (RuntimeException e) {
			return null;
		}
	}
}
