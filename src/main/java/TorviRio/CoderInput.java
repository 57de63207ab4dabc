package TorviRio;

import java.io.InputStream;

/**
 * InputPort under the name archive coders use.
 */
class CoderInput extends InputPort
{
	public CoderInput(InputStream stream)
	{
		super(stream);
	}

	/**
	 * The same stream as getInputStream, under the name the coders use.
	 */
	public InputStream getStream()
	{
		return getInputStream();
	}
}
