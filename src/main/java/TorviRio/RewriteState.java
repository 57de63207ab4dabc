package TorviRio;

/** State handed down while a pass rewrites nested queries. */
public interface RewriteState {
}
