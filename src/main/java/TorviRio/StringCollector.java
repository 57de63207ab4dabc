/*
 * Collects strings; drain returns them in insertion order as an array and empties the list, while
 * reset only empties it.
 */
package TorviRio;

import java.util.ArrayList;

public class StringCollector implements Resettable
{
  private ArrayList<String> items = new ArrayList<>();
  
  public String[] drain()
  {
    String[] drained = items.toArray(new String[items.size()]);
    items.clear();
    return drained;
  }
  
  @Override
  public void reset()
    throws Exception
  {
    items.clear();
  }
}
