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

    /**
     * "true" (any case) or "1" is true, other text false, null or empty the default.
     */
    public static boolean toBoolean(String value, boolean defaultValue) {
        if (value == null || value.trim().isEmpty())
            return defaultValue;
        String v = value.trim();
        return v.equalsIgnoreCase("true") || v.equals("1");
    }
}
