/*
 * Authenticates through OAuth. It builds an OAuthConfig from the connection settings, runs
 * OAuthClient.authorize, then writes the tokens it got back into the settings and saves them.
 * buildConfig copies authkey and authtoken only when non-empty, and always sets mode 1 and the
 * certificate store values. storeTokens copies the access token and secret, plus the session
 * handle and expiry found among the response parameters.
 */
package TorviRio;

import java.util.Enumeration;
import java.util.Hashtable;

public class OAuthConfigurer implements AuthProvider {
	public OAuthConfigurer() {
	}

	@Override
	public String getName() {
		return "";
	}

    public static OAuthConfig buildConfig(ConnectSettings connectSettings) throws CommandException {
        OAuthConfig apiConfig = OAuthConfig.fromSettings(connectSettings);

        if (!PlatformUtil.isNullOrEmpty(connectSettings.get("authkey")))
            apiConfig.setAuthKey(connectSettings.get("authkey"));

        if (!PlatformUtil.isNullOrEmpty(connectSettings.get("authtoken")))
            apiConfig.setAuthToken(connectSettings.get("authtoken"));

        apiConfig.setMode(1);
        apiConfig.setCertificateStore(connectSettings.get("CertificateStore"));
        apiConfig.setCertificateStoreType(connectSettings.get("CertificateStoreType"));
        apiConfig.setCertificateStorePassword(connectSettings.get("CertificateStorePassword"));
        return apiConfig;
    }

    public static void storeTokens(ConnectSettings connectSettings, OAuthConfig apiConfig) throws CommandException {
        connectSettings.set("OAuthAccessToken", apiConfig.getAccessToken());
        connectSettings.set("OAuthAccessTokenSecret", apiConfig.getAccessTokenSecret());

	    Hashtable<String, String> params = apiConfig.getResponseParameters();

	    // Parameter names are compared lower-cased, so a name such as OAUTH_EXPIRES_IN still
	    // matches.
	    if (params != null && params.size() > 0) {
	        Enumeration<String> e = params.keys();

            while (e.hasMoreElements()) {
                String name = e.nextElement();
                String key = name.toLowerCase();

                if (key.equals("oauth_session_handle"))
                    connectSettings.set("OAuthRefreshToken", params.get(name));

                if (key.equals("oauth_expires_in"))
                    connectSettings.set("ExpiresIn", params.get(name));
            }
        }

	    connectSettings.save();
    }

	@Override
	public void authenticate(ConnectSettings connectSettings) throws CommandException {
		OAuthConfig apiConfig = buildConfig(connectSettings);
		String authMode = connectSettings.get("AuthMode");

		try {
			// An AuthMode of "web" in any case passes 0 to authorize; a missing, empty or other
			// value passes 1.
			if (PlatformUtil.isNullOrEmpty(authMode) || !PlatformUtil.equalsIgnoreCase(authMode, "WEB")) {
				OAuthClient.authorize(apiConfig, connectSettings, true, 1);
			} else {
				OAuthClient.authorize(apiConfig, connectSettings, true, 0);
			}
		} catch (Exception ex) {
			// Service error code 201 becomes a "401" connect error; every other failure is wrapped
			// in a CommandException carrying its message.
			if (ex instanceof ServiceException && ((ServiceException) ex).getCode() == 201)
				throw ConnectErrors.create("401", "Authorization process failed. Please check for missing or invalid credentials.", new Object[0]);
			else
				throw new CommandException("JiraException", PlatformUtil.getMessage(ex));
		}

		// Reached only if authorize did not throw, so tokens are saved only after a successful
		// run.
		storeTokens(connectSettings, apiConfig);
	}
}
