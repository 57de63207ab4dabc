/*
 * A pattern node whose two parts must match in sequence before the inherited tail scan runs;
 * writeTo serializes both parts, then the type code, as one block.
 */
package TorviRio;

class PairedDelimiterMatcher extends PatternNode {
  PatternPart firstPart = new PatternPart();
  
  PatternPart secondPart = new PatternPart();
  
  public PairedDelimiterMatcher() {
    this.typeCode = 48;
  }
  
  @Override
  public void writeTo(ByteWriter out) throws EngineException {
    ByteWriter content = new ByteWriter();
    this.firstPart.writeTo(content);
    this.secondPart.writeTo(content);
    content.writeInt(this.typeCode);
    out.write(content.toByteArray());
  }
  
  @Override
  protected int scan(byte[] s, int pos) {
    // If either part fails, the position it returned is passed back and the tail is not scanned.
    int newpos = this.firstPart.match(s, pos);
    if (!this.firstPart.matched)
      return newpos; 
    newpos = this.secondPart.match(s, newpos);
    if (!this.secondPart.matched)
      return newpos; 
    return scanTail(s, newpos);
  }
}
