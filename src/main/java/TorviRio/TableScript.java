/*
 * Reads a script's tags by scanning the text: the constructor walks from each '<' to the next '>'
 * outside quotes and hands the tag text to element. element pulls the attributes out with a regex
 * and, by tag name, fills info, sets, op or columns. All of these are filled during construction,
 * and tableColumns and is read them afterwards.
 */
package TorviRio;

import java.sql.Types;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One table or procedure script, read from its text: rsb:info's attributes and its attr, input
 * and output elements, the rsb:set values and the op of its one call. Attribute values may hold
 * '<'; prefixes need no binding.
 */
public class TableScript {
	/**
	 * Matches name="value" or name='value'; group 3 holds a double-quoted value and group 4 a
	 * single-quoted one, and names may contain ':', '#', '.' and '-'.
	 */
	private static final Pattern ATTRIBUTE = Pattern.compile("([\\w:#.-]+)\\s*=\\s*(\"([^\"]*)\"|'([^']*)')");

	public final String name;
	public final Settings info = new Settings();
	public final Settings sets = new Settings();
	public final List<FieldDefinition> columns = new ArrayList<FieldDefinition>();
	public String op;

	public TableScript(String name, String text) {
		this.name = name;
		int i = 0;
		while ((i = text.indexOf('<', i)) >= 0) {
			// A comment is skipped whole, so tags inside it are not read.
			if (text.startsWith("<!--", i)) {
				i = text.indexOf("-->", i) + 3;
				continue;
			}
			int end = i + 1;
			char quote = 0;
			// A '>' inside a quoted value does not end the tag, because only the same quote
			// character closes the quote; a tag with no final '>' runs to the end of the text.
			while (end < text.length() && (quote != 0 || text.charAt(end) != '>')) {
				char c = text.charAt(end++);
				if (quote == 0 && (c == '"' || c == '\''))
					quote = c;
				else if (c == quote)
					quote = 0;
			}
			// The tag text excludes both brackets; a closing tag such as </rsb:info> gives an
			// empty element name and matches no case.
			element(text.substring(i + 1, end));
			i = end;
		}
	}

	private void element(String tag) {
		// The element name ends at white space or '/', so a self-closing "input/" still reads as
		// input.
		String element = tag.split("[\\s/]", 2)[0];
		Settings attributes = new Settings();
		Matcher m = ATTRIBUTE.matcher(tag);
		while (m.find())
			attributes.set(m.group(1), m.group(3) != null ? m.group(3) : m.group(4));
		switch (element) {
			case "rsb:info":
				info.putAll(attributes);
				break;
			case "rsb:set":
				sets.set(attributes.get("attr"), attributes.get("value"));
				break;
			case "rsb:call":
			case "rsb:push":
				// A later call or push without op keeps the earlier op, and a later one with op
				// replaces it.
				if (attributes.get("op") != null)
					op = attributes.get("op");
				break;
			case "attr":
			case "input":
			case "output":
				// The name attribute must be present; each '#' is removed, so "#x" becomes the
				// column x.
				String name = attributes.get("name").replace("#", "");
				FieldDefinition f = new FieldDefinition(this.name, this.name, name, name, type(attributes.get("xs:type")),
						StringUtils.toInt(attributes.get("columnsize"), 2000));
				for (String a : attributes.names())
					f.setOption(a, attributes.get(a));
				f.setOption("#element", element);
				columns.add(f);
				break;
			default:
				break;
		}
	}

	static int type(String xsType) {
		// A missing xs:type counts as string and unknown types map to VARCHAR; matching ignores
		// case, so "DateTime" gives TIMESTAMP.
		switch (xsType == null ? "string" : xsType.toLowerCase()) {
			case "datetime": return Types.TIMESTAMP;
			case "date": return Types.DATE;
			case "boolean": return Types.BOOLEAN;
			case "int": case "integer": return Types.INTEGER;
			case "long": return Types.BIGINT;
			case "double": return Types.DOUBLE;
			case "decimal": return Types.DECIMAL;
			default: return Types.VARCHAR;
		}
	}

	/** The columns of the table: its attrs and its inputs (outputs belong to procedures). */
	public List<FieldDefinition> tableColumns() {
		List<FieldDefinition> result = new ArrayList<FieldDefinition>();
		for (FieldDefinition f : columns)
			if (!"output".equals(f.getOption("#element")) && !"*".equals(f.getName()))
				result.add(f);
		return result;
	}

	public boolean is(String flag) {
		// A flag is on only when its rsb:info attribute reads true, yes, on or 1; a missing
		// attribute means false.
		return StringUtils.toBoolean(info.get(flag), false);
	}
}
