/*
 * Marker interface: a ProtocolHandler that declares no members of its own.
 */
package TorviRio;

public abstract interface ExtendedHandler extends ProtocolHandler
{
}
