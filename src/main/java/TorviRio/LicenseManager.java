package TorviRio;

/**
 * The licence state of this driver: no licence is installed, and nothing is granted.
 */
public class LicenseManager {

	private static final LicenseSettings settings = new LicenseSettings();

	public static String getLicense() {
		return "No license is installed.";
	}

	/**
	 * The serial number of the installed licence; the arrays (any may be null) would receive its
	 * state. With no licence installed there is no serial number to give.
	 */
	public static String getSerialNumber(boolean[] trial, boolean[] expired, int[] daysLeft) throws Exception {
		throw new Exception(getLicense());
	}

	public static LicenseSettings getSettings() {
		return settings;
	}
}
