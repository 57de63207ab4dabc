package TorviRio;

/**
 * A node of the connection window's tree; its label is the name.
 */
class CatalogInfo {

	private final String name;

	CatalogInfo(String name) {
		this.name = name;
	}

	/**
	 * The tree shows toString, so the name is the visible label.
	 */
	@Override
	public String toString() {
		return name;
	}
}
