package TorviRio;

/** What a rewrite gives back: the node to run. */
public class Result {
	/**
	 * Set once in the constructor, so a Result never changes its node.
	 */
	private final Node node;

	public Result(Node node) {
		this.node = node;
	}

	public Node getNode() {
		return node;
	}
}
