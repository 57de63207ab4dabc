package TorviRio;

import java.util.ArrayList;
import java.util.List;

/**
 * A data element of a segment: its components, the first of which is its value.
 */
class SegmentElement {
  private final List<ElementComponent> components = new ArrayList<>();

  public int getComponentCount() {
    return this.components.size();
  }

  public ElementComponent getComponent(int index) {
    return this.components.get(index);
  }

  public String getValue() {
    // null when no component was ever set, as distinct from an empty value.
    return this.components.isEmpty() ? null : this.components.get(0).getValue();
  }

  public void setValue(int component, String value) {
    // Pads with empty components, so any component index can be set.
    while (this.components.size() <= component)
      this.components.add(new ElementComponent()); 
    this.components.get(component).setValue(value);
  }
}
