package TorviRio;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

/**
 * Numbered fields kept as bytes, with helpers that turn values into field bytes (big-endian) and
 * back. A field that was never set reads as the given default.
 */
class FieldBlock {

    /**
     * Field numbers need not be contiguous; setting a number again replaces its bytes.
     */
    private final Map<Integer, byte[]> fields = new HashMap<>();

    public byte[] getField(int index)
    {
        return fields.get(index);
    }

    public void setField(byte[] value, int index)
    {
        // The array is stored as given, not copied.
        fields.put(index, value);
    }

    /**
     * Whether the field of that number has been set.
     */
    public boolean hasField(int index)
    {
        return fields.containsKey(index);
    }

    static byte[] encodeLong(long value)
    {
        return ByteBuffer.allocate(8).putLong(value).array();
    }

    static byte[] encodeInt(int value)
    {
        return ByteBuffer.allocate(4).putInt(value).array();
    }

    static byte[] encodeByte(int value)
    {
        return new byte[] { (byte) value };
    }

    static byte[] encodeBoolean(boolean value)
    {
        return encodeByte(value ? 1 : 0);
    }

    static byte[] encodeBytes(byte[] value)
    {
        // A copy, so later changes to the caller's array do not reach the field.
        return value.clone();
    }

    static long asLong(long value)
    {
        return value;
    }

    static long readLong(byte[] field, long defaultValue)
    {
        if (field == null)
            return defaultValue;
        long value = 0;
        // Big-endian: {0x01, 0x02} reads as 258. Any length is accepted; past eight bytes only the
        // last eight count.
        for (byte b : field)
            value = (value << 8) | (b & 0xFF);
        return value;
    }

    static boolean readBoolean(byte[] field, boolean defaultValue)
    {
        // Only the first byte counts; an empty array throws.
        return field == null ? defaultValue : field[0] != 0;
    }

    /**
     * The last byte of the field, which is the value written by encodeByte or by encodeInt below 256.
     */
    static int decodeByte(byte[] field)
    {
        // A missing field reads as 0. For encodeInt(300) this gives 44, the low byte.
        return field == null ? 0 : field[field.length - 1] & 0xFF;
    }
}
