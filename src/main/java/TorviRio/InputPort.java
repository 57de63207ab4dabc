/*
 * Wraps an InputStream so a coder reads through one object; read passes straight through and
 * returns -1 at the end of the stream.
 */
package TorviRio;

import java.io.IOException;
import java.io.InputStream;

/**
 * Input stream of a coder.
 */
class InputPort
{
	private final InputStream stream;

	public InputPort(InputStream stream)
	{
		this.stream = stream;
	}

	public InputStream getInputStream()
	{
		return stream;
	}

	public int read(byte[] buffer, int offset, int length) throws IOException
	{
		return stream.read(buffer, offset, length);
	}
}
