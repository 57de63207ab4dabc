package TorviRio;

import java.util.Arrays;
import java.util.HashSet;

/** The names of the rewrite rules to run. */
public class RewriteRules extends HashSet<String> {
	public static RewriteRules of(String[] names) {
		RewriteRules rules = new RewriteRules();
		// Duplicate names collapse into one entry, and names must not be null.
		rules.addAll(Arrays.asList(names));
		return rules;
	}
}
