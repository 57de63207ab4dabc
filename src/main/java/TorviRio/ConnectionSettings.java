/*
 * A mutable holder for connection values, which are display text, a URL, host, port, path,
 * credentials, tokens, keys, flags and an item list. Every string field starts as "" and items as
 * an empty Vector, so those getters return non-null values until a setter stores null. fromContext
 * fills only the URL, user, password and token from the context properties, with "" as the
 * fallback. toHttpSettings builds fresh HttpSettings from the stored URL alone, with an empty
 * Authorization.
 */
package TorviRio;

import java.util.Vector;

public class ConnectionSettings {
	private byte[] data;
	private int mode;
	private String title;
	private String subtitle;
	private Vector items;
	private String url;
	private String host;
	private String port;
	private String path;
	private String user;
	private String password;
	private String token;
	private String secret;
	private String key;
	private String nonce;
	private String apiKey;
	private boolean enabled;
	private String label;
	private String tag;

	/**
	 * The constructor is package-private, so code outside the package gets instances through
	 * fromContext.
	 */
	ConnectionSettings() {
		data = Constants.EMPTY_BYTES;
		mode = 0;
		title = "";
		subtitle = "";
		url = "";
		host = "";
		port = "";
		path = "";
		user = "";
		password = "";
		token = "";
		secret = "";
		key = "";
		nonce = "";
		apiKey = "";
		enabled = false;
		label = "";
		tag = "";
		items = new Vector();
	}

	/** The sign-in values of a procedure's call. */
	public static ConnectionSettings fromContext(CommandContext context) {
		ConnectionSettings s = new ConnectionSettings();
		// The URL comes from the "BaseApiUrl" property, while the user, password and token come
		// from lowercase property names of the same words.
		s.setUrl(StringUtils.orDefault(context.getProperty("BaseApiUrl"), ""));
		s.setUser(StringUtils.orDefault(context.getProperty("user"), ""));
		s.setPassword(StringUtils.orDefault(context.getProperty("password"), ""));
		s.setToken(StringUtils.orDefault(context.getProperty("token"), ""));
		return s;
	}

	/** HTTP settings for a call to this URL; the caller sets the Authorization. */
	HttpSettings toHttpSettings() {
		HttpSettings h = new HttpSettings(new Settings(), null);
		h.setUrl(url);
		h.setAuthorization("");
		return h;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public byte[] getData() {
		return data;
	}

	public void setData(byte[] data) {
		this.data = ByteUtil.copy(data);
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public Vector getItems() {
		return items;
	}

	public void setItems(Vector items) {
		// The Vector reference itself is stored, so changes made through the caller's Vector and
		// through getItems affect the same list.
		this.items = items;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public String getPort() {
		return port;
	}

	public void setPort(String port) {
		this.port = port;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getSecret() {
		return secret;
	}

	public void setSecret(String secret) {
		this.secret = secret;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getApiKey() {
		return apiKey;
	}

	public void setApiKey(String apiKey) {
		this.apiKey = apiKey;
	}

	public void setNonce(String nonce) {
		this.nonce = nonce;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
}
