package TorviRio;

/**
 * Handler of a protocol.
 */
public interface ProtocolHandler
{
}
