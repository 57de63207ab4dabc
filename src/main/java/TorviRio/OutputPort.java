/*
 * Wraps an OutputStream for a coder: write passes each byte range straight to the stream, and
 * getOutputStream hands out that same stream.
 */
package TorviRio;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Output stream of a coder.
 */
class OutputPort
{
	private final OutputStream stream;

	public OutputPort(OutputStream stream)
	{
		this.stream = stream;
	}

	public OutputStream getOutputStream()
	{
		return stream;
	}

	public void write(byte[] buffer, int offset, int length) throws IOException
	{
		stream.write(buffer, offset, length);
	}
}
