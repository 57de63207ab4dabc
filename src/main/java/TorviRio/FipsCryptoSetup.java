/*
 * Initializes the crypto provider by loading a ProviderLoader built from the master key and the
 * "BCFIPS" name.
 */
package TorviRio;

public class FipsCryptoSetup extends CryptoProviderBase {

    @Override
    public void initialize(final String masterKey) throws CryptoException {
        provider = new ProviderLoader(masterKey, "BCFIPS");
        provider.load();
    }
}
