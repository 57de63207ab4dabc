package TorviRio;

/**
 * Shared static text helpers.
 */
public class StringUtils {

	/**
	 * The system property, or def when it is not set.
	 */
	public static String getProperty(String name, String def) {
		return System.getProperty(name, def);
	}

	/**
	 * The class-path resource at the given absolute path, or null when there is none.
	 */
	public static java.net.URL loadResource(String path) {
		// A path without a leading "/" resolves relative to this class's package.
		return StringUtils.class.getResource(path);
	}

	public static boolean isEmpty(String s) {
		return s == null || s.isEmpty();
	}

	/** The same text, ignoring case. */
	public static boolean matches(String a, String b) {
		return equalsIgnoreCase(a, b);
	}

	public static boolean matchesAny(String[] values, String s) {
		return inArray(values, s, true);
	}

	public static String orDefault(String s, String def) {
		return isEmpty(s) ? def : s;
	}

	/** The integer in s, or def when s is empty or not an integer. */
	public static int toInt(String s, int def) {
		try {
			// Any runtime exception gives def, so null text, which throws on trim, does too. " 42
			// " gives 42.
			return Integer.parseInt(s.trim());
		} catch (RuntimeException e) {
			return def;
		}
	}

	public static String intToString(int i) {
		return Integer.toString(i);
	}

	public static String formatLong(long l) {
		return Long.toString(l);
	}

	public static boolean sameText(String a, String b) {
		return equalsIgnoreCase(a, b);
	}

	public static String fromBoolean(boolean b) {
		return b ? "true" : "false";
	}

	/** The parts between separators (the separator is plain text, not a pattern). */
	public static String[] split(String s, String separator) {
		// Limit -1 keeps trailing empty parts: "a,b," gives ["a","b",""].
		return s.split(java.util.regex.Pattern.quote(separator), -1);
	}

	public static String replace(String s, String target, String replacement) {
		return s.replace(target, replacement);
	}

	public static boolean containsText(String s, String part, boolean ignoreCase) {
		// A null s gives false.
		return s != null && (ignoreCase ? s.toLowerCase().contains(part.toLowerCase()) : s.contains(part));
	}

	/** Base64 of the text's UTF-8 bytes. */
	public static String base64Encode(String s) {
		return base64Encode(s.getBytes(java.nio.charset.StandardCharsets.UTF_8));
	}

	public static String base64Encode(byte[] b) {
		return java.util.Base64.getEncoder().encodeToString(b);
	}

	/** RFC 3986 percent-encoding of the text's UTF-8 bytes (unreserved characters kept). */
	public static String urlEncode(String s) {
		// URLEncoder does form encoding, so the replaces turn "a b*~" from "a+b*%7E" into
		// "a%20b%2A~". A literal "+" is already "%2B", so only spaces change. Null encodes as "".
		return java.net.URLEncoder.encode(s == null ? "" : s, java.nio.charset.StandardCharsets.UTF_8).replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
	}

	public static String base64EncodeText(String s) {
		return base64Encode(s);
	}

	public static String toText(byte[] b) {
		return new String(b, java.nio.charset.StandardCharsets.UTF_8);
	}

	public static String toStringValue(Object o) {
		return o == null ? null : o.toString();
	}

	public static String stackTraceOf(Throwable e) {
		java.io.StringWriter w = new java.io.StringWriter();
		e.printStackTrace(new java.io.PrintWriter(w));
		return w.toString();
	}

	/** Copies each setting into the record, keeping a value the record has unless overwrite. */
	public static void copyProperties(Settings from, DataRecord to, boolean overwrite) {
		// A null in the record counts as missing, so it is filled even without overwrite.
		for (String name : from.names())
			if (overwrite || to.get(name) == null)
				to.set(name, from.get(name));
	}

	public static String getMessage(Throwable e) {
		return exceptionMessage(e);
	}

	public static boolean isNullOrEmpty(String s) {
		return s == null || s.isEmpty();
	}

	public static boolean isBlank(String s) {
		return s == null || s.trim().isEmpty();
	}

	public static String defaultIfNull(String s, String def) {
		return s == null ? def : s;
	}

	public static boolean equalsIgnoreCase(String a, String b) {
		// Two nulls are equal; null and any text are not.
		return a == null ? b == null : a.equalsIgnoreCase(b);
	}

	public static String toUpper(String s) {
		// Locale.ROOT gives the same result under any default locale.
		return s == null ? null : s.toUpperCase(java.util.Locale.ROOT);
	}

	public static String exceptionMessage(Throwable e) {
		// Falls back to the class name when there is no message, so the result is never null.
		return e.getMessage() != null ? e.getMessage() : e.getClass().getName();
	}

	public static boolean inArray(String[] values, String value, boolean ignoreCase) {
		// A null entry matches only a null value.
		for (String v : values)
			if (ignoreCase ? equalsIgnoreCase(v, value) : java.util.Objects.equals(v, value))
				return true;
		return false;
	}

	/** Wraps in double quotes, doubling any inside. */
	public static String quote(String s) {
		// a"b gives "a""b".
		return "\"" + s.replace("\"", "\"\"") + "\"";
	}

	/**
	 * No separator goes before the first item. An empty iterable gives "", and null items appear
	 * as "null".
	 */
	public static String join(String separator, Iterable<?> items) {
		StringBuilder sb = new StringBuilder();
		String sep = "";
		for (Object item : items) {
			sb.append(sep).append(item);
			sep = separator;
		}
		return sb.toString();
	}

	/** true/yes/on/1 and false/no/off/0, ignoring case; anything else gives the default. */
	public static boolean toBoolean(String s, boolean def) {
		if (s == null)
			return def;
		// Trimmed and lower-cased with Locale.ROOT, so " YES " is true.
		switch (s.trim().toLowerCase(java.util.Locale.ROOT)) {
			case "true": case "yes": case "on": case "1": return true;
			case "false": case "no": case "off": case "0": return false;
			default: return def;
		}
	}

	/** Removes leading white space; null stays null. */
	public static String ltrim(String s) {
		// stripLeading removes Unicode white space, not only characters up to the space.
		return s == null ? null : s.stripLeading();
	}

	/** The text in Unicode normal form C. */
	public static String normalize(String s) {
		return java.text.Normalizer.normalize(s, java.text.Normalizer.Form.NFC);
	}

	public static byte[] toBytes(String s) {
		return s.getBytes(java.nio.charset.StandardCharsets.UTF_8);
	}

	/** The integer in s, or def when s is null or not an integer. */
	public static int parseInt(String s, int def) {
		try {
			return Integer.parseInt(s.trim());
		} catch (NullPointerException | NumberFormatException e) {
			return def;
		}
	}

	/** The number in s, or def when s is null or not a number. */
	public static double parseDouble(String s, double def) {
		try {
			// Double.parseDouble also takes "1e3", "NaN" and "Infinity".
			return Double.parseDouble(s.trim());
		} catch (NullPointerException | NumberFormatException e) {
			return def;
		}
	}

	/** The decimal in s, or def when s is null or not a number. */
	public static java.math.BigDecimal parseDecimal(String s, java.math.BigDecimal def) {
		try {
			// Exponent text such as "1E+3" is accepted, and the scale of the text is kept: "1.50"
			// stays 1.50.
			return new java.math.BigDecimal(s.trim());
		} catch (NullPointerException | NumberFormatException e) {
			return def;
		}
	}

	public static String formatDecimal(java.math.BigDecimal d) {
		// toPlainString avoids exponents: 1E+3 gives "1000".
		return d.toPlainString();
	}

	/** Plain decimal text without trailing zeros: 7.5 gives "7.5", 3.0 gives "3". */
	public static String formatDouble(double d) {
		// valueOf uses the shortest double text, so 0.1 gives "0.1". 100.0 strips to 1E+2 and
		// prints "100". NaN and infinities use Double.toString.
		return Double.isFinite(d) ? java.math.BigDecimal.valueOf(d).stripTrailingZeros().toPlainString() : Double.toString(d);
	}
}
