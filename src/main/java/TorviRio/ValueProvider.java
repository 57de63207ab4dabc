package TorviRio;

public abstract class ValueProvider
{
  /**
   * Reports whether values can be read yet.
   */
  public abstract boolean isReady();
  
  public abstract int indexOf(String paramString);
  
  public abstract String valueAt(int paramInt)
    throws CommandException;
}
