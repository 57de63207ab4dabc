package TorviRio;

import java.awt.Desktop;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

/**
 * The OAuth client of the sign-in services, at the URLs the connection's settings name
 * (authorize_url, access_token_url, request_token_url): OAuth 2.0 authorization-code and
 * refresh-token grants, and OAuth 1.0a request and access tokens signed by OAuthSigner. Without a
 * Verifier, mode 1 (AuthMode APP) opens the authorization URL and takes the answer at CallbackURL.
 */
public class OAuthClient extends OAuthConfig {
	private String consumerKey;
	private String certificatePassword;
	private String certificateSubject;
	private String token;
	private final Map<String, String> parameters = new LinkedHashMap<String, String>();

	public static OAuthClient create(CommandContext context) {
		return fromSettings(context.getProperties());
	}

	/** The OAuth 1.0 client of a connection: consumer key (OAuthClientId), certificate and access token. */
	public static OAuthClient fromSettings(Settings settings) {
		OAuthClient c = new OAuthClient();
		c.consumerKey = settings.get("OAuthClientId");
		c.setCertificateStore(settings.get("CertificateStore"));
		c.setCertificateStoreType(settings.get("CertificateStoreType"));
		c.certificatePassword = settings.get("CertificatePassword");
		c.certificateSubject = settings.get("CertificateSubject");
		c.token = settings.get("token");
		return c;
	}

	/** Obtains tokens into config (and, when store, the refresh token and lifetime into settings). */
	public static void authorize(OAuthConfig config, ConnectSettings settings, boolean store, int mode) throws ServiceException {
		String verifier = StringUtils.orDefault(settings.get("Verifier"), settings.get("OAuthVerifier"));
		if (store)
			settings.set("OAuthTokenTimestamp", String.valueOf(System.currentTimeMillis()));
		boolean refresh = StringUtils.equalsIgnoreCase(settings.get("operationName"), "RefreshOAuthAccessToken")
				|| StringUtils.isEmpty(verifier) && !StringUtils.isEmpty(settings.get("OAuthRefreshToken"));
		if (!refresh && StringUtils.isEmpty(verifier) && mode != 1)
			throw new ServiceException(400, "A Verifier is required: open the URL GetOAuthAuthorizationURL gives and pass the code it returns.");
		if (isOAuth1(settings)) {
			if (refresh)
				throw new ServiceException(400, "OAuth 1.0 access tokens are not refreshed; get a new one.");
			OAuthClient c = signer(settings);
			if (StringUtils.isEmpty(verifier)) {
				OAuthClient request = requestToken(settings, callback(settings));
				config.setAuthToken(request.getAuthToken());
				verifier = browse(settings, settings.get("authorize_url") + "?oauth_token=" + StringUtils.urlEncode(request.getAuthToken()), "oauth_verifier");
			}
			c.token = config.getAuthToken();
			c.parameters.put("oauth_verifier", verifier);
			Map<String, String> r = form(send(settings.get("access_token_url"), "post", c, null));
			config.setAccessToken(r.get("oauth_token"));
			config.setAccessTokenSecret(r.get("oauth_token_secret"));
			config.getResponseParameters().putAll(r);
			return;
		}
		String grant;
		if (refresh)
			grant = "grant_type=refresh_token&refresh_token=" + StringUtils.urlEncode(settings.get("OAuthRefreshToken"));
		else {
			if (StringUtils.isEmpty(verifier))
				verifier = browse(settings, authorizationUrl(settings), "code");
			grant = "grant_type=authorization_code&code=" + StringUtils.urlEncode(verifier) + "&redirect_uri=" + StringUtils.urlEncode(callback(settings));
		}
		JsonObject o = JsonParser.parseString(send(settings.get("access_token_url"), "post", null, grant + "&client_id="
				+ StringUtils.urlEncode(settings.get("OAuthClientId")) + "&client_secret=" + StringUtils.urlEncode(settings.get("OAuthClientSecret")))).getAsJsonObject();
		config.setAccessToken(text(o, "access_token"));
		if (store) {
			if (text(o, "refresh_token") != null)
				settings.set("OAuthRefreshToken", text(o, "refresh_token"));
			settings.set("ExpiresIn", text(o, "expires_in"));
		}
	}

	/** GetOAuthAuthorizationURL: the URL to open; for OAuth 1.0 also its new request token (AuthToken, AuthKey). */
	public static Settings getAuthorizationUrl(Settings settings) throws CommandException {
		Settings out = new Settings();
		try {
			if (isOAuth1(settings)) {
				OAuthClient c = requestToken(settings, callback(settings));
				out.set("AuthToken", c.getAuthToken());
				out.set("AuthKey", c.getAuthKey());
				out.set("URL", settings.get("authorize_url") + "?oauth_token=" + StringUtils.urlEncode(c.getAuthToken()));
			} else
				out.set("URL", authorizationUrl(settings));
		} catch (ServiceException e) {
			throw new CommandException(String.valueOf(e.getCode()), e.getMessage());
		}
		return out;
	}

	private static boolean isOAuth1(Settings settings) {
		return "1.0".equals(settings.get("OAuthVersion"));
	}

	private static String callback(Settings settings) {
		return StringUtils.orDefault(settings.get("CallbackURL"), "http://localhost:33333");
	}

	private static String authorizationUrl(Settings settings) {
		return settings.get("authorize_url") + "?audience=api.atlassian.com&client_id=" + StringUtils.urlEncode(settings.get("OAuthClientId"))
				+ "&scope=" + StringUtils.urlEncode(settings.get("Scope")) + "&redirect_uri=" + StringUtils.urlEncode(callback(settings))
				+ (StringUtils.isEmpty(settings.get("State")) ? "" : "&state=" + StringUtils.urlEncode(settings.get("State")))
				+ "&response_type=code&prompt=consent";
	}

	private static OAuthClient signer(Settings settings) {
		OAuthClient c = fromSettings(settings);
		c.token = null;
		return c;
	}

	private static OAuthClient requestToken(Settings settings, String callback) throws ServiceException {
		OAuthClient c = signer(settings);
		c.parameters.put("oauth_callback", callback);
		Map<String, String> r = form(send(settings.get("request_token_url"), "post", c, null));
		c.setAuthToken(r.get("oauth_token"));
		c.setAuthKey(r.get("oauth_token_secret"));
		return c;
	}

	/** The verifier the user's browser brings back to the callback URL once it has opened url. */
	private static String browse(Settings settings, String url, String name) throws ServiceException {
		URI callback = URI.create(callback(settings));
		BlockingQueue<String> answer = new ArrayBlockingQueue<String>(1);
		try {
			HttpServer server = HttpServer.create(new InetSocketAddress(callback.getHost(), callback.getPort()), 0);
			server.createContext("/", x -> {
				String value = form(x.getRequestURI().getRawQuery()).get(name);
				byte[] page = "Authorization complete; this window can be closed.".getBytes(StandardCharsets.UTF_8);
				x.sendResponseHeaders(200, page.length);
				x.getResponseBody().write(page);
				x.close();
				if (value != null)
					answer.offer(value);
			});
			server.start();
			try {
				if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE))
					Desktop.getDesktop().browse(URI.create(url));
				else
					System.err.println("Open this URL in a browser to authorize: " + url);
				String value = answer.poll(StringUtils.toInt(settings.get("Timeout"), 60), TimeUnit.SECONDS);
				if (value == null)
					throw new ServiceException(201, "No authorization came back to " + callback + ".");
				return value;
			} finally {
				server.stop(0);
			}
		} catch (IOException | InterruptedException e) {
			throw new ServiceException(500, "Could not wait for the authorization at " + callback + ": " + StringUtils.exceptionMessage(e));
		}
	}

	/** The answer's text; an error status gives its message. */
	private static String send(String url, String method, OAuthClient signer, String body) throws ServiceException {
		try {
			HttpSettings http = new HttpSettings(new Settings(), null);
			http.setUrl(url);
			if (signer != null)
				http.setAuthorization(OAuthSigner.buildAuthorizationHeader(signer, method, url));
			HttpRequest request = new HttpRequest(http);
			request.setBody(body);
			HttpResponse response = new HttpExecutor().invoke(request, method);
			if (response.getStatusCode() >= 400) {
				String text = response.getText();
				try {
					JsonObject o = JsonParser.parseString(text).getAsJsonObject();
					text = text(o, "error") + ": " + text(o, "error_description");
				} catch (RuntimeException notJson) {
					// the text itself, e.g. oauth_problem=token_rejected
				}
				throw new ServiceException(response.getStatusCode(), text);
			}
			return response.getText();
		} catch (CommandException e) {
			throw new ServiceException(500, e.getMessage());
		}
	}

	private static String text(JsonObject o, String name) {
		JsonElement e = o.get(name);
		return e == null || e.isJsonNull() ? null : e.getAsString();
	}

	private static Map<String, String> form(String text) {
		if (text == null)
			return Collections.emptyMap();
		Map<String, String> result = new LinkedHashMap<String, String>();
		for (String pair : text.split("&"))
			if (!pair.isEmpty())
				result.put(URLDecoder.decode(pair.split("=", 2)[0], StandardCharsets.UTF_8),
						pair.contains("=") ? URLDecoder.decode(pair.split("=", 2)[1], StandardCharsets.UTF_8) : "");
		return result;
	}

	/** The private key of the certificate store: PEMKEY_FILE or PEMKEY_BLOB (PKCS#8), PFXFILE or JKSFILE. */
	PrivateKey privateKey() throws CommandException {
		String type = StringUtils.orDefault(getCertificateStoreType(), "").toUpperCase();
		try {
			if (type.startsWith("PEMKEY")) {
				String pem = type.endsWith("BLOB") ? getCertificateStore() : new String(Files.readAllBytes(Paths.get(getCertificateStore())), StandardCharsets.UTF_8);
				String body = pem.substring(pem.indexOf("-----BEGIN PRIVATE KEY-----") + 27, pem.indexOf("-----END PRIVATE KEY-----"));
				return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getMimeDecoder().decode(body)));
			}
			if (type.equals("PFXFILE") || type.equals("JKSFILE")) {
				char[] password = StringUtils.orDefault(certificatePassword, "").toCharArray();
				KeyStore store = KeyStore.getInstance(type.equals("PFXFILE") ? "PKCS12" : "JKS");
				try (InputStream in = new FileInputStream(getCertificateStore())) {
					store.load(in, password);
				}
				for (String alias : Collections.list(store.aliases()))
					if (StringUtils.isEmpty(certificateSubject) || certificateSubject.equals("*") || alias.equalsIgnoreCase(certificateSubject)) {
						Key key = store.getKey(alias, password);
						if (key instanceof PrivateKey)
							return (PrivateKey) key;
					}
			}
		} catch (IOException | GeneralSecurityException | RuntimeException e) {
			throw new CommandException("500", "Could not read the private key of " + getCertificateStore() + ": " + StringUtils.exceptionMessage(e), e);
		}
		throw ErrorFactory.create("500", "No private key in the certificate store [{0}] of type [{1}].", getCertificateStore(), getCertificateStoreType());
	}

	String getConsumerKey() {
		return consumerKey;
	}

	String getToken() {
		return token;
	}

	Map<String, String> getParameters() {
		return parameters;
	}

	public void setCertificatePassword(String certificatePassword) {
		this.certificatePassword = certificatePassword;
	}

	public void setCertificateSubject(String certificateSubject) {
		this.certificateSubject = certificateSubject;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
