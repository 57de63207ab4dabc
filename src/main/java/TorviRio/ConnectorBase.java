package TorviRio;

import java.util.List;

/**
 * A data source's connector: initialize (settings from the connection and the request),
 * createComponents, registerFeatures and prepare, then it drives a RestFetcher page by page.
 * The fetcher shares its state: settings, tableQuery, apiBaseUrl and buildBaseUrl.
 */
public abstract class ConnectorBase {
	protected ResponseReader reader;
	protected QueryBase tableQuery;
	protected FeatureRegistry features;
	protected String[] errorMessagePaths = new String[0];
	protected String[] errorCodePaths = new String[0];
	protected Settings settings;
	protected String apiBaseUrl;
	protected String tableName;
	protected ScriptSchema metadata;
	protected ServiceRequest serviceRequest;

	public abstract void createComponents() throws CommandException;

	protected abstract void registerFeatures();

	protected abstract String buildBaseUrl(boolean isDiscovery) throws CommandException;

	public void initialize(ServiceRequest request) throws CommandException {
		serviceRequest = request;
		tableName = request.getTableName();
		metadata = request.getSchema();
		// A fresh Settings on each call; the request's parameters are put after the connection's
		// settings.
		settings = new Settings();
		settings.putAll(request.getConnection().getSettings());
		settings.putAll(request.getParameters());
		// createComponents must set reader, tableQuery and features; select and checkResponse use
		// them.
		createComponents();
		registerFeatures();
	}

	public void prepare() throws CommandException {
		tableQuery.setup(serviceRequest, settings);
	}

	/** Every row of the request, from every page. */
	public List<Settings> select(ServiceRequest request) throws CommandException {
		initialize(request);
		// Checked after initialize, because features is only set there.
		if (!features.isAllowed(SelectFeature.class, QueryType.Kind.SELECT))
			throw ErrorFactory.create("500", "{0} cannot be read.", request.getTableName());
		prepare();
		RestFetcher fetcher = new JsonPagingFetcher();
		fetcher.attach(this);
		return fetcher.fetchAll();
	}

	/** A failed answer gives the server's error: its code and message at the error paths. */
	void checkResponse(HttpResponse response) throws CommandException {
		// Any status below 400 is a success.
		if (response.getStatusCode() < 400)
			return;
		String code = null, message = null;
		try {
			reader.configure(null, null, true);
			reader.parse(response.getText());
			// For the code and the message each, the first path with a non-null value wins.
			for (String p : errorCodePaths)
				code = code != null ? code : reader.value(p);
			for (String p : errorMessagePaths)
				message = message != null ? message : reader.value(p);
		} catch (CommandException notJson) {
			message = response.getText();
		}
		// Without a code from the body, the HTTP status is the code; without a message, a generic
		// one.
		throw new CommandException(code != null ? code : String.valueOf(response.getStatusCode()),
				message != null ? message : "The server answered " + response.getStatusCode() + ".");
	}
}
