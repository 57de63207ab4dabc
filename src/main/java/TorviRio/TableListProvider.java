package TorviRio;

/** Adds rows of tables (views) to a metadata row set. */
public interface TableListProvider {
	String getKey();

	/**
	 * Appends rows to the given set rather than returning them.
	 */
	void listTables(MetadataRowSet bulk) throws ProviderException;
}
