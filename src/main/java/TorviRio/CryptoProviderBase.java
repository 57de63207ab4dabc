package TorviRio;

/**
 * Base of the classes that set up a cryptographic provider.
 */
public abstract class CryptoProviderBase {

	protected ProviderLoader provider;

	/**
	 * Setup from masterKey; a failure throws CryptoException.
	 */
	public abstract void initialize(String masterKey) throws CryptoException;
}
