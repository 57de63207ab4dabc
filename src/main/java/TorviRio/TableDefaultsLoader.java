package TorviRio;

/** A table's settings from its view row (views) or none (tables, whose script sets its own). */
public final class TableDefaultsLoader {
	private TableDefaultsLoader() {
	}

	public static TableProperties load(ScriptSchema metadata, String tableName, boolean views) throws CommandException {
		TableProperties p = new TableProperties();
		// Tables get an empty set, and so does a view without a row.
		MetadataRow row = views ? metadata.viewRow(tableName) : null;
		if (row != null)
			for (String name : row.names())
				p.set(name, row.get(name));
		return p;
	}
}
