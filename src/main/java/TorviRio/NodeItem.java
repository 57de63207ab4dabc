package TorviRio;

/** Marker for the items a NodeList holds. */
public interface NodeItem {
}
