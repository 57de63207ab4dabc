package TorviRio;

/**
 * Entry of a ValueStore.
 */
public class ValueItem {
}
