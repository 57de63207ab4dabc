/*
 * Signs in through the provider named by SSOProvider and stores the session cookies in the
 * settings. The OKTA branch posts the user's JSON credentials to /api/v1/authn on the login URL's
 * host, fetches the login page with the session token, gathers its SAML hidden inputs into a form
 * body and posts that to the exchange URL. The CROWD branch posts the same credentials to the
 * session endpoint with Basic application credentials. send() performs every call and turns an
 * error status into an AuthErrors exception.
 */
package TorviRio;

import java.net.URI;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Single sign-on through an identity provider (SSOProvider): Okta (authn for a session token, the
 * SSOLoginURL's SAML form, posted to SSOExchangeUrl or the form's action) or Crowd (a session at
 * SSOLoginURL as the SSOAppName application). The session cookies go into the settings.
 */
public class SamlAuthenticator {
	/**
	 * Only inputs whose name attribute comes before their value in the tag are matched.
	 */
	private static final Pattern INPUT = Pattern.compile("<input[^>]*name=\"(SAMLResponse|RelayState)\"[^>]*value=\"([^\"]*)\"");
	private static final Pattern ACTION = Pattern.compile("<form[^>]*action=\"([^\"]*)\"");

	private final DriverConnection properties;
	private final Settings settings;

	public SamlAuthenticator(DriverConnection context, DriverConnection properties, Settings settings) {
		this.properties = properties;
		this.settings = settings;
	}

	public void authenticate() throws CommandException {
		// The "SSO" default only labels messages; an unset provider reaches the unsupported
		// branch.
		String provider = StringUtils.orDefault(settings.get("SSOProvider"), "SSO");
		String login = settings.get("SSOLoginURL");
		if (StringUtils.isEmpty(login))
			throw AuthErrors.create("401", "SSOLoginURL is required to sign in through {0}.", provider);
		JsonObject user = new JsonObject();
		user.addProperty("username", settings.get("SSOUser"));
		user.addProperty("password", settings.get("SSOPassword"));
		HttpResponse session;
		if (provider.equalsIgnoreCase("OKTA")) {
			URI u = URI.create(login);
			String okta = send(u.getScheme() + "://" + u.getRawAuthority() + "/api/v1/authn", null, user.toString(), false).getText();
			String token = JsonParser.parseString(okta).getAsJsonObject().get("sessionToken").getAsString();
			// & is used when the login URL already has a query string, ? otherwise.
			String form = send(login + (login.contains("?") ? "&" : "?") + "sessionToken=" + StringUtils.urlEncode(token), null, null, false).getText();
			StringBuilder body = new StringBuilder();
			// Pairs are joined as SAMLResponse=…&RelayState=…, with each value URL-encoded and in
			// page order.
			for (Matcher m = INPUT.matcher(form); m.find();)
				body.append(body.length() > 0 ? "&" : "").append(m.group(1)).append('=').append(StringUtils.urlEncode(m.group(2)));
			Matcher action = ACTION.matcher(form);
			// A configured SSOExchangeUrl wins over the form's action; with neither, exchange is
			// null and sign-in fails below.
			String exchange = StringUtils.orDefault(settings.get("SSOExchangeUrl"), action.find() ? action.group(1) : null);
			if (body.length() == 0 || exchange == null)
				throw AuthErrors.create("401", "The SSO login page of {0} gave no SAML response.", provider);
			session = send(exchange, null, body.toString(), true);
		} else if (provider.equalsIgnoreCase("CROWD")) {
			session = send(login.replaceAll("/$", "") + "/rest/usermanagement/1/session",
					"Basic " + StringUtils.base64Encode(settings.get("SSOAppName") + ":" + settings.get("SSOAppPassword")), user.toString(), true);
		} else
			throw AuthErrors.create("401", "Single sign-on through {0} is not supported.", provider);
		// Cookies come from the last request, which both branches send with cookie capture on;
		// each cookie adds one cookiename and one cookievalue entry.
		for (Map.Entry<String, String> c : session.getRequest().getCookies().entrySet()) {
			settings.add("cookiename", c.getKey());
			settings.add("cookievalue", c.getValue());
		}
	}

	/** A GET, or a POST of body (JSON when it starts with "{"); an error status gives the provider's message. */
	private HttpResponse send(String url, String authorization, String body, boolean cookies) throws CommandException {
		HttpSettings http = new HttpSettings(new Settings(), properties);
		http.setUrl(url);
		http.setAuthorization(authorization);
		http.setCaptureCookies(cookies);
		HttpRequest request = new HttpRequest(http);
		request.setBody(body);
		// Only JSON bodies get a content type here; the SAML form body is sent without one.
		if (body != null && body.startsWith("{"))
			request.getHeaders().put("Content-Type", "application/json");
		HttpResponse response = new HttpExecutor().invoke(request, body == null ? "get" : "post");
		if (response.getStatusCode() >= 400) {
			String message = response.getText();
			try {
				JsonObject o = JsonParser.parseString(message).getAsJsonObject();
				// When both fields exist, message is checked last and wins over errorSummary.
				for (String name : new String[] { "errorSummary", "message" })
					if (o.has(name))
						message = o.get(name).getAsString();
			} catch (RuntimeException notJson) {
				// the page's text
			}
			// This reads SSOProvider again, so an unset provider shows here as null rather than
			// SSO.
			throw AuthErrors.create("401", "Single sign-on through {0} failed: {1}", settings.get("SSOProvider"), message);
		}
		return response;
	}
}
