package TorviRio;

/**
 * Shared static byte-array helpers.
 */
public class ByteUtil {

	/**
	 * Writes value little-endian into length bytes at offset; bytes past the eighth are zero.
	 */
	public static void writeLong(long value, byte[] buffer, int offset, int length) {
		for (int i = 0; i < length; i++)
			buffer[offset + i] = i < 8 ? (byte) (value >>> (8 * i)) : 0;
	}

	/**
	 * Reads length bytes at offset as a little-endian long; bytes past the eighth are ignored.
	 */
	public static long readLong(byte[] buffer, int offset, int length) {
		long value = 0;
		// Reads from the most significant byte down; length 0 gives 0.
		for (int i = Math.min(length, 8) - 1; i >= 0; i--)
			value = value << 8 | (buffer[offset + i] & 0xFF);
		return value;
	}

	/**
	 * A copy of the array, or null for null.
	 */
	public static byte[] copy(byte[] data) {
		return data == null ? null : data.clone();
	}

	/**
	 * DER length from the header (tag and length bytes) of headerLength bytes that ends at offset.
	 */
	public static int readLength(byte[] data, int offset, int headerLength) {
		// offset is just past the header. E.g. 30 82 01 00 ending at 4 with headerLength 4 reads
		// 0x82, then 0x0100 = 256.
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
