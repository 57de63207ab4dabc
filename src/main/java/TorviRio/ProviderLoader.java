package TorviRio;

import java.security.Security;

import org.bouncycastle.jcajce.provider.BouncyCastleFipsProvider;

/**
 * Registers the FIPS provider with java.security.Security under its name ("BCFIPS"), once.
 * The master key is not needed by the provider's default setup.
 */
public class ProviderLoader {

	private final String providerName;

	public ProviderLoader(String masterKey, String providerName) {
		// masterKey is accepted but not kept.
		this.providerName = providerName;
	}

	public void load() throws CryptoException {
		// A provider already registered under that name is left as is, so repeated calls add
		// nothing.
		if (Security.getProvider(providerName) != null)
			return;
		BouncyCastleFipsProvider fips = new BouncyCastleFipsProvider();
		// Only the FIPS provider's own name is accepted.
		if (!fips.getName().equals(providerName))
			throw new CryptoException("Unknown provider: " + providerName);
		// addProvider appends it last, at the lowest preference.
		Security.addProvider(fips);
	}
}
