package TorviRio;

import java.util.ArrayList;

/**
 * A List of nodes whose get(int) is the same as nodeAt.
 */
public class NodeList
  extends ArrayList<NodeItem>
{
  public int count()
  {
    return size();
  }
  
  public NodeItem nodeAt(int paramInt)
  {
    return get(paramInt);
  }
  
  public void addFirstNode(NodeItem paramNode)
  {
    add(0, paramNode);
  }
  
  public void addLastNode(NodeItem paramNode)
  {
    add(paramNode);
  }
  
  public NodeList copy()
  {
    NodeList copy = new NodeList();
    copy.addAll(this);
    return copy;
  }
  
  public void append(NodeList paramNodeList)
  {
    addAll(paramNodeList);
  }
  
  public void truncate(int paramInt)
  {
    subList(paramInt, size()).clear();
  }
}
