package TorviRio;

/**
 * A node of the connection window's tree; its label is the name.
 */
class ViewInfo {

	private final String name;

	/**
	 * The name is kept as given, so a null name gives a null label.
	 */
	ViewInfo(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return name;
	}
}
