package TorviRio;

/**
 * Checked failure of a cryptographic operation or provider setup.
 */
public class CryptoException extends Exception {

	/**
	 * Carries a message only; no cause is chained.
	 */
	public CryptoException(String message) {
		super(message);
	}
}
