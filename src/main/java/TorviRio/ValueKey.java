package TorviRio;

/**
 * Key of a ValueStore entry.
 */
public class ValueKey {
}
