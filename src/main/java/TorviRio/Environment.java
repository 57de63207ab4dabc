package TorviRio;

/** What a rewrite runs in: the properties of the statement. */
public interface Environment {
	/**
	 * Returns the statement property stored under this name.
	 */
	String resolveProperty(String name);
}
