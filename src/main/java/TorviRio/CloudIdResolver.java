/*
 * Resolves the cloud id once and caches it.
 */
package TorviRio;

/** The cloud id of the site an OAuth 2.0 token reaches: the CloudId setting, else the token's first accessible resource. */
public final class CloudIdResolver {
	private CloudIdResolver() {
	}

	public static String resolve(ServiceRequest request, Settings settings, String token) throws CommandException {
		// When the settings lack the id, this asks the accessible-resources endpoint using the
		// bearer token. It takes the id of the first returned row and writes that id both to the
		// connection's settings and to the passed settings. Later calls with these settings then
		// skip the request.
		if (StringUtils.isEmpty(settings.get("cloudId"))) {
			HttpSettings http = new HttpSettings(settings, request.getConnection());
			http.setUrl("https://api.atlassian.com/oauth/token/accessible-resources");
			http.setAuthorization("Bearer " + token);
			ResponseReader reader = new ResponseReader();
			reader.configure(null, "/json", true);
			reader.parse(new HttpExecutor().executeForString(new HttpRequest(http)));
			// An empty resource list becomes an error with code 401 instead of a null id.
			if (reader.getRows().isEmpty())
				throw ErrorFactory.create("401", "The OAuth token reaches no Confluence site.");
			request.getConnection().getSettings().set("cloudId", reader.getRows().get(0).get("id"));
			settings.set("cloudId", reader.getRows().get(0).get("id"));
		}
		return settings.get("cloudId");
	}
}
