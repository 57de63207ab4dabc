package TorviRio;

import java.util.ArrayList;
import java.util.List;

/**
 * A segment: its tag, its data elements numbered from 0 after the tag, the definition it follows
 * and its position in the interchange.
 */
class Segment {
  private String tag;
  private final List<SegmentElement> elements = new ArrayList<>();
  private SegmentDefinition definition;
  private int position;

  public String getTag() {
    return this.tag;
  }

  public void setTag(String tag) {
    this.tag = tag;
  }

  public SegmentDefinition getDefinition() {
    return this.definition;
  }

  public void setDefinition(SegmentDefinition definition) {
    this.definition = definition;
  }

  public int getPosition() {
    return this.position;
  }

  public void setPosition(int position) {
    this.position = position;
  }

  /**
   * An element past the last one present reads as empty.
   */
  public SegmentElement getElement(int index) {
    // A fresh element that is not stored, so reading past the end never grows the segment.
    return (index < this.elements.size()) ? this.elements.get(index) : new SegmentElement();
  }

  public String getValue(int index) {
    return getElement(index).getValue();
  }

  public boolean hasValue(int index) {
    String value = getValue(index);
    // A missing element gives null, so both null and an empty value count as absent.
    return value != null && !value.isEmpty();
  }

  public void setValue(int element, int component, String value) {
    // Pads with empty elements, so setting element 3 on a two-element segment leaves element 2
    // empty.
    while (this.elements.size() <= element)
      this.elements.add(new SegmentElement()); 
    this.elements.get(element).setValue(component, value);
  }

  /**
   * The segment as text, with the release character before every service character in a value.
   */
  public String write(Delimiters d) {
    StringBuilder sb = new StringBuilder(this.tag);
    for (SegmentElement element : this.elements) {
      sb.append(d.getElementSeparator());
      for (int i = 0; i < element.getComponentCount(); i++) {
        if (i > 0)
          sb.append(d.getComponentSeparator()); 
        for (char c : element.getComponent(i).getValue().toCharArray()) {
          // A zero repetition separator means none is in use, so NUL characters are not escaped on
          // its account.
          if (c == d.getReleaseChar() || c == d.getElementSeparator() || c == d.getComponentSeparator() || c == d.getSegmentTerminator() || (c == d.getRepetitionSeparator() && c != '\000'))
            sb.append(d.getReleaseChar()); 
          sb.append(c);
        } 
      } 
    } 
    // A zero terminator means none is written.
    if (d.getSegmentTerminator() != '\000')
      sb.append(d.getSegmentTerminator()); 
    return sb.toString();
  }
}
