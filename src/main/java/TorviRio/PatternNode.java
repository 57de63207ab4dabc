package TorviRio;

/**
 * DER element whose entry is match and whose content hook is scan; typeCode is its tag.
 */
class PatternNode extends DerCore {
  int typeCode;
  
  boolean matched;
  
  @Override
  int getTag() {
    return this.typeCode;
  }
  
  @Override
  void setTag(int tag) {
    this.typeCode = tag;
  }
  
  public int match(byte[] s, int pos) {
    int result = decodeElement(s, pos);
    // Copies done after each match, so it reflects only the last match.
    this.matched = this.done;
    return result;
  }
  
  /**
   * Sends the content hook to scan, so a subclass overrides scan instead.
   */
  @Override
  int decodeBody(byte[] s, int pos) {
    return scan(s, pos);
  }
  
  protected int scan(byte[] s, int pos) {
    return super.decodeBody(s, pos);
  }
  
  protected int scanTail(byte[] s, int pos) {
    return endContent(s, pos);
  }
  
  public void writeTo(ByteWriter out) throws EngineException {
    encodeElement(out);
  }
}
