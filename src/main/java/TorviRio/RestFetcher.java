/*
 * Reads every page of a table for a connector that attach() must have bound first, since
 * fetchAll() uses that connector's reader and response check. Each pass of fetchAll() sets the
 * query's limit and start, lets the subclass build requestUrl in prepareRequest(), sends it with
 * httpMethod, and collects the rows the reader finds under repeatElementPath. The subclass then
 * gets the mapped answer values in handleResponse(). The loop ends only when pager.takeNextPage()
 * returns null.
 */
package TorviRio;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads a REST table page by page for its connector, sharing the connector's state: properties
 * and settings are its settings, query its tableQuery, endpoint its API base URL. Pages follow a
 * start offset, or with useNextLink the links the answers give.
 */
public abstract class RestFetcher {
	protected Settings properties;
	protected Settings settings;
	protected QueryBase query;
	protected ServiceRequest context;
	protected boolean useNextLink;
	protected boolean pagingEnabled;
	protected int pageSize;
	protected int defaultPageSize;
	protected String nextUrl;
	protected String requestUrl;
	protected String endpoint;
	protected String repeatElementPath;
	protected String subRepeatPath;
	protected String httpMethod = "get";
	protected String offset = "0";
	protected LinkPager pager = new LinkPager();
	private ConnectorBase connector;

	public abstract boolean supportsLimitOffset() throws CommandException;

	public abstract void handleResponse(ResponseValues response) throws CommandException;

	public abstract void prepareRequest() throws CommandException;

	void attach(ConnectorBase connector) throws CommandException {
		this.connector = connector;
		properties = settings = connector.settings;
		query = connector.tableQuery;
		endpoint = connector.apiBaseUrl;
		context = connector.serviceRequest;
		// A missing or unreadable Pagesize setting falls back to 200; pageSize and defaultPageSize
		// both start from it.
		pageSize = defaultPageSize = StringUtils.toInt(settings.get("Pagesize"), 200);
		// This calls the subclass's abstract method, so the paging mode is fixed when the fetcher
		// is attached.
		useNextLink = !supportsLimitOffset();
	}

	protected void configure() throws CommandException {
		pagingEnabled = true;
	}

	protected String getBaseUrl(boolean isDiscovery) throws CommandException {
		return connector.buildBaseUrl(isDiscovery);
	}

	/** The rows of every page. */
	public List<Settings> fetchAll() throws CommandException {
		configure();
		List<Settings> rows = new ArrayList<Settings>();
		// next is never read before it is reassigned, and the loop leaves only through the return
		// below.
		for (String next = "";;) {
			query.setLimit(pageSize);
			query.setStart(offset);
			prepareRequest();
			HttpSettings http = new HttpSettings(settings, context.getConnection());
			http.setUrl(requestUrl);
			HttpResponse response = new HttpExecutor().invoke(new HttpRequest(http), httpMethod);
			connector.checkResponse(response);
			// The reader is configured again before every parse, so each page is read with the
			// paths the subclass holds at that point.
			connector.reader.configure(subRepeatPath, repeatElementPath, true);
			connector.reader.parse(response.getText());
			rows.addAll(connector.reader.getRows());
			handleResponse(new ResponseValues(properties, connector.reader));
			next = pager.takeNextPage();
			if (next == null)
				return rows;
			// The same value is a URL in link mode and a start offset otherwise; nextUrl is only
			// written here, before the next pass's prepareRequest().
			if (useNextLink)
				nextUrl = next;
			else
				offset = next;
		}
	}
}
