package TorviRio;

/** The clause a residual condition comes from. */
public enum ClauseType {
	/**
	 * Only WHERE is listed, so every residual condition comes from it.
	 */
	Where
}
