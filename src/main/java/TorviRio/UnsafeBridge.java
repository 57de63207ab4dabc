package TorviRio;

/**
 * Both methods delegate to ByteUtil with unchanged offset and length arguments.
 */
class UnsafeBridge extends LongCodec {
	@Override
	public void write(long inputBuffer, byte[] outputBuffer, int outputOffset, int length) {
		ByteUtil.writeLong(inputBuffer, outputBuffer, outputOffset, length);
	}

	@Override
	public long read(byte[] buffer, int bufferOffset, int length) {
		return ByteUtil.readLong(buffer, bufferOffset, length);
	}
}
