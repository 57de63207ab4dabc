package TorviRio;

/** One filter a request sends: the column's name, the value as text, the operator and the column. */
public class FilterEntry {
	public final String name;
	/**
	 * Fields are public and final; an entry never changes after construction.
	 */
	public final String value;
	public final Operator op;
	public final FieldDefinition definition;

	public FilterEntry(String name, String value, Operator op, FieldDefinition definition) {
		this.name = name;
		this.value = value;
		this.op = op;
		this.definition = definition;
	}
}
