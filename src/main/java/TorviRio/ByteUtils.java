package TorviRio;

/**
 * ByteUtil under another name.
 */
public class ByteUtils extends ByteUtil {
}
