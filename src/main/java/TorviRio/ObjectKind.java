package TorviRio;

/** What a visitor collects; a TABLE visitor walks only FROM clauses. */
public enum ObjectKind {
	/**
	 * The only constant: collects the tables named in FROM clauses.
	 */
	TABLE
}
