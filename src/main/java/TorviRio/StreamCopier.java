package TorviRio;

import java.io.IOException;

/**
 * Raw Deflate coder over its input and output ports: forward compresses, else it decompresses.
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
		InputPort input = getInput(0);
		OutputPort output = getOutput(0);
		
		try {
			if (this.forward)
				copyIntoStream(input, output);
			else
				copyFromStream(input, output);
		}
		catch (IOException e) {
			// Any I/O failure in either direction is rethrown as a ProcessingException.
			throw new ProcessingException(e);
		}
	}
	
	private void copyIntoStream(InputPort input, OutputPort output) 
			throws IOException
	{
		// The wrapping stream is closed in finally, even if a read or write fails; that close may
		// also close the underlying output.
		EncodingOutputStream outStream = new EncodingOutputStream(output.getOutputStream());
		try {
			int count = 0;
			byte[] buffer = new byte[4096];
			// A read that returns 0 or less ends the copy.
			while ((count = input.read(buffer, 0, 4096)) > 0)
				outStream.write(buffer, 0, count);
		} finally {
			outStream.close();
		}
	}
	
	private void copyFromStream(InputPort input, OutputPort output) 
			throws IOException
	{
		DecodingInputStream inStream = new DecodingInputStream(input.getInputStream());
		try {
			int count = 0;
			byte[] buffer = new byte[4096];
			while ((count = inStream.read(buffer, 0, buffer.length)) > 0)
				output.write(buffer, 0, count);
		} finally {
			inStream.close();
		}
	}
}
