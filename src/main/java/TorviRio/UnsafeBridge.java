/*
 * A LongCodec that hands reading and writing a long of the given byte length at an offset to
 * ByteUtil.
 */
package TorviRio;

class UnsafeBridge extends LongCodec {
	@Override
	public void write(long value, byte[] buffer, int offset, int length) {
		ByteUtil.writeLong(value, buffer, offset, length);
	}

	@Override
	public long read(byte[] buffer, int offset, int length) {
		return ByteUtil.readLong(buffer, offset, length);
	}
}
