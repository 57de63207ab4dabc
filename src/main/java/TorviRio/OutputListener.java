package TorviRio;

import java.io.IOException;

/**
 * Receives ranges of bytes as they are produced.
 */
interface OutputListener
{
	/**
	 * Only bytes offset through offset+length-1 of buffer belong to this call.
	 */
	void accept(byte[] buffer, int offset, int length) throws IOException;
}
