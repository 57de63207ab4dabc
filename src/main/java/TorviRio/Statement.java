package TorviRio;

/** Marker for anything a rewriter can be given as its statement. */
public interface Statement {
}
