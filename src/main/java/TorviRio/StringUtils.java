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
		return StringUtils.class.getResource(path);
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
		return a == null ? b == null : a.equalsIgnoreCase(b);
	}

	public static String toUpper(String s) {
		return s == null ? null : s.toUpperCase(java.util.Locale.ROOT);
	}

	public static String exceptionMessage(Throwable e) {
		return e.getMessage() != null ? e.getMessage() : e.getClass().getName();
	}

	public static boolean inArray(String[] values, String value, boolean ignoreCase) {
		for (String v : values)
			if (ignoreCase ? equalsIgnoreCase(v, value) : java.util.Objects.equals(v, value))
				return true;
		return false;
	}

	/** Wraps in double quotes, doubling any inside. */
	public static String quote(String s) {
		return "\"" + s.replace("\"", "\"\"") + "\"";
	}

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
		switch (s.trim().toLowerCase(java.util.Locale.ROOT)) {
			case "true": case "yes": case "on": case "1": return true;
			case "false": case "no": case "off": case "0": return false;
			default: return def;
		}
	}
}
