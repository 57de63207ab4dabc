package TorviRio;

/**
 * Writes a long into, and reads it back from, a given number of bytes of an array.
 */
abstract class LongCodec {
	public abstract void write(long value, byte[] buffer, int offset, int length);

	public abstract long read(byte[] buffer, int offset, int length);
}
