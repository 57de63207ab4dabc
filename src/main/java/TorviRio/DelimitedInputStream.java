/*
 * Reads a wrapped stream through a refillable byte buffer and splits it at a delimiter byte
 * sequence. Read methods return bytes up to the next delimiter, then return -2 once while skipping
 * the delimiter, then continue with the next section. findNextDelimiter keeps nextMatch and
 * scanLimit in step with position and bufferEnd. fill and grow move unread bytes to the front and
 * top the buffer up, and each refill is followed by a new search. setDelimiter can swap the
 * delimiter mid-stream, and readString, readBytes and drainToDelimiter consume one section up to
 * -2 or end of input.
 */
package TorviRio;

import java.io.IOException;
import java.io.InputStream;

class DelimitedInputStream extends InputStream {
  private InputStream source;
  
  private boolean sourceOpen = true;
  
  /**
   * Byte sequence that ends a section, searched for from position up to bufferEnd.
   */
  private byte[] delimiter;
  
  /**
   * Capacity of buffer; grow raises it so that a large read plus one delimiter fits.
   */
  private int bufferSize = 20000;
  
  /**
   * Total bytes taken from source so far, including bytes still waiting unread in buffer.
   */
  private int totalRead = 0;
  
  private int position = 0;
  
  /**
   * Buffer index where the next delimiter starts; a value past bufferEnd means no delimiter was
   * found in the buffered bytes.
   */
  private int nextMatch = this.bufferSize + 1;
  
  /**
   * First index at which a delimiter would run past bufferEnd, so reads refill there rather than
   * hand out bytes that might begin a split delimiter.
   */
  private int scanLimit = 0;
  
  private int bufferEnd = 0;
  
  private byte[] buffer = new byte[this.bufferSize];
  
  /**
   * Set by fill or grow when the source throws; each later read rethrows it.
   */
  IOException error = null;
  
  private boolean delimiterHit = false;
  
  /**
   * When true, a match only counts if a hyphen, CR, LF, space or tab follows it.
   */
  private boolean checkTrailing = false;
  
  DelimitedInputStream(InputStream source, byte[] delimiter) {
    this.source = source;
    this.delimiter = delimiter;
  }
  
  private void findNextDelimiter() {
    // With bufferEnd 20000 and a 4-byte delimiter, scanLimit is 19997, the first start index that
    // could not hold the whole delimiter.
    this.scanLimit = this.bufferEnd - this.delimiter.length + 1;
    int next = this.position;
    while (true) {
      next = ByteArrayBuilder.indexOf(this.buffer, this.delimiter, next, this.bufferEnd);
      // Without trailing checks, with no match, or with no array byte after the match, the first
      // match found is taken.
      if (!this.checkTrailing || next == -1 || this.buffer.length <= next + this.delimiter.length)
        break; 
      byte trailer = this.buffer[next + this.delimiter.length];
      if (trailer == 45 || trailer == 13 || trailer == 10 || trailer == 32 || trailer == 9)
        break; 
      // A match followed by any other byte is rejected and the search resumes after it.
      next += this.delimiter.length;
    } 
    // bufferEnd + 1 marks no match, so position never equals it while bytes remain.
    this.nextMatch = (next != -1) ? next : (this.bufferEnd + 1);
  }
  
  public void setCheckTrailing(boolean trailing) {
    this.checkTrailing = trailing;
  }
  
  public void setDelimiter(byte[] delim) {
    this.delimiterHit = false;
    this.delimiter = delim;
    // Refill first when the unread bytes are shorter than the new delimiter, so a match at
    // position can be seen.
    if (this.position + this.delimiter.length > this.bufferEnd)
      fill(); 
    findNextDelimiter();
  }
  
  private void fill() {
    // Unread bytes between position and bufferEnd move to the front, and the rest of the array is
    // refilled from the source.
    int retained = this.bufferEnd - this.position;
    System.arraycopy(this.buffer, this.position, this.buffer, 0, retained);
    // scanLimit shifts with the data; every caller follows fill with findNextDelimiter, which
    // recomputes it along with nextMatch.
    this.scanLimit -= this.position;
    this.position = 0;
    try {
      int count = this.source.read(this.buffer, retained, this.bufferSize - retained);
      // A -1 from the source marks end of input; from then on reads skip delimiter checks and
      // return what is still buffered.
      this.sourceOpen = (count != -1);
      if (!this.sourceOpen)
        count = 0; 
      this.bufferEnd = retained + count;
      this.totalRead += count;
    } catch (IOException ioe) {
      this.error = ioe;
    } 
  }
  
  /**
   * Replaces the buffer with one of len bytes, keeps the unread bytes at its start and reads into
   * the rest.
   */
  private void grow(int len) {
    int retained = this.bufferEnd - this.position;
    byte[] oldBuf = this.buffer;
    this.bufferSize = len;
    this.buffer = new byte[len];
    System.arraycopy(oldBuf, this.position, this.buffer, 0, retained);
    this.position = 0;
    try {
      int count = this.source.read(this.buffer, retained, len - retained);
      this.sourceOpen = (count != -1);
      if (!this.sourceOpen)
        count = 0; 
      this.bufferEnd = retained + count;
      this.totalRead += count;
    } catch (IOException ioe) {
      this.error = ioe;
    } 
  }
  
  @Override
  public int read() throws IOException {
    if (this.error != null)
      throw this.error; 
    // After the source ends, buffered bytes are returned as they are, and -1 follows them.
    if (!this.sourceOpen)
      return (this.position < this.bufferEnd) ? (this.buffer[this.position++] & 0xFF) : -1; 
    // At a delimiter the read consumes its bytes, searches for the next one and returns -2 instead
    // of data.
    if (this.position == this.nextMatch) {
      this.position += this.delimiter.length;
      findNextDelimiter();
      this.delimiterHit = true;
      return -2;
    } 
    // Near the buffer end a delimiter might be split, so refill, search again and retry.
    if (this.position >= this.scanLimit) {
      fill();
      findNextDelimiter();
      return read();
    } 
    return this.buffer[this.position++] & 0xFF;
  }
  
  @Override
  public int read(byte[] buf, int offset, int len) throws IOException {
    if (this.error != null)
      throw this.error; 
    if (!this.sourceOpen) {
      int readlen = (len < this.bufferEnd - this.position) ? len : (this.bufferEnd - this.position);
      if (readlen == 0)
        return -1; 
      System.arraycopy(this.buffer, this.position, buf, offset, readlen);
      this.position += readlen;
      return readlen;
    } 
    if (this.position == this.nextMatch) {
      this.position += this.delimiter.length;
      findNextDelimiter();
      this.delimiterHit = true;
      return -2;
    } 
    // A request that would reach a delimiter gets only the bytes before it: position 10, nextMatch
    // 25 and len 100 return 15 bytes, and the next call returns -2.
    if (this.position + len >= this.nextMatch && this.nextMatch < this.bufferEnd) {
      int hitlen = this.nextMatch - this.position;
      System.arraycopy(this.buffer, this.position, buf, offset, hitlen);
      this.position = this.nextMatch;
      return hitlen;
    } 
    // A request longer than the buffered data plus one delimiter enlarges the buffer to len plus
    // the delimiter length before retrying.
    if (this.position + len + this.delimiter.length > this.bufferEnd) {
      grow(len + this.delimiter.length);
      findNextDelimiter();
      return read(buf, offset, len);
    } 
    if (this.position + len > this.scanLimit) {
      fill();
      findNextDelimiter();
      return read(buf, offset, len);
    } 
    System.arraycopy(this.buffer, this.position, buf, offset, len);
    this.position += len;
    return len;
  }
  
  /**
   * Collects bytes until -2 (a delimiter) or -1 (end of input) and decodes them; an I/O failure
   * becomes an EngineException.
   */
  public String readString(TextEncoding encoding) throws EngineException {
    byte[] buf = new byte[20000];
    ByteArrayBuilder b = new ByteArrayBuilder();
    try {
      int count;
      while ((count = read(buf)) >= 0)
        b.append(buf, 0, count); 
      return encoding.decode(b.toByteArray());
    } catch (IOException ex) {
      throw new EngineException(ex);
    } 
  }
  
  public byte[] readBytes() throws EngineException {
    byte[] buf = new byte[20000];
    ByteArrayBuilder b = new ByteArrayBuilder();
    try {
      int count;
      while ((count = read(buf)) >= 0)
        b.append(buf, 0, count); 
      return b.toByteArray();
    } catch (IOException ex) {
      throw new EngineException(ex);
    } 
  }
  
  /**
   * Offset in the source of the next byte to return: with 20000 bytes read, bufferEnd 20000 and
   * position 500 it gives 500.
   */
  long getBytesRead() {
    return this.totalRead - (this.bufferEnd - this.position);
  }
  
  /**
   * Counts every byte taken from the source, including buffered bytes not yet returned.
   */
  long getStreamOffset() {
    return this.totalRead;
  }
  
  /**
   * Discards the rest of the current section; true when it stopped at a delimiter, false at end of
   * input.
   */
  boolean drainToDelimiter() throws EngineException {
    byte[] buf = new byte[20000];
    try {
      int count;
      while ((count = read(buf)) >= 0);
      return (count == -2);
    } catch (IOException ex) {
      throw new EngineException(305, "Could not read file.");
    } 
  }
  
  @Override
  public void close() throws IOException {
    this.source.close();
  }
}
