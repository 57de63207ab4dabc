package TorviRio;

import java.util.ArrayList;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Reads a JSON answer: values by path ("/json/a/b") and rows, the elements of the array at the
 * repeat path (an object there is one row). With a sub-repeat path each inner element is a row,
 * over the values of its parent. A row holds every value by its path below the row ("a/b"),
 * objects and arrays as JSON text.
 */
public class ResponseReader {
	private String repeatPath;
	private String subRepeatPath;
	private JsonElement document;
	private final ArrayList<Settings> rows = new ArrayList<Settings>();

	public void configure(String subRepeatPath, String repeatPath, boolean singleObjectIsRow) {
		this.subRepeatPath = subRepeatPath;
		this.repeatPath = repeatPath;
	}

	public void parse(String text) throws CommandException {
		try {
			document = JsonParser.parseString(text);
		} catch (RuntimeException e) {
			throw new CommandException("JSON", "The answer is not JSON: " + StringUtils.exceptionMessage(e));
		}
		// Reached only after a successful parse, so a failed parse keeps the previous document and
		// rows.
		rows.clear();
		if (repeatPath == null)
			return;
		// The leading /json is stripped; the rest is a path from the document root.
		for (JsonElement row : elements(document, repeatPath.replaceFirst("^/json", ""))) {
			Settings parent = new Settings();
			flatten(row, "", parent);
			if (StringUtils.isEmpty(subRepeatPath)) {
				rows.add(parent);
				continue;
			}
			// subRepeatPath must start with repeatPath; the remainder is looked up in each row,
			// e.g. /json/items and /json/items/lines give /lines.
			for (JsonElement inner : elements(row, subRepeatPath.substring(repeatPath.length()))) {
				Settings r = new Settings();
				// Each inner row starts with its parent's values; inner values with the same path
				// replace them.
				r.putAll(parent);
				flatten(inner, "", r);
				rows.add(r);
			}
		}
	}

	public ArrayList<Settings> getRows() {
		return rows;
	}

	/** The value at a path of the whole answer ("/json/size"), or null. */
	public String value(String path) {
		JsonElement e = find(document, path.replaceFirst("^/json", ""));
		return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	private static JsonElement find(JsonElement e, String path) {
		for (String part : path.split("/")) {
			// Empty parts are skipped, so extra slashes are ignored and an empty path gives the
			// root.
			if (part.isEmpty())
				continue;
			// A path through an array or a primitive gives null; arrays cannot be indexed by path.
			if (e == null || !e.isJsonObject())
				return null;
			e = ((JsonObject) e).get(part);
		}
		return e;
	}

	private static ArrayList<JsonElement> elements(JsonElement root, String path) {
		ArrayList<JsonElement> result = new ArrayList<JsonElement>();
		JsonElement e = find(root, path);
		// An array gives its elements and an object one row; anything else, including a missing
		// path, gives no rows.
		if (e instanceof JsonArray)
			((JsonArray) e).forEach(result::add);
		else if (e instanceof JsonObject)
			result.add(e);
		return result;
	}

	private static void flatten(JsonElement e, String path, Settings row) {
		// The root itself is not stored, only what lies below it.
		if (!path.isEmpty())
			row.set(path, e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString());
		if (e.isJsonObject())
			for (String key : ((JsonObject) e).keySet())
				flatten(((JsonObject) e).get(key), path.isEmpty() ? key : path + "/" + key, row);
	}
}
