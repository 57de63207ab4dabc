package TorviRio;

/**
 * Shared static text helpers.
 */
public class StringUtils {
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
