package TorviRio;

import java.util.List;

/** One side of a comparison: a column (its name and definition) or a value (its text, or the values of a list). */
public class Operand {
	/**
	 * text is null for a value list and for the value side of IS / IS NOT.
	 */
	public final String text;
	public final FieldDefinition definition;
	private final List<Object> values;

	public Operand(String text, FieldDefinition definition, List<Object> values) {
		this.text = text;
		this.definition = definition;
		this.values = values;
	}

	public String getValue() {
		return text;
	}

	public List<Object> getValues() {
		return values;
	}

	public FieldDefinition getDefinition() {
		return definition;
	}
}
