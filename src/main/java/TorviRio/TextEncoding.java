package TorviRio;

import java.nio.charset.Charset;

/**
 * A character set that turns bytes into text.
 */
class TextEncoding {
  private final Charset charset;
  
  TextEncoding(Charset charset) {
    this.charset = charset;
  }
  
  /**
   * Bytes that are not valid in the charset become its replacement character, not an error.
   */
  public String decode(byte[] bytes) {
    return new String(bytes, this.charset);
  }
}
