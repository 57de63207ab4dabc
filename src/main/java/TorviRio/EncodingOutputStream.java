/*
 * Output stream that passes the bytes written to it to a BlockEncoder over a StreamWriter on the
 * target, with a block size of 65536 unless another is given. The stream is the encoder's
 * listener, so each block comes back through accept and the encoder writes it out; flushBuffer and
 * closeBuffer add no work.
 */
package TorviRio;

import java.io.IOException;
import java.io.OutputStream;

class EncodingOutputStream extends FilterStreamBase implements OutputListener
{
	public EncodingOutputStream(OutputStream target) throws IOException
	{
		this(target, 65536, null);
	}

	public EncodingOutputStream(OutputStream target, int blockSize, OutputListener listener) throws IOException
	{
		this.writer = new StreamWriter(target, listener);
		EncoderSettings settings = new EncoderSettings(blockSize);
		settings.setListener(this);
		this.encoder = new BlockEncoder(writer, settings);
		open = true;
	}
	
	@Override
	protected void flushBuffer() throws IOException
	{
	}
	
	@Override
	public void write(byte[] buffer, int offset, int length) throws IOException  
	{
		encoder.write(buffer, offset, length);
	}
	
	@Override
	protected void closeBuffer() throws IOException
	{
	}

	@Override
	public void accept(byte[] buffer, int offset, int length) throws IOException
	{
		// A write error of the target reaches the caller of write or close.
		encoder.writeBlock(buffer, length);
	}
}
