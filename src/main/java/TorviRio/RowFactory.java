package TorviRio;

/** Makes empty metadata rows. */
public final class RowFactory {
	private RowFactory() {
	}

	/**
	 * Each call gives a new row, so rows are never shared.
	 */
	public static MetadataRow create() {
		return new MetadataRow();
	}
}
