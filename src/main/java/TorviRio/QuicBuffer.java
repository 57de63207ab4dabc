package TorviRio;

import java.nio.ByteBuffer;

/**
 * Reads and writes the variable-length integers of RFC 9000 section 16: the two high bits of the
 * first byte give a length of 1, 2, 4 or 8 bytes.
 */
class QuicBuffer
{
  private final ByteBuffer buffer;
  
  public QuicBuffer(ByteBuffer buffer)
  {
    this.buffer = buffer;
  }
  
  public long readVarLong()
  {
    int first = buffer.get() & 0xFF;
    long value = first & 0x3F;
    // The prefix p asks for 2^p - 1 more bytes: p = 3 reads 7 more, 8 in all.
    for (int i = (1 << (first >> 6)) - 1; i > 0; i--)
      value = (value << 8) | (buffer.get() & 0xFF);
    return value;
  }
  
  public void writeVarInt(int value)
  {
    writeVarLong(value);
  }
  
  public void writeVarLong(long value)
  {
    // Uses the shortest form that fits: 300 is written as the two bytes 0x41 0x2C.
    if (value < 0x40)
      buffer.put((byte) value);
    else if (value < 0x4000)
      buffer.putShort((short) (0x4000 | value));
    else if (value < 0x40000000)
      buffer.putInt((int) (0x80000000L | value));
    else
      buffer.putLong(0xC000000000000000L | value);
  }
}
