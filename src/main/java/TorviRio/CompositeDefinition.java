/*
 * Holds the layout of a composite element and its components in order. The composite itself is
 * built with a zero type and zero lengths; its components are added one by one and read back by
 * position.
 */
package TorviRio;

import java.util.ArrayList;
import java.util.List;

/**
 * Layout of a composite data element: its components in order.
 */
class CompositeDefinition extends ElementDefinition {
  private final List<ElementDefinition> components = new ArrayList<>();

  CompositeDefinition(String tag, boolean optional, String name) {
    super(tag, 0, 0, 0, optional, name);
  }

  /**
   * Each component gets a null tag, so it can be found only by its index in the list.
   */
  public void addComponent(int type, int minLength, int maxLength, boolean optional, String name) {
    this.components.add(new ElementDefinition(null, type, minLength, maxLength, optional, name));
  }

  public ElementDefinition getComponent(int index) {
    return this.components.get(index);
  }

  public int getComponentCount() {
    return this.components.size();
  }
}
