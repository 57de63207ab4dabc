/*
 * Sets up a connector for a REST API reached either directly or, with OAuth 2.0, through a gateway
 * URL built from a resolved cloud id. initialize stores the request and calls buildBaseUrl, which
 * derives the API base URL and records oauthEnabled and cloudInstance. prepare later fills unset
 * settings from table defaults and configures the CqlTableQuery made in createComponents.
 * executeOperation handles named procedures outside the query path: attachment download and the
 * OAuth token steps.
 */
package TorviRio;

import java.util.List;

public class ConfluenceConnector extends ConnectorBase 
{

	/**
	 * Per-table defaults loaded in prepare; null until prepare has run.
	 */
	protected TableProperties defaults;
	/**
	 * cloudInstance and oauthEnabled are recomputed on every buildBaseUrl call; executeOperation
	 * reads oauthEnabled after its own call to initialize.
	 */
	protected boolean cloudInstance;
    protected boolean oauthEnabled;
    /**
     * Kept so buildBaseUrl can read operationName and resolve the cloud id on the OAuth path.
     */
    private ServiceRequest request;
    
	@Override
    public void createComponents() throws CommandException {
        reader = new ResponseReader();
        // prepare casts tableQuery to CqlTableQuery, so it relies on the instance created here.
        tableQuery = new CqlTableQuery();
        features = new FeatureRegistry();
    }
	
	@Override
    public void initialize(ServiceRequest request) throws CommandException { 
		// Response paths searched for error message and error code text, assigned before the base
		// initialization runs.
		errorMessagePaths = new String[] { "/json/message", "/json/reason", "/json/errorMessage"};
		errorCodePaths = new String[] { "/json/statusCode" };
		
        super.initialize(request);
        // Must be stored before buildBaseUrl, which reads this.request on the OAuth path.
        this.request = request;
        
        apiBaseUrl = buildBaseUrl(false);
        // Copies the table name and computed URL into settings under TableName and BaseApiUrl.
        settings.set("TableName", tableName);
        settings.set("BaseApiUrl", apiBaseUrl);
	}
	
	protected String buildBaseUrl(boolean isDiscovery) throws CommandException {
		// OAuth mode needs both OAuthVersion 2.0 and authtype OAUTH2; either one alone falls to
		// the direct URL.
		oauthEnabled = PlatformUtil.sameText(settings.get("OAuthVersion"), "2.0")
                && PlatformUtil.sameText(settings.get("authtype"), "OAUTH2");

		cloudInstance = PlatformUtil.toBoolean(settings.get("IsCloudInstance"), false);
            
        String baseUrl;
        if (oauthEnabled) {
            String operationName = request.getParameter("operationName");
            // The three token operations use the configured url as is and skip the cloud id
            // lookup, which needs the token setting; every other OAuth call goes through the
            // gateway URL with that cloud id.
            boolean isSpecialOAuth = PlatformUtil.sameText(operationName, "GetOAuthAccessToken") 
                                    || PlatformUtil.sameText(operationName, "GetOAuthAuthorizationURL") 
                                    || PlatformUtil.sameText(operationName, "RefreshOAuthAccessToken");
            baseUrl = isSpecialOAuth ? settings.get("url")
                    : ("https://api.atlassian.com/ex/confluence/" + CloudIdResolver.resolve(request, settings, settings.get("token")));
            
            if(!isDiscovery)
            	baseUrl += "/rest/api/";
        } else {
            baseUrl = settings.get("url");
            // Cloud instances serve the API under /wiki, for example url + "/wiki/rest/api/"; a URL
            // that already ends in /wiki keeps it once.
            baseUrl += cloudInstance && !baseUrl.toLowerCase().endsWith("/wiki") ? "/wiki" : "";
        	
            if(!isDiscovery)
                baseUrl += "/rest/api/";
        }
        
        return baseUrl;
	}
	
	@Override
    public void prepare() throws CommandException {
        super.prepare();

		// Each of the five keys below is copied only when empty in settings and present in
		// defaults, so an explicit setting is never overwritten.
		defaults = TableDefaultsLoader.load(metadata, tableName, true);
		if (PlatformUtil.isEmpty(settings.get("other:issearch"))
            && !PlatformUtil.isEmpty(defaults.get("other:issearch"))) {
            settings.set("other:issearch", defaults.get("other:issearch"));
        }
		
		if (PlatformUtil.isEmpty(settings.get("expansion"))
				&& !PlatformUtil.isEmpty(defaults.get("expansion"))) {
			settings.set("expansion", defaults.get("expansion"));
        }
		
		if (PlatformUtil.isEmpty(settings.get("cqltype"))
				 && !PlatformUtil.isEmpty(defaults.get("cqltype"))) {            	
			settings.set("cqltype", defaults.get("cqltype"));
        }
		
		if (PlatformUtil.isEmpty(settings.get("repeatelementxpath"))
				 && !PlatformUtil.isEmpty(defaults.get("repeatelementxpath"))) {            	
			settings.set("repeatelementxpath", defaults.get("repeatelementxpath"));
        }
		
		if (PlatformUtil.isEmpty(settings.get("subrepeatelement"))
				 && !PlatformUtil.isEmpty(defaults.get("subrepeatelement"))) {            	
			settings.set("subrepeatelement", defaults.get("subrepeatelement"));
        }
		
        // The casts hold only while tableQuery is the CqlTableQuery from createComponents;
        // archived spaces default to off when the setting is absent.
        if (tableQuery != null) {
        	tableQuery.applyDefaults(defaults);
        	((CqlTableQuery) tableQuery).setIncludeArchived(PlatformUtil.toBoolean(settings.get("IncludeArchivedSpaces"), false));
        	((CqlTableQuery) tableQuery).setTimezone(settings.get("Timezone"));
        }
    }
	
	/**
	 * The op confluenceadoExecuteOperation: runs the procedure named by operationName with the
	 * request's inputs (streams by "stream:" name) and gives its outputs by name.
	 */
	public Settings executeOperation(ServiceRequest request, List<Object[]> streams) throws CommandException {
		// Re-runs initialize for this request so settings, base URL and oauthEnabled match it
		// before dispatch.
		initialize(request);
		// Names compare case-insensitively; a missing name becomes empty and ends in the
		// unknown-operation error.
		String operation = StringUtils.orDefault(settings.get("operationName"), "");
		if (operation.equalsIgnoreCase("DownloadAttachment")) {
			CommandContext context = new CommandContext(settings);
			context.setObject("connection", request.getConnection());
			// Each stream is a [name, value] pair stored in the context under its name, so element
			// 0 must be a String.
			for (Object[] stream : streams)
				context.setObject((String) stream[0], stream[1]);
			new AttachmentDownloadMacro().execute(context);
			return context.getOutputs();
		}
		if (operation.equalsIgnoreCase("GetOAuthAuthorizationURL"))
			return OAuthClient.getAuthorizationUrl(settings);
		if (!operation.equalsIgnoreCase("GetOAuthAccessToken") && !operation.equalsIgnoreCase("RefreshOAuthAccessToken"))
			throw ErrorFactory.create("500", "Unknown operation: [{0}].", operation);
		// Token operations start from the connection's settings overlaid with the current
		// settings, and those merged settings are what gets returned.
		ConnectSettings tokens = new ConnectSettings(request.getConnection());
		tokens.putAll(settings);
		new OAuthConfigurer().authenticate(tokens);
		// Only a new access token in OAuth mode triggers a cloud id lookup, using the fresh token
		// and empty settings; the result is returned as CloudId.
		if (oauthEnabled && operation.equalsIgnoreCase("GetOAuthAccessToken"))
			tokens.set("CloudId", CloudIdResolver.resolve(request, new Settings(), tokens.get("OAuthAccessToken")));
		return tokens;
	}

	@Override
    protected void registerFeatures() {
        // Allows the three feature kinds for SELECT queries only; nothing is registered if
        // createComponents has not created the registry.
        if (features != null) {
            features.allow(SelectFeature.class, QueryType.Kind.SELECT);
            features.allow(StatementFeature.class, QueryType.Kind.SELECT);
            features.allow(ClauseFeature.class, QueryType.Kind.SELECT);
        }
    }
	
}
