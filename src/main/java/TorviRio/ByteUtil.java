package TorviRio;

/**
 * Shared static byte-array helpers.
 */
public class ByteUtil {

    /**
     * DER length from the header (tag and length bytes) of headerLength bytes that ends at offset.
     */
    public static int readLength(byte[] data, int offset, int headerLength) {
        int first = data[offset - headerLength + 1] & 0xFF;
        if (first < 0x80) {
            return first;
        }
        int length = 0;
        for (int i = offset - headerLength + 2; i < offset; i++) {
            length = (length << 8) | (data[i] & 0xFF);
        }
        return length;
    }
}
