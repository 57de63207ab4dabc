package TorviRio;

/** A connection as the compiled-query passes see it. */
public interface DataConnection {
}
