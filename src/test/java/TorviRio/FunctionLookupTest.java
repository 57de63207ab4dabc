/*
 * Checks evaluation of named SQL functions through one static entry point. Arguments arrive as
 * plain objects (strings, BigDecimal, dates, bytes, null), names match without regard to case, and
 * results come back as strings, numbers, dates, byte arrays or null. Bad argument counts and types
 * raise CommandException with a fixed message, while values outside a function's domain give null.
 */
package TorviRio;

import static org.junit.jupiter.api.Assertions.*;

import java.math.BigDecimal;
import java.sql.Types;
import java.time.LocalDate;
import java.util.HexFormat;
import java.util.Locale;

import org.junit.jupiter.api.Test;

class FunctionLookupTest {
	/**
	 * A new EvaluationContext per call keeps calls from sharing state.
	 */
	private static Object call(String name, Object... args) throws Exception {
		return FunctionLookup.evaluate(new EvaluationContext(), name, args);
	}

	/**
	 * Returns the message of the expected CommandException so tests can compare its exact text.
	 */
	private static String error(String name, Object... args) {
		return assertThrows(CommandException.class, () -> call(name, args)).getMessage();
	}

	private static BigDecimal n(String s) {
		return new BigDecimal(s);
	}

	@Test
	void dispatchesByNameIgnoringCase() throws Exception {
		assertEquals("abc", call("left", "abcdef", n("3")));
		// A numeric string is accepted, and the result is the double's string form.
		assertEquals("1.0471975511965979", call("Acos", "0.5"));
		assertEquals("", call("NULLTOEMPTY", (Object) null));
		assertEquals("The function LEFT takes 2 arguments, not 1.", error("LEFT", "abc"));
		assertEquals("The function GREATEST takes at least 1 arguments, not 0.", error("GREATEST"));
		assertEquals("Unknown function: NOPE.", error("NOPE"));
		assertTrue(FunctionLookup.isFunction("quotename"));
		// GREATEST keeps the argument type, while LEFT and MAX report VARCHAR whatever the
		// argument type, matching MAX's string result below.
		assertEquals(Types.INTEGER, FunctionLookup.getSqlType("greatest", Types.INTEGER));
		assertEquals(Types.VARCHAR, FunctionLookup.getSqlType("LEFT", Types.INTEGER));
		assertEquals(Types.VARCHAR, FunctionLookup.getSqlType("max", Types.INTEGER));
	}

	@Test
	void formulaFunctions() throws Exception {
		assertEquals("1.2661036727794992", call("ACOS", "0.3"));
		// 2 lies outside the arc cosine domain of -1 to 1, so the result is null rather than an
		// error.
		assertNull(call("ACOS", "2"));
		assertEquals("You must set one parameter.", error("ACOS"));
		assertEquals("'x' is not a valid number.", error("ACOS", "x"));
		assertEquals("0.7853981633974483", call("ATAN", "1"));
		assertEquals("0.6420926159343308", call("COT", "1"));
		assertEquals("7.5", call("max", "3", "7.5", "2"));
		// The non-numeric "x" is skipped, leaving 3.
		assertEquals("3", call("max", "3", "x"));
		assertEquals("10", call("increment", "9"));
		// The second argument is the step, 1 when left out: 4.5 + 2 = 6.5.
		assertEquals("6.5", call("increment", "4.5", "2"));
	}

	@Test
	void textFunctions() throws Exception {
		// A count past the end returns the whole string.
		assertEquals("abc", call("LEFT", "abc", n("5")));
		assertNull(call("LEFT", null, n("1")));
		assertEquals("The count value requires a positive number.", error("LEFT", "abc", n("-1")));
		// Only leading spaces are removed.
		assertEquals("ab ", call("LTRIM", "  ab "));
		assertEquals("A", call("NCHAR", n("65")));
		assertNull(call("NCHAR", n("-1")));
		assertNull(call("NCHAR", (Object) null));
		// The closing bracket inside is doubled and square brackets are the default. "(" pairs
		// with ")", and an unsupported quote character gives null.
		assertEquals("[a]]b]", call("QUOTENAME", "a]b"));
		assertEquals("(a)", call("QUOTENAME", "a", "("));
		assertNull(call("QUOTENAME", "abc", "x"));
		assertEquals("ababab", call("REPLICATE", "ab", n("3")));
		// A count of 0 gives null, not an empty string.
		assertNull(call("REPLICATE", "ab", n("0")));
		// The prefix test ignores case and returns Integer 1 or 0.
		assertEquals(1, call("STARTSWITH", "Hello", "he"));
		assertEquals(0, call("STARTSWITH", "Hello", "lo"));
	}

	@Test
	void greatestAndLeastCompareByType() throws Exception {
		assertEquals(n("7"), call("GREATEST", n("3"), n("7"), n("5")));
		// Compared as text, "9" would beat "10". The numeric result shows the string is compared
		// as a number, and the BigDecimal itself is returned.
		assertEquals(n("10"), call("GREATEST", n("10"), "9"));
		// By code point "C" (0x43) sorts before "a" (0x61), so returning "a" shows the comparison
		// ignores case.
		assertEquals("a", call("LEAST", "b", "C", "a"));
		// The string date is the earlier value and comes back as that string.
		assertEquals("2023-12-31", call("LEAST", DateValue.parse("2024-01-02"), "2023-12-31"));
		// Any null argument makes the result null.
		assertNull(call("LEAST", n("1"), null));
		assertNull(call("GREATEST", (Object) null));
	}

	@Test
	void dateFunctions() throws Exception {
		Locale saved = Locale.getDefault();
		// The US locale fixes comma grouping and a dot decimal for the number patterns; the
		// finally block restores the default even when an assertion fails.
		Locale.setDefault(Locale.US);
		try {
			assertEquals("10/03/2024", call("FORMAT", "2024-03-10", "dd/MM/yyyy"));
			// With three arguments, the second parses the input and the third formats the output.
			assertEquals("2024-03-10", call("FORMAT", "10.03.2024", "dd.MM.yyyy", "yyyy-MM-dd"));
			assertEquals("1,234.50", call("FORMAT", "1234.5", "#,##0.00"));
			assertEquals("1,234.50", call("FORMAT", n("1234.5"), "#,##0.00"));
		} finally {
			Locale.setDefault(saved);
		}
		// Day 32 of 2011 is 1 February.
		assertEquals("2011-02-01", call("MAKEDATE", n("2011"), n("32")).toString());
		// The two-digit year 85 becomes 1985.
		assertEquals("1985-01-01", call("MAKEDATE", n("85"), n("1")).toString());
		// 9999 is not a leap year, so day 366 does not exist and null is returned.
		assertNull(call("MAKEDATE", n("9999"), n("366")));
		assertEquals(LocalDate.now().minusYears(1).toString(), call("LAST_YEAR").toString());
		assertEquals("2010-12-31 23:59:00", call("SMALLDATETIMEFROMPARTS", n("2010"), n("12"), n("31"), n("23"), n("59")).toString());
		assertEquals("Year is not a valid value.", error("SMALLDATETIMEFROMPARTS", "x", n("1"), n("1"), n("0"), n("0")));
		assertEquals("Month is not a valid value.", error("SMALLDATETIMEFROMPARTS", n("2010"), n("13"), n("1"), n("0"), n("0")));
	}

	@Test
	void hashAndTruncate() throws Exception {
		assertEquals("900150983cd24fb0d6963f7d28e17f72", HexFormat.of().formatHex((byte[]) call("HASHBYTES", "MD5", "abc")));
		// The lower-case name sha2_256 selects a 32-byte digest, and byte array input is accepted.
		assertEquals(32, ((byte[]) call("HASHBYTES", "sha2_256", "abc".getBytes())).length);
		// An unknown algorithm gives null rather than an error.
		assertNull(call("HASHBYTES", "nope", "abc"));
		assertTrue(error("HASHBYTES", "MD5", n("1")).startsWith("The parameter is not valid for function HASHBYTES."));
		// TRUNC cuts toward zero: 2.789 to two places is 2.78, not 2.79, and -2.789 with no places
		// is -2, not -3.
		assertEquals(n("2.78"), call("TRUNC", n("2.789"), n("2")));
		assertEquals(n("-2"), call("TRUNC", "-2.789"));
		assertEquals("The parameter is not a numeric.", error("TRUNC", "x"));
		// A Byte is refused like a non-numeric string.
		assertEquals("The parameter is not a numeric.", error("TRUNC", (byte) 1));
	}
}
