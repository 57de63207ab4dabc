package TorviRio;

import java.io.IOException;

/**
 * Helper component that copies data between its input and output ports.
 */
class StreamCopier extends PipelineComponent
{
	/**
	 * Fixed at construction; process() picks the copy direction from it on every run.
	 */
	private boolean forward = true;
	
	/**
	 * <code>forward</code> selects the direction: true copies the input into
	 * the wrapped output stream, false copies the wrapped input stream into the output.
	 */
	public StreamCopier(boolean forward)
	{
		super(262408L);
		this.forward = forward;
	}
	
	@Override
	public void process() throws ProcessingException
	{
		InputPort left = getInput(0);
		OutputPort right = getOutput(0);
		
		try {
			if (this.forward)
				copyIntoStream(left, right);
			else
				copyFromStream(left, right);
		}
		catch (IOException e) {
			// Any I/O failure in either direction is rethrown as a ProcessingException.
			throw new ProcessingException(e);
		}
	}
	
	private void copyIntoStream(InputPort left, OutputPort right) 
			throws IOException
	{
		// The wrapping stream is closed in finally, even if a read or write fails; that close may
		// also close the underlying output.
		EncodingOutputStream outStream = new EncodingOutputStream(right.getOutputStream());
		try {
			int bytesread = 0;
			byte[] tempBuffer = new byte[4096];
			// A read that returns 0 or less ends the copy.
			while ((bytesread = left.read(tempBuffer, 0, 4096)) > 0)
				outStream.write(tempBuffer, 0, bytesread);
		} finally {
			outStream.close();
		}
	}
	
	private void copyFromStream(InputPort left, OutputPort right) 
			throws IOException
	{
		DecodingInputStream inStream = new DecodingInputStream(left.getInputStream());
		try {
			int bytesread = 0;
			byte[] tempBuffer = new byte[4096];
			while ((bytesread = inStream.read(tempBuffer, 0, tempBuffer.length)) > 0)
				right.write(tempBuffer, 0, bytesread);
		} finally {
			inStream.close();
		}
	}
}
