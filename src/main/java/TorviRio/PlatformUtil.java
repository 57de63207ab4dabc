package TorviRio;

/**
 * The text helpers of StringUtils under another name, with the platform lookups.
 */
public class PlatformUtil extends StringUtils {

	public static String getOsName() {
		return System.getProperty("os.name", "");
	}

	/**
	 * Whether osName belongs to the OS family: "Windows", "Mac" (Mac OS X, macOS) or "Unix" (Linux,
	 * AIX, SunOS, HP-UX, the BSDs).
	 */
	public static boolean matches(String family, String osName) {
		// Locale.ROOT keeps lower-casing the same whatever the default locale.
		String os = osName == null ? "" : osName.toLowerCase(java.util.Locale.ROOT);
		if ("Unix".equalsIgnoreCase(family)) {
			// Unix matches by substring, so "FreeBSD" matches "bsd"; the other families match by
			// prefix.
			for (String name : new String[] { "linux", "aix", "sunos", "solaris", "hp-ux", "bsd", "irix", "unix" })
				if (os.contains(name))
					return true;
			return false;
		}
		if ("Mac".equalsIgnoreCase(family))
			return os.startsWith("mac");
		// Windows and any other family match by lower-case prefix; a null family gives false.
		return family != null && os.startsWith(family.toLowerCase(java.util.Locale.ROOT));
	}
}
