/*
 * Holds the state that an EDI syntax keeps across segments and leaves tag lists, delimiter
 * reading, header handling and segment parsing to subclasses. Delimiters are created lazily: the
 * first getDelimiters call builds a default set through the subclass, and writeUnaFields can
 * install a different set. resetState drops both the delimiters and the message version, so later
 * calls start again from defaults.
 */
package TorviRio;

/**
 * An EDI syntax: its service segment tags (interchange, group and message header first), the
 * delimiters in use, defaulted by setDefaultDelimiters until a header sets them, and the message
 * version read from the last message header.
 */
abstract class EdiSyntax {
  /**
   * Index 0 holds the interchange header tag, 1 the group header tag and 2 the message header tag.
   * A subclass must fill at least three entries before the is...Header methods are called.
   */
  protected String[] segmentTags;
  private Delimiters delimiters;
  private String messageVersion;
  private boolean enabled;

  public abstract int getVersion();

  public abstract void setDefaultDelimiters(Delimiters delimiters);

  public abstract String readReleaseChar(Segment una);

  public abstract String readRepeatChar(Segment una);

  public abstract String readSegmentTerminator(Segment una);

  public abstract String readComponentSeparator(Segment una);

  public abstract void readMessageHeader(Segment header);

  public abstract SegmentDefinition getSegmentTable(String tag);

  public abstract Segment parse(SegmentReader r, String rawSegment) throws EngineException;

  public abstract String buildUnaString();

  public abstract void writeUnbHeader(Segment unb);

  public abstract void writeUngHeader(Segment ung);

  public abstract void writeMessageHeader(MessageSchema schema, String msgType, Segment header);

  public abstract void validateControlNumber(Segment segment);

  public Delimiters getDelimiters() {
    // A null value means no set exists yet, either after construction or after resetState, so
    // defaults are rebuilt here.
    if (this.delimiters == null) {
      this.delimiters = new Delimiters();
      setDefaultDelimiters(this.delimiters);
    } 
    return this.delimiters;
  }

  protected void writeUnaFields(Delimiters delimiters) {
    this.delimiters = delimiters;
  }

  public boolean isEnabled() {
    return this.enabled;
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  public String getMessageVersion() {
    return this.messageVersion;
  }

  public void setMessageVersion(String messageVersion) {
    this.messageVersion = messageVersion;
  }

  /**
   * Only the delimiters and message version are cleared. The enabled flag and segmentTags survive
   * a reset.
   */
  public void reset() {
    resetState();
  }

  public void resetState() {
    this.delimiters = null;
    this.messageVersion = null;
  }

  public boolean isInterchangeHeader(String tag) {
    return this.segmentTags[0].equals(tag);
  }

  public boolean isGroupHeader(String tag) {
    return this.segmentTags[1].equals(tag);
  }

  public boolean isMessageHeader(String tag) {
    return this.segmentTags[2].equals(tag);
  }
}
