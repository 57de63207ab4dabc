package TorviRio;

import java.util.List;

/**
 * A List of nodes whose get(int) is the same as nodeAt.
 */
public abstract interface NodeList
  extends List
{
  public abstract int count();
  
  public abstract int depth();
  
  public abstract NodeItem nodeAt(int paramInt);
  
  public abstract void addFirstNode(NodeItem paramNode);
  
  public abstract void addLastNode(NodeItem paramNode);
  
  public abstract NodeList copy()
    throws Exception;
  
  public abstract void append(NodeList paramNodeList);
  
  public abstract int capacity();
  
  public abstract void truncate(int paramInt);
  
  @Override
  public default Object get(int paramInt)
  {
    return nodeAt(paramInt);
  }
}
