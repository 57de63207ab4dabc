package TorviRio;

import java.io.InputStream;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

/**
 * Reads raw Deflate data (no zlib header) inflated.
 */
class DecodingInputStream extends InflaterInputStream
{
	public DecodingInputStream(InputStream in)
	{
		// true is nowrap: no zlib header or checksum is read.
		super(in, new Inflater(true));
	}
}
