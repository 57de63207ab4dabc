/*
 * Decodes an LZMA2 stream from the coder input to the coder output through the xz library's
 * LZMA2InputStream, with the dictionary size taken from one property byte. setProperties, setInput
 * and setOutput must all run before code.
 */
package TorviRio;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import org.tukaani.xz.LZMA2InputStream;

class Lzma2Decoder
  extends ArchiveCoder
{
  private InputStream input;
  private OutputStream output;
  private byte[] props;
  
  public Lzma2Decoder()
  {
    super(33L);
  }
  
  @Override
  public void code()
    throws ArchiveException
  {
    try
    {
      // Exactly one property byte with an unsigned value of at most 37 is accepted.
      if ((props.length != 1) || ((props[0] & 0xFF) > 37)) {
        throw new UnsupportedPropertiesException("Unsupported LZMA2 properties");
      }
      // Dictionary size encoded in the single property byte
      int dictSize = (0x2 | props[0] & 0x1) << (props[0] >>> 1) + 11;
      LZMA2InputStream stream = new LZMA2InputStream(input, dictSize);
      int bufferSize = 1048576;
      byte[] buffer = new byte[bufferSize];
      // Copies in 1 MiB chunks until read returns -1 or 0, then flushes; an IOException becomes an
      // ArchiveException.
      for (;;)
      {
        int read = stream.read(buffer, 0, bufferSize);
        if (read <= 0) {
          break;
        }
        output.write(buffer, 0, read);
      }
      output.flush();
    }
    catch (IOException e)
    {
      throw new ArchiveException(e);
    }
  }
  
  @Override
  public void setProperties(byte[] properties)
  {
    props = properties;
  }
  
  @Override
  public void setInput(int index, CoderInput source)
    throws ArchiveException
  {
    super.setInput(index, source);
    input = source.getStream();
  }
  
  @Override
  public void setOutput(int index, CoderOutput target)
    throws ArchiveException
  {
    super.setOutput(index, target);
    output = target.getStream();
  }
}
