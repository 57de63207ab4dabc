package TorviRio;

/** The kinds of query a connector can be asked to run. */
public final class QueryType {
	public enum Kind {
		SELECT
	}

	/**
	 * No instances can be made; the type only holds Kind.
	 */
	private QueryType() {
	}
}
