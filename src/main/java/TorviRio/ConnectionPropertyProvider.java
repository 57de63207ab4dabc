package TorviRio;

/**
 * A connection-property table: one flat array of 19-string records. Each table overrides one of
 * the three spellings; the defaults lead every spelling to the one it overrides.
 */
public interface ConnectionPropertyProvider {

	/**
	 * An implementation must override at least one of the three; otherwise each call recurses
	 * until StackOverflowError.
	 */
	default String[] getProperties() {
		return getConnectionProperties();
	}

	default String[] getConnectionProperties() {
		return getPropertyMetadata();
	}

	default String[] getPropertyMetadata() {
		return getProperties();
	}
}
