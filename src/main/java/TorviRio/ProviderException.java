package TorviRio;

/** A CommandException raised by a data provider. */
public class ProviderException extends CommandException {
	/**
	 * No cause is kept; the code and message go to CommandException.
	 */
	public ProviderException(String code, String message) {
		super(code, message);
	}
}
