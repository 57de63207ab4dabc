package TorviRio;

/** Quotes identifiers with a pattern such as "\"%s\"". */
public class IdentifierQuoter {
	private final String pattern;

	public IdentifierQuoter(String pattern, String parameterMarker, boolean... options) {
		// parameterMarker and options are not kept.
		this.pattern = pattern;
	}

	public String quote(String name) {
		// With "\"%s\"", Orders becomes "Orders".
		return String.format(pattern, name);
	}
}
