/*
 * Holds a segment's tag, name and ordered element layouts; composites and simple elements share
 * one index sequence.
 */
package TorviRio;

import java.util.ArrayList;
import java.util.List;

/**
 * Layout of a segment: its tag, name and data elements in order.
 */
class SegmentDefinition {
  private String tag;
  private String name;
  private final List<ElementDefinition> elements = new ArrayList<>();

  public String getTag() {
    return this.tag;
  }

  public void setTag(String tag) {
    this.tag = tag;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void addComposite(String tag, boolean optional, String name) {
    this.elements.add(new CompositeDefinition(tag, optional, name));
  }

  public void addElement(String tag, int type, int minLength, int maxLength, boolean optional, String name) {
    this.elements.add(new ElementDefinition(tag, type, minLength, maxLength, optional, name));
  }

  public CompositeDefinition getComposite(int index) {
    // Throws ClassCastException if the entry at index was added through addElement rather than
    // addComposite.
    return (CompositeDefinition)this.elements.get(index);
  }

  public ElementDefinition getElement(int index) {
    return this.elements.get(index);
  }

  public int getElementCount() {
    return this.elements.size();
  }

  public void clear() {
    this.elements.clear();
  }
}
