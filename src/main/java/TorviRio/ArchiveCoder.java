package TorviRio;

import java.util.HashMap;
import java.util.Map;

/**
 * A 7z coder: its method id, numbered input and output streams, and code() that runs it.
 */
abstract class ArchiveCoder
{
	final long methodId;
	/**
	 * Ports are kept by index. Setting an index again replaces the earlier port, and an index
	 * never set reads as null.
	 */
	private final Map<Integer, InputPort> inputs = new HashMap<>();
	private final Map<Integer, OutputPort> outputs = new HashMap<>();

	public ArchiveCoder(long methodId)
	{
		this.methodId = methodId;
	}

	public abstract void code() throws ArchiveException;

	/**
	 * The coder properties stored with the folder; none by default.
	 */
	public void setProperties(byte[] properties)
	{
	}

	/**
	 * Any index is accepted; nothing checks it against the coder's stream count.
	 */
	public void setInput(int index, CoderInput source) throws ArchiveException
	{
		inputs.put(index, source);
	}

	public void setOutput(int index, CoderOutput target) throws ArchiveException
	{
		outputs.put(index, target);
	}

	public InputPort getInput(int index)
	{
		return inputs.get(index);
	}

	public OutputPort getOutput(int index)
	{
		return outputs.get(index);
	}
}
