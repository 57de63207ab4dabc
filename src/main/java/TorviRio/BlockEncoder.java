package TorviRio;

import java.io.IOException;
import java.util.zip.Deflater;

/**
 * Raw Deflate encoder: each compressed block goes to the settings' listener from offset 0, and
 * writeBlock passes a block on to the writer.
 */
class BlockEncoder
{
	private final StreamWriter writer;
	private final EncoderSettings settings;
	/**
	 * nowrap true gives raw Deflate, with no zlib header or checksum.
	 */
	private final Deflater deflater = new Deflater(Deflater.DEFAULT_COMPRESSION, true);
	private final byte[] block;

	public BlockEncoder(StreamWriter writer, EncoderSettings settings)
	{
		this.writer = writer;
		this.settings = settings;
		this.block = new byte[settings.blockSize];
	}

	public void write(byte[] buffer, int offset, int length) throws IOException
	{
		deflater.setInput(buffer, offset, length);
		// Drains until the deflater wants more input. The listener's bytes sit in block, which the
		// next emit overwrites.
		while (!deflater.needsInput())
			emit();
	}

	public void finish() throws IOException
	{
		deflater.finish();
		while (!deflater.finished())
			emit();
		// end frees the deflater's native memory; this encoder cannot write after finish.
		deflater.end();
	}

	public void writeBlock(byte[] buffer, int length) throws IOException
	{
		writer.write(buffer, 0, length);
	}

	private void emit() throws IOException
	{
		int length = deflater.deflate(block);
		if (length > 0)
			settings.listener.accept(block, 0, length);
	}
}
