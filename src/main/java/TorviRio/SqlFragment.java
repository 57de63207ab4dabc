package TorviRio;

/** A piece of a statement that a dialect formats on its own. */
public interface SqlFragment {
}
