package TorviRio;

/**
 * Shared static byte-array helpers.
 */
public class ByteUtil {
}
