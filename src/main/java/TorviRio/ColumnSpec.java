package TorviRio;

/** A column of a command: name, value text and SQL type name. */
public class ColumnSpec {
	public String name;
	public String value;
	public String type;

	/**
	 * All three are kept as text; value is not parsed here.
	 */
	public ColumnSpec(String name, String value, String type) {
		this.name = name;
		this.value = value;
		this.type = type;
	}
}
