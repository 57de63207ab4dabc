package TorviRio;

/**
 * Shared static text helpers.
 */
public class StringUtils {
}
