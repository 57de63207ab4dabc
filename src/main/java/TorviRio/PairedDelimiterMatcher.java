package TorviRio;

class PairedDelimiterMatcher extends PatternNode {
  PatternPart firstPart = new PatternPart();
  
  PatternPart secondPart = new PatternPart();
  
  public PairedDelimiterMatcher() {
    this.typeCode = 48;
  }
  
  @Override
  public void writeTo(ByteWriter o) throws EngineException {
    ByteWriter temp = new ByteWriter();
    this.firstPart.writeTo(temp);
    this.secondPart.writeTo(temp);
    temp.writeInt(this.typeCode);
    o.write(temp.toByteArray());
  }
  
  @Override
  protected int scan(byte[] s, int pos) {
    int newpos = this.firstPart.match(s, pos);
    if (!this.firstPart.matched)
      return newpos; 
    newpos = this.secondPart.match(s, newpos);
    if (!this.secondPart.matched)
      return newpos; 
    return scanTail(s, newpos);
  }
}
