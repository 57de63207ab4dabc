package TorviRio;

/**
 * A choice outside the offered ones.
 */
public class SelectionException extends Exception {

	/**
	 * The message carries all the detail; there is no code or cause.
	 */
	public SelectionException(String message) {
		super(message);
	}
}
