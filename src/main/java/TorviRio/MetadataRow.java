package TorviRio;

/** One row of metadata: a name-to-value row. */
public class MetadataRow extends DataRecord {
	public void setValue(String name, String value) {
		set(name, value);
	}
}
