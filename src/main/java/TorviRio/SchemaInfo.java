package TorviRio;

/**
 * A node of the connection window's tree; its label is the name.
 */
class SchemaInfo {

	/**
	 * Fixed at construction, so the node's label never changes.
	 */
	private final String name;

	SchemaInfo(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return name;
	}
}
