/*
 * Builds an OAuth 1.0a Authorization header signed with RSA-SHA1. The oauth_ parameters and any
 * extra client parameters are gathered in a sorted map; with the URL's decoded query parameters
 * they are percent-encoded, sorted and joined into a base string together with the upper-cased
 * method and the normalized base URL. The signature over that string is added to the map, and
 * every entry becomes one quoted header field.
 */
package TorviRio;

import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/** Signs requests for OAuth 1.0a: RSA-SHA1 with the private key of the client's certificate store. */
public final class OAuthSigner {
	private static final SecureRandom RANDOM = new SecureRandom();

	private OAuthSigner() {
	}

	/** The Authorization header of a request: the client's oauth_ parameters and their signature over the request. */
	public static String buildAuthorizationHeader(OAuthClient client, String method, String url) throws CommandException {
		// The TreeMap keeps the oauth_ entries in key order, which also fixes their order in the
		// header.
		Map<String, String> oauth = new TreeMap<String, String>();
		oauth.put("oauth_consumer_key", StringUtils.orDefault(client.getConsumerKey(), ""));
		// A random nonce and a timestamp in whole seconds make each header different.
		oauth.put("oauth_nonce", Long.toHexString(RANDOM.nextLong()));
		oauth.put("oauth_signature_method", "RSA-SHA1");
		oauth.put("oauth_timestamp", String.valueOf(System.currentTimeMillis() / 1000));
		oauth.put("oauth_version", "1.0");
		if (!StringUtils.isEmpty(client.getToken()))
			oauth.put("oauth_token", client.getToken());
		// Client parameters go in last, so one with the same name replaces a default set above.
		oauth.putAll(client.getParameters());
		try {
			URL u = new URL(url);
			List<String[]> params = new ArrayList<String[]>();
			for (Map.Entry<String, String> e : oauth.entrySet())
				params.add(new String[] { StringUtils.urlEncode(e.getKey()), StringUtils.urlEncode(e.getValue()) });
			if (u.getQuery() != null)
				for (String p : u.getQuery().split("&")) {
					String[] kv = p.split("=", 2);
					// Query parameters are decoded and then re-encoded, so each enters the base
					// string encoded exactly once; one without '=' gets an empty value.
					params.add(new String[] { StringUtils.urlEncode(URLDecoder.decode(kv[0], StandardCharsets.UTF_8)),
							StringUtils.urlEncode(kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "") });
				}
			// Sorted by encoded name, then by encoded value when a name repeats.
			params.sort(Comparator.comparing((String[] p) -> p[0]).thenComparing(p -> p[1]));
			StringBuilder joined = new StringBuilder();
			for (String[] p : params)
				joined.append(joined.length() > 0 ? "&" : "").append(p[0]).append('=').append(p[1]);
			String scheme = u.getProtocol().toLowerCase();
			int port = u.getPort();
			boolean usual = port == -1 || port == 80 && scheme.equals("http") || port == 443 && scheme.equals("https");
			// Only scheme, lower-cased host, port and path form the URL part; the query is already
			// inside joined.
			String base = method.toUpperCase() + "&" + StringUtils.urlEncode(scheme + "://" + u.getHost().toLowerCase() + (usual ? "" : ":" + port) + u.getPath())
					+ "&" + StringUtils.urlEncode(joined.toString());
			Signature signature = Signature.getInstance("SHA1withRSA");
			signature.initSign(client.privateKey());
			signature.update(base.getBytes(StandardCharsets.UTF_8));
			oauth.put("oauth_signature", Base64.getEncoder().encodeToString(signature.sign()));
		} catch (MalformedURLException | GeneralSecurityException | IllegalArgumentException e) {
			throw new CommandException("500", "Could not sign the request to " + url + ": " + StringUtils.exceptionMessage(e), e);
		}
		StringBuilder header = new StringBuilder("OAuth ");
		for (Map.Entry<String, String> e : oauth.entrySet())
			header.append(header.length() > 6 ? ", " : "").append(e.getKey()).append("=\"").append(StringUtils.urlEncode(e.getValue())).append('"');
		return header.toString();
	}
}
