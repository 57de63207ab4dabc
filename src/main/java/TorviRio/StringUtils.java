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
}
