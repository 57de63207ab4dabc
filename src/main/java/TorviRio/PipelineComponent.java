package TorviRio;

/**
 * ArchiveCoder whose work is done by process().
 */
abstract class PipelineComponent extends ArchiveCoder
{
	public PipelineComponent(long methodId)
	{
		super(methodId);
	}

	public abstract void process() throws ProcessingException;

	/**
	 * Runs process(); ProcessingException is an ArchiveException, so it passes through unchanged.
	 */
	@Override
	public void code() throws ArchiveException
	{
		process();
	}
}
