package TorviRio;

/**
 * Receives ranges of bytes as they are produced.
 */
interface OutputListener
{
	void accept(byte[] buffer, int offset, int length);
}
