package TorviRio;

/** A step of a plan: the query it runs. */
public class Node {
	private final Query query;

	public Node(Query query) {
		this.query = query;
	}

	public Query getQuery() {
		return query;
	}
}
