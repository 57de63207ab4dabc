/*
 * Declares a readiness check, a name-to-index lookup, and reading values by index.
 */
package TorviRio;

public abstract class ValueProvider
{
  public abstract boolean isReady();
  
  public abstract int indexOf(String name);
  
  public abstract String valueAt(int index)
    throws CommandException;
}
