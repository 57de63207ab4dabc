package TorviRio;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reads connection properties (Name=Value lines or a connection string), checks them against the
 * connection-property table and prints the resulting connection URL.
 */
public class ConfigReader {

	/**
	 * Strings per property record: the name at offset 0 and the allowed values at offset 4, a
	 * comma list that is empty when any value is allowed.
	 */
	private static final int RECORD = 19;

	private Reader reader;

	public void setReader(Reader reader) {
		this.reader = reader;
	}

	public void load() throws Exception {
		StringBuilder text = new StringBuilder();
		BufferedReader in = new BufferedReader(reader);
		for (String line; (line = in.readLine()) != null;)
			text.append(line).append('\n');
		// Lines are joined with '\n', which parse treats like ';'.
		System.out.println(toUrl(text.toString()));
	}

	/**
	 * The jdbc:confluence: URL of the given properties, with names and listed values spelled as in
	 * the table; an unknown name or a value outside its list throws.
	 */
	static String toUrl(String text) {
		String[] table = ConfluenceConnectionProperties5.instance.getProperties();
		Map<String, Integer> records = new HashMap<String, Integer>();
		// Names are lower-cased so lookup ignores case; i steps a whole record at a time.
		for (int i = 0; i < table.length; i += RECORD)
			records.put(table[i].toLowerCase(), i);

		String body = text.trim();
		// A leading URL prefix, in any case, is dropped, so a full URL parses like plain pairs.
		if (body.regionMatches(true, 0, DriverMetadata.urlPrefix, 0, DriverMetadata.urlPrefix.length()))
			body = body.substring(DriverMetadata.urlPrefix.length());
		Map<String, String> checked = new LinkedHashMap<String, String>();
		for (Map.Entry<String, String> e : parse(body).entrySet()) {
			Integer at = records.get(e.getKey().toLowerCase());
			if (at == null)
				throw new IllegalArgumentException("Unknown connection property: " + e.getKey());
			String value = e.getValue();
			String allowed = table[at + 4];
			// The value must match a listed entry ignoring case and takes the table's spelling,
			// e.g. "on" against "ON,OFF" becomes "ON".
			if (allowed.length() > 0) {
				String match = null;
				for (String v : allowed.split(","))
					if (v.equalsIgnoreCase(value))
						match = v;
				if (match == null)
					throw new IllegalArgumentException("Invalid value for " + table[at] + ": " + value + " (allowed: " + allowed + ")");
				value = match;
			}
			// Keyed by the table's spelling, so a name given twice in different case keeps its
			// first position and the last value.
			checked.put(table[at], value);
		}

		StringBuilder url = new StringBuilder(DriverMetadata.urlPrefix);
		for (Map.Entry<String, String> e : checked.entrySet()) {
			String v = e.getValue();
			// Quoted, with inner quotes doubled, when parse would otherwise split or trim it: a;b
			// becomes "a;b".
			if (v.indexOf(';') >= 0 || v.indexOf('"') >= 0 || v.startsWith("'") || !v.equals(v.trim()))
				v = '"' + v.replace("\"", "\"\"") + '"';
			url.append(e.getKey()).append('=').append(v).append(';');
		}
		return url.toString();
	}

	/**
	 * Splits "Name=Value;Name2=\"quoted;value\"" (or the same pairs on separate lines) into its
	 * pairs, in order. A quoted value may hold ';' and doubled quotes; names and unquoted values are
	 * trimmed; blank pairs are skipped.
	 */
	static Map<String, String> parse(String text) {
		Map<String, String> pairs = new LinkedHashMap<String, String>();
		int i = 0, n = text.length();
		while (i < n) {
			int eq = i;
			while (eq < n && text.charAt(eq) != '=' && text.charAt(eq) != ';' && text.charAt(eq) != '\n')
				eq++;
			String name = text.substring(i, eq).trim();
			// Text with no '=' before ';', a newline or the end is an error unless it is blank, so
			// empty lines and ";;" are skipped.
			if (eq == n || text.charAt(eq) != '=') {
				if (name.length() > 0)
					throw new IllegalArgumentException("Expected Name=Value: " + name);
				i = eq + 1;
				continue;
			}
			int j = eq + 1;
			while (j < n && (text.charAt(j) == ' ' || text.charAt(j) == '\t'))
				j++;
			StringBuilder value = new StringBuilder();
			if (j < n && (text.charAt(j) == '"' || text.charAt(j) == '\'')) {
				char q = text.charAt(j++);
				for (;; j++) {
					if (j >= n)
						throw new IllegalArgumentException("Unterminated quoted value of " + name);
					if (text.charAt(j) == q) {
						// A doubled quote stands for one quote character.
						if (j + 1 < n && text.charAt(j + 1) == q)
							j++;
						else
							break;
					}
					value.append(text.charAt(j));
				}
				j++;
				// Anything after the closing quote, up to the separator, is dropped.
				while (j < n && text.charAt(j) != ';' && text.charAt(j) != '\n')
					j++;
			} else {
				int start = j;
				while (j < n && text.charAt(j) != ';' && text.charAt(j) != '\n')
					j++;
				value.append(text.substring(start, j).trim());
			}
			pairs.put(name, value.toString());
			i = j + 1;
		}
		return pairs;
	}
}
