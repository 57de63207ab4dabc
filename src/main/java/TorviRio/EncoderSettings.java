package TorviRio;

/**
 * Size of the blocks an encoder hands out, and the listener they go to.
 */
class EncoderSettings
{
	/**
	 * Fixed for each instance. The listener starts null and can be replaced.
	 */
	final int blockSize;
	OutputListener listener;

	public EncoderSettings(int blockSize)
	{
		this.blockSize = blockSize;
	}

	public void setListener(OutputListener listener)
	{
		this.listener = listener;
	}
}
