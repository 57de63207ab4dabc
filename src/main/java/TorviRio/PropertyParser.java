/*
 * Splits connection-style text into a table of names and values.
 */
package TorviRio;

import java.util.Hashtable;

/** Reads "Name=Value;Name=Value" text; a value may be in double quotes. */
public final class PropertyParser {
	private PropertyParser() {
	}

	public static Hashtable<String, String> parse(String text) {
		Hashtable<String, String> result = new Hashtable<String, String>();
		for (String pair : StringUtils.orDefault(text, "").split(";"))
			if (pair.contains("="))
				result.put(pair.substring(0, pair.indexOf('=')).trim(), pair.substring(pair.indexOf('=') + 1).trim().replaceAll("^\"(.*)\"$", "$1"));
		return result;
	}
}
