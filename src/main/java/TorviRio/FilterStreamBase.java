package TorviRio;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Output stream that writes through a block encoder into a StreamWriter. Closing finishes the
 * encoder, then closes the writer and its target.
 */
abstract class FilterStreamBase extends OutputStream
{
	protected StreamWriter writer;
	protected BlockEncoder encoder;
	protected boolean open;

	protected abstract void flushBuffer() throws IOException;

	protected abstract void closeBuffer() throws IOException;

	@Override
	public void write(int b) throws IOException
	{
		write(new byte[] { (byte) b }, 0, 1);
	}

	@Override
	public void flush() throws IOException
	{
		flushBuffer();
		writer.flush();
	}

	@Override
	public void close() throws IOException
	{
		// A second close does nothing, so the encoder is finished only once.
		if (!open)
			return;
		open = false;
		// The encoder finishes before the buffer closes, so its last bytes still reach the writer.
		encoder.finish();
		closeBuffer();
		writer.close();
	}
}
