package TorviRio;

import java.util.Vector;

/**
 * Holds one command-line option with a primary value, a fallback name and any collected values; the
 * argument label starts as "arg".
 */
public class SearchParameter {
	private String value;
	private String name;
	private String argument = "arg";
	private String hint;
	private boolean enabled = false;
	private boolean required;
	private int argumentCount = -1;
	private Vector<String> values = new Vector<String>();

	/**
	 * Delegates with a null name and argument count 1, so takesArgument() is true for parameters
	 * built this way.
	 */
	SearchParameter(String value, String hint) {
		this(value, null, 1, hint);
	}

	SearchParameter(String value, String name, int argumentCount, String hint) {
		this.value = value;
		this.name = name;
		this.argumentCount = argumentCount;
		this.hint = hint;
	}

	public void addValue(String value) {
		values.add(value);
	}

	public void clearValues() {
		values.clear();
	}

	public boolean isEnabled() {
		return this.enabled;
	}

	/**
	 * Falls back to the name only when value is null; an empty value is still returned as is.
	 */
	public String getEffectiveValue() {
		if (value == null) {
			return name;
		}
		return this.value;
	}

	public String getArgument() {
		return this.argument;
	}

	public String getValue() {
		return this.value;
	}

	public String getName() {
		return this.name;
	}

	/**
	 * Returns the live vector, so callers that change it change this parameter's values.
	 */
	public Vector<String> getValues() {
		return values;
	}

	public String getHint() {
		return this.hint;
	}

	/**
	 * Zero and the initial -1 both count as no argument; only positive values count.
	 */
	public boolean takesArgument() {
		return argumentCount > 0;
	}

	/**
	 * False for null and for the empty string, so setArgument("") turns the argument off.
	 */
	public boolean hasArgument() {
		return argument != null && argument.length() > 0;
	}

	public boolean hasName() {
		return name != null;
	}

	public boolean isRequired() {
		return required;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void setRequired(boolean required) {
		this.required = required;
	}

	public void setArgumentCount(int argumentCount) {
		this.argumentCount = argumentCount;
	}

	public void setArgument(String argument) {
		this.argument = argument;
	}
}
