/*
 * ArrayList of NodeItem with named wrappers for size, indexing, front and back insertion,
 * appending and truncation.
 */
package TorviRio;

import java.util.ArrayList;

public class NodeList
  extends ArrayList<NodeItem>
{
  public int count()
  {
    return size();
  }
  
  public NodeItem nodeAt(int index)
  {
    return get(index);
  }
  
  public void addFirstNode(NodeItem node)
  {
    add(0, node);
  }
  
  public void addLastNode(NodeItem node)
  {
    add(node);
  }
  
  /**
   * Shallow copy: both lists share the same NodeItem objects.
   */
  public NodeList copy()
  {
    NodeList copy = new NodeList();
    copy.addAll(this);
    return copy;
  }
  
  public void append(NodeList other)
  {
    addAll(other);
  }
  
  public void truncate(int newSize)
  {
    // Keeps the first newSize items; a newSize above size() or below 0 throws
    // IndexOutOfBoundsException.
    subList(newSize, size()).clear();
  }
}
