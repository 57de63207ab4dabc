package TorviRio;

/** Shared constant values. */
public final class Constants {
	/**
	 * Zero length, so one shared instance cannot carry writes between callers.
	 */
	public static final byte[] EMPTY_BYTES = new byte[0];

	private Constants() {
	}
}
