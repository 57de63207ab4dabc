package TorviRio;

/**
 * Store of values of type V under keys of type K.
 */
public interface Store<K, V> {
}
