/*
 * A MAX_STREAMS QUIC frame holding a stream-count limit; read takes only the count, while write
 * puts the type varint first.
 */
package TorviRio;

class MaxStreamsFrame extends QuicFrame
{
  public long maxStreams;
  
  public MaxStreamsFrame()
  {
    type = 18;
  }
  
  @Override
  public void read(QuicBuffer buffer)
  {
    maxStreams = buffer.readVarLong();
  }
  
  @Override
  public void write(QuicBuffer buffer)
  {
    buffer.writeVarInt(type);
    buffer.writeVarLong(maxStreams);
  }
  
  @Override
  public String toString()
  {
    StringBuilder sb = new StringBuilder();
    sb.append("MAX_STREAMS: ");
    sb.append("(");
    sb.append("MaxStreams: " + maxStreams);
    sb.append(")");
    return sb.toString();
  }
}
