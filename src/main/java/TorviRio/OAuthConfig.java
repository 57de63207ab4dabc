package TorviRio;

import java.util.Hashtable;

/** What an OAuth exchange needs and gives: client, certificate, tokens and the answer's parameters. */
public class OAuthConfig {
	private String authKey;
	private String authToken;
	private int mode;
	private String certificateStore;
	private String certificateStoreType;
	private String certificateStorePassword;
	private String accessToken;
	private String accessTokenSecret;
	private final Hashtable<String, String> responseParameters = new Hashtable<String, String>();

	public static OAuthConfig fromSettings(ConnectSettings settings) {
		OAuthConfig c = new OAuthConfig();
		c.accessToken = settings.get("OAuthAccessToken");
		c.accessTokenSecret = settings.get("OAuthAccessTokenSecret");
		return c;
	}

	public void setAuthKey(String authKey) {
		this.authKey = authKey;
	}

	public void setAuthToken(String authToken) {
		this.authToken = authToken;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setCertificateStore(String certificateStore) {
		this.certificateStore = certificateStore;
	}

	public void setCertificateStoreType(String certificateStoreType) {
		this.certificateStoreType = certificateStoreType;
	}

	public void setCertificateStorePassword(String certificateStorePassword) {
		this.certificateStorePassword = certificateStorePassword;
	}

	public String getAuthKey() {
		return authKey;
	}

	public String getAuthToken() {
		return authToken;
	}

	public String getCertificateStore() {
		return certificateStore;
	}

	public String getCertificateStoreType() {
		return certificateStoreType;
	}

	public String getCertificateStorePassword() {
		return certificateStorePassword;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public void setAccessTokenSecret(String accessTokenSecret) {
		this.accessTokenSecret = accessTokenSecret;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public String getAccessTokenSecret() {
		return accessTokenSecret;
	}

	public Hashtable<String, String> getResponseParameters() {
		return responseParameters;
	}
}
