/*
 * Call setDelimiters and begin() before parse(), since parse reads both, then finish() to pass the
 * segment to the handler, if one is set. reset() clears the delimiters, definition and result, so
 * they must be set again before the next segment.
 */
package TorviRio;

/**
 * Splits one raw segment into its tag, elements and components at the delimiters, taking the
 * character after the release character as it is.
 */
class SegmentParser {
  private SegmentHandler handler;
  private Delimiters delimiters;
  private SegmentDefinition definition;
  private Segment result;

  public void setHandler(SegmentHandler handler) {
    this.handler = handler;
  }

  public void setDelimiters(Delimiters delimiters) {
    this.delimiters = delimiters;
  }

  public void setDefinition(SegmentDefinition definition) {
    this.definition = definition;
  }

  public void reset() {
    this.delimiters = null;
    this.definition = null;
    this.result = null;
  }

  public void begin() {
    this.result = new Segment();
  }

  public void parse(SegmentReader r, String raw) {
    Delimiters d = this.delimiters;
    this.result.setDefinition(this.definition);
    if (r != null)
      this.result.setPosition(r.getPosition()); 
    StringBuilder text = new StringBuilder();
    // -1 routes the text before the first element separator to the tag: with + and :, ABC+1:2+3
    // gives tag ABC, element 0 components 1 and 2, element 1 value 3.
    int element = -1;
    int component = 0;
    for (int i = 0; i < raw.length(); i++) {
      char c = raw.charAt(i);
      // A release character at the very end has nothing to escape, so it falls through and is kept
      // as text.
      if (c == d.getReleaseChar() && i + 1 < raw.length()) {
        text.append(raw.charAt(++i));
      } else if (c == d.getSegmentTerminator()) {
        break;
      } else if (c == d.getElementSeparator() || c == d.getComponentSeparator()) {
        store(element, component, text);
        if (c == d.getElementSeparator()) {
          element++;
          component = 0;
        } else {
          component++;
        } 
      } else {
        text.append(c);
      } 
    } 
    // This stores the last text, so a trailing separator leaves an empty value.
    store(element, component, text);
  }

  private void store(int element, int component, StringBuilder text) {
    if (element < 0) {
      this.result.setTag(text.toString());
    } else {
      this.result.setValue(element, component, text.toString());
    } 
    text.setLength(0);
  }

  public void finish() {
    if (this.handler != null)
      this.handler.handle(this.result); 
  }

  public Segment getResult() {
    return this.result;
  }
}
