package TorviRio;

import java.io.OutputStream;

/**
 * OutputPort under the name archive coders use.
 */
class CoderOutput extends OutputPort
{
	public CoderOutput(OutputStream stream)
	{
		super(stream);
	}

	/**
	 * The same stream as getOutputStream, under the name the coders use.
	 */
	public OutputStream getStream()
	{
		return getOutputStream();
	}
}
