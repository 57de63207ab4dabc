package TorviRio;

import java.io.OutputStream;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One HTTP request. Unless an Authorization is given, it signs in as the settings say: an OAuth
 * 1.0 signature, a Bearer token (PAT, OAuth 2.0), Basic user:password, and the cookies of a
 * cookie login.
 */
public class HttpRequest {
	private final HttpSettings httpSettings;
	private String url;
	private String body;
	private OutputStream outputStream;
	private OAuthClient signer;
	private final Map<String, String> headers = new LinkedHashMap<String, String>();
	/**
	 * Hashtable: neither a cookie name nor its value may be null.
	 */
	private final Hashtable<String, String> cookies = new Hashtable<String, String>();

	public HttpRequest(HttpSettings httpSettings) {
		this.httpSettings = httpSettings;
		this.url = httpSettings.getUrl();
		Settings s = httpSettings.settings;
		// Sign-in order is an explicit Authorization, OAuth 1.0 with a token, a Bearer token, then
		// Basic. Only the first that applies is used, and Basic is skipped when IsLDAP is set.
		if (httpSettings.getAuthorization() != null)
			headers.put("Authorization", httpSettings.getAuthorization());
		else if (StringUtils.equalsIgnoreCase(s.get("authType"), "OAUTH1") && !StringUtils.isEmpty(s.get("token")))
			signer = OAuthClient.fromSettings(s);
		else if (!StringUtils.isEmpty(s.get("token")))
			headers.put("Authorization", "Bearer " + s.get("token"));
		else if (StringUtils.equalsIgnoreCase(s.get("authscheme"), "Basic") && !StringUtils.toBoolean(s.get("IsLDAP"), false))
			headers.put("Authorization", "Basic " + StringUtils.base64Encode(s.get("user") + ":" + s.get("password")));
		// Cookie names and values pair by position; extra entries on the longer list are dropped.
		List<String> names = s.getAll("cookiename"), values = s.getAll("cookievalue");
		StringBuilder cookie = new StringBuilder();
		for (int i = 0; i < names.size() && i < values.size(); i++)
			cookie.append(i > 0 ? "; " : "").append(names.get(i)).append('=').append(values.get(i));
		if (cookie.length() > 0)
			headers.put("Cookie", cookie.toString());
	}

	/** A request of a procedure: the record's values and the connection's sign-in settings. */
	public HttpRequest(DataRecord record, ConnectionSettings connectionSettings) {
		// The record's url replaces the URL from the settings.
		this(connectionSettings.toHttpSettings());
		this.url = record.get("url");
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public String getBody() {
		return body;
	}

	/** The OAuth 1.0 client that signs this request when it is sent, if any. */
	public OAuthClient getSigner() {
		return signer;
	}

	public void setAuthorization(String authorization) {
		// Replaces any Authorization from the settings, but an OAuth signer still overwrites it
		// when the request is sent.
		headers.put("Authorization", authorization);
	}

	public Map<String, String> getHeaders() {
		return headers;
	}

	public void setOutputStream(OutputStream outputStream) {
		this.outputStream = outputStream;
	}

	public OutputStream getOutputStream() {
		return outputStream;
	}

	public HttpSettings getSettings() {
		return httpSettings;
	}

	/** The cookies the response set, when the settings capture them. */
	public Hashtable<String, String> getCookies() {
		return cookies;
	}
}
