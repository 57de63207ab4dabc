package TorviRio;

import java.util.Map;

/**
 * Applies security settings given as "Name=Value;..."; UseFIPSCompliantAPI=true registers the
 * FIPS provider.
 */
public class SecuritySettings {

	public void apply(String settings) {
		for (Map.Entry<String, String> e : ConfigReader.parse(settings).entrySet()) {
			// The key matches ignoring case, and only the value "true" turns FIPS on.
			if ("UseFIPSCompliantAPI".equalsIgnoreCase(e.getKey()) && "true".equalsIgnoreCase(e.getValue())) {
				try {
					new FipsCryptoSetup().initialize(null);
				} catch (CryptoException ex) {
					// Wrapped as unchecked because apply declares no checked exception.
					throw new IllegalStateException(ex.getMessage(), ex);
				}
			}
		}
	}
}
