package TorviRio;

/**
 * A table by name and type (TABLE, VIEW, ...); its label is the name.
 */
public class TableInfo {

	private final String name;
	private final String type;

	public TableInfo(String name, String type) {
		this.name = name;
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}

	/**
	 * Only the name, so a list of these shows names as labels.
	 */
	@Override
	public String toString() {
		return name;
	}
}
