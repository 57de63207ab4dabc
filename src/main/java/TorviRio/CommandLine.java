package TorviRio;

import java.util.ArrayList;
import java.util.List;

/**
 * The outcome of CommandParser.parseArgs: the known options, those given marked enabled with their
 * arguments, and the arguments no option took.
 */
public class CommandLine {

	final SearchParameter[] options;
	final List<String> leftovers = new ArrayList<String>();

	CommandLine(SearchParameter[] options) {
		this.options = options;
	}

	SearchParameter find(String name) {
		// Matching ignores case, on the effective value or, when present, the name; the first
		// match wins.
		for (SearchParameter option : options)
			if (option.getEffectiveValue().equalsIgnoreCase(name) || (option.hasName() && option.getName().equalsIgnoreCase(name)))
				return option;
		return null;
	}

	public boolean hasOption(String name) {
		SearchParameter option = find(name);
		return option != null && option.isEnabled();
	}

	/**
	 * The argument given to the option, or null.
	 */
	String getOptionValue(String name) {
		SearchParameter option = find(name);
		// An option given more than once reports its last argument.
		return option == null || option.getValues().isEmpty() ? null : option.getValues().lastElement();
	}
}
