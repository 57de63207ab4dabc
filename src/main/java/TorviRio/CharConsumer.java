/*
 * Receives a slice of a char array, given by offset and length, and may throw any exception.
 */
package TorviRio;

public abstract interface CharConsumer
{
  public abstract void accept(char[] chars, int offset, int length)
    throws Exception;
}
