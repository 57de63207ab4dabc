package TorviRio;

/**
 * Something that can be returned to its starting state.
 */
public interface Resettable
{
  /**
   * Returns to the starting state; failures are thrown to the caller.
   */
  void reset()
    throws Exception;
}
