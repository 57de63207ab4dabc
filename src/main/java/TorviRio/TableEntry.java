package TorviRio;

/** A schema by name and the provider that reads it. */
public class TableEntry {
	/**
	 * TableCollection.findEntry matches this name ignoring case.
	 */
	public final String schema;
	public final SchemaProvider reader;

	public TableEntry(String schema, SchemaProvider reader) {
		this.schema = schema;
		this.reader = reader;
	}
}
