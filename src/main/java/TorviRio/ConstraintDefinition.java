package TorviRio;

/** A named table constraint of a kind (PRIMARY KEY, UNIQUE, ...) over columns. */
public class ConstraintDefinition {
	private final String name;
	private final String kind;
	private final String[] columns;

	public ConstraintDefinition(String name, String kind, String[] columns) {
		this.name = name;
		this.kind = kind;
		this.columns = columns;
	}

	public String getName() {
		return name;
	}

	public String getKind() {
		return kind;
	}

	/**
	 * Returns the array given to the constructor, not a copy.
	 */
	public String[] getColumns() {
		return columns;
	}
}
