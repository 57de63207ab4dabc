package TorviRio;

/** A failure a sign-in service reports, with its numeric code. */
public class ServiceException extends Exception {
	private final int code;

	public ServiceException(int code, String message) {
		super(message);
		this.code = code;
	}

	/**
	 * The service's own numeric code, kept apart from the message text.
	 */
	public int getCode() {
		return code;
	}
}
