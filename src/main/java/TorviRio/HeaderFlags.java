/*
 * Header fields kept in a FieldBlock by index: 0 sequence, 1 length, 2 checksum, 3 timestamp, 4
 * compressed, 5 encrypted, 6 version, 9 signalled and 10 marked. The sequence, length and boolean
 * getters pass 0 or false as the fallback value, and checksum, timestamp, signalled and marked can
 * only be set. The constructor fills in length, marked and timestamp.
 */
package TorviRio;

class HeaderFlags extends FieldBlock {

    public long getSequence()
    {
        return readLong(getField(0), 0);
    }

    public long getLength()
    {
        return readLong(getField(1), 0);
    }

    public boolean isCompressed()
    {
        return readBoolean(getField(4), false);
    }

    public boolean isEncrypted()
    {
        return readBoolean(getField(5), false);
    }

    public int getVersion()
    {
        return decodeByte(getField(6));
    }

    public boolean isFinal()
    {
        // Reports whether the length field is present, not what it holds; the constructor always
        // sets it.
        return hasField(1);
    }

    public void setSequence(long value)
    {
        setField(encodeLong(value), 0);
    }

    public void setLength(long value)
    {
        setField(encodeLong(value), 1);
    }

    public void setChecksum(byte[] value)
    {
        setField(encodeBytes(value), 2);
    }

    public void setTimestamp(long value)
    {
        setField(encodeLong(value), 3);
    }

    public void setCompressed(boolean value)
    {
        setField(encodeBoolean(value), 4);
    }

    public void setEncrypted(boolean value)
    {
        setField(encodeBoolean(value), 5);
    }

    public void setVersion(int value)
    {
        setField(encodeInt(value), 6);
    }

    public void setSignalled(boolean value)
    {
        setField(encodeBoolean(value), 9);
    }

    public void setMarked(boolean value)
    {
        setField(encodeBoolean(value), 10);
    }

    public HeaderFlags()
    {
        setLength(asLong(INITIAL_LENGTH));
        encodeByte(192);
        setMarked(true);
        setTimestamp(0);
    }

    private static final long INITIAL_LENGTH = 20L;
}
