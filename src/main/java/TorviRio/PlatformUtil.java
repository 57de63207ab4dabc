package TorviRio;

/**
 * The text helpers of StringUtils under another name, with the platform lookups.
 */
public class PlatformUtil extends StringUtils {
}
