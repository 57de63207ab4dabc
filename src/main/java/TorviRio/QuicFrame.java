package TorviRio;

/**
 * A QUIC frame: its type, read after the type, and written with the type first.
 */
abstract class QuicFrame
{
  /**
   * The frame type number, kept apart from the fields read and write handle.
   */
  public int type;
  
  public abstract void read(QuicBuffer buffer);
  
  public abstract void write(QuicBuffer buffer);
}
