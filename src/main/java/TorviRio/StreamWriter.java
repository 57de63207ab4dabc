package TorviRio;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes to a target stream and shows each written range to a listener, if there is one.
 */
class StreamWriter
{
	private final OutputStream target;
	private final OutputListener listener;

	public StreamWriter(OutputStream target, OutputListener listener)
	{
		this.target = target;
		this.listener = listener;
	}

	public void write(byte[] buffer, int offset, int length) throws IOException
	{
		// The target is written first, so the listener sees only bytes the target accepted; a
		// throwing write is never shown.
		target.write(buffer, offset, length);
		if (listener != null)
			listener.accept(buffer, offset, length);
	}

	/**
	 * flush and close touch only the target; the listener is not told.
	 */
	public void flush() throws IOException
	{
		target.flush();
	}

	public void close() throws IOException
	{
		target.close();
	}
}
