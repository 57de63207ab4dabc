/*
 * Turns driver connection properties into the settings used for requests, choosing among OAuth2,
 * OAuth1, Basic, LDAP, SSO and PAT authentication. The constructor resolves the type, copies the
 * required url without its trailing slash, and detects a cloud instance, caching that flag in the
 * properties' shared state. configureCredentials then copies common options and the credentials
 * for the resolved type. applyAuthType performs the SAML exchange for SSO or the LDAP login, whose
 * cookies are also cached in shared state. Almost every copy goes through copyPropertyAs, where a
 * value already present in settings takes priority.
 */
package TorviRio;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * 使用用户 ID 和密码 OAuth1 OAuth2 进行身份验证
 *
 */
public class ConnectionAuthenticator {

    /**
     * 连接授权类型
     */
    public enum AuthType {
        /**
         * OAuth2
         */
        OAUTH2,
        /**
         * OAuth1
         */
        OAUTH1,
        /**
         * 基础
         */
        BASIC,
        LDAP,
        /**
         * 单点登录
         */
        SSO,
        PAT
    }

    /**
     * Source of the connection properties and of the shared state that caches cloud detection and
     * LDAP cookies, while settings receives every derived value.
     */
    private DriverConnection properties;
    private Settings settings;
    /**
     * Used only to construct the SamlAuthenticator in addSessionParams.
     */
    private DriverConnection context;

    /**
     * 客户端id
     */
    private String clientId = null;
    /**
     * 客户密钥
     */
    private String clientSecret = null;
    /**
     * 使用 cdata
     */
    private boolean useCData = false;
    /**
     * 云实例
     */
    private boolean cloudInstance;
    /**
     * 身份验证类型
     */
    private AuthType authType;

    /**
     * 连接验证器
     *
     * @throws CommandException
     */
    public ConnectionAuthenticator(DriverConnection context, DriverConnection properties, Settings settings)
            throws CommandException {
        this.properties = properties;
        this.context = context;
        this.settings = settings;
        this.clientId = properties.get("OAuthClientId");
        this.clientSecret = properties.get("OAuthClientSecret");
        // When no client id is supplied, useCData is true, and it later becomes the
        // UseCDataCallback setting for OAuth2.
        this.useCData = StringUtils.isEmpty(clientId);

        // Resolved before cloud detection because queryCloudFromServerInfo adds a Basic header
        // only when the type is LDAP.
        authType = resolveAuthType();

        // 检查URL
        copyProperty("url", true, true);

        // Runs after url is copied because both detection paths read the url setting, and url is
        // required, so a missing one throws before any request is made.
        detectCloudInstance();
    }

    /**
     * 去尾部斜线
     */
    private static String stripTrailingSlash(String url) {
        // Only one trailing slash is removed, so "x//" becomes "x/".
        if (url.endsWith("/")) {
            return url.substring(0, url.length() - 1);
        }
        return url;
    }

    private static void checkAllowedValues(String name, String value,
                                           String allowedValues) throws CommandException {
        if (allowedValues != null) {
            boolean match = false;
            // Allowed values are comma-separated and matched case-insensitively, and a null list
            // accepts anything. With "1.0,2.0", the value "2.0" passes and "3.0" throws with code
            // 500.
            for (String allowedValue : StringUtils.split(allowedValues, ",")) {
                match = match || StringUtils.equalsIgnoreCase(allowedValue, value);
            }

            if (!match) {
                throw PropertyErrors.formatted("500", "The specified value: [{0}] is not valid for property: [{1}].",
                        new String[]{value, name});
            }
        }

    }

    /**
     * 连接中使用的身份验证类型.
     *
     * @throws CommandException
     */
    public void applyAuthType() throws CommandException {
        // For LDAP, call this after configureCredentials, because configureLdap reads user and
        // password from settings, which configureBasic fills. Types other than SSO and LDAP do
        // nothing here.
        if (authType == AuthType.SSO) {
            // 设置 SAML 会话参数
            addSessionParams();
        } else if (authType == AuthType.LDAP) {
            if (cloudInstance) {
                throw AuthErrors.create("401",
                        "AuthScheme=LDAP is only supported for On-Premise instances.");
            } else {
                configureLdap();
            }
        }
    }

    /**
     * 配置连接身份验证
     *
     * @throws CommandException
     */
    public void configureCredentials() throws CommandException {

        // Check the OAuthVersion.
        copyPropertyWithValues("OAuthVersion", false, false, "1.0,2.0");

        // Check the UseClientSidePaging
        // option.
        copyProperty("UseClientSidePaging", false, false);

        // Check the UseSimpleNames
        copyProperty("UseSimpleNames", false, false);

        // Check the UseDisplayNames
        copyProperty("UseDisplayNames", false, false);

        // Check the _userConnection
        copyProperty("_userconnection", false, false);

        // check "IncludeCustomFields"
        copyProperty("IncludeCustomFields", false, false);

        // Check the Property
        String urlProperty = settings.get("url");

        // Are we Basic Auth or OAuth1 or OAuth2 for authentication?
        if (authType == AuthType.BASIC) {
            // BASIC covers both the Basic and the APIToken scheme, and the cloud flag found in the
            // constructor decides which secret is used.
            configureBasicWithApiToken();
        } else if (authType == AuthType.OAUTH1) {
            // Receives the url setting, already stripped of a trailing slash, to build the three
            // OAuth 1.0 endpoints.
            configureOAuth1(urlProperty);
        } else if (authType == AuthType.OAUTH2) {
            configureOAuth2();
        } else if (authType == AuthType.SSO) {
            configureSso();
        } else if (authType == AuthType.LDAP) {
            // LDAP only copies user and password here as Basic credentials; the login itself
            // happens later in applyAuthType.
            configureBasic();
        } else if (authType == AuthType.PAT) {
            configurePat();
        } else {
            throw AuthErrors.create("500", "Missing credentials for authentication. "
                    + "Please specify User and ApiToken for basic authentication or "
                    + "OAuthClientId and Certificate Location for OAuth1 authentication.");
        }
    }

    private void configurePat() throws CommandException {
        // PAT is required, and its value is also exposed under the token setting.
        copyProperty("PAT", true, false);
        settings.set("token", properties.get("PAT"));
        settings.set("authscheme", "PAT");
    }

    private void configureBasic() throws CommandException {
        settings.set("authscheme", "Basic");
        copyProperty("user", true, false);
        copyProperty("password", true, false);
    }

    /**
     * 用户和APIToken是访问云产品所需的 Basic Auth 连接属性. 对于 On-Premise, 使用 User and Password properties
     * 值而不是 APIToken.
     *
     * @throws CommandException
     */
    private void configureBasicWithApiToken() throws CommandException {
        settings.set("authscheme", "Basic");
        copyProperty("user", true, false);

        // On a cloud instance ApiToken is required and stored as the password setting. On-premise,
        // the password property is required instead.
        if (cloudInstance) {
            String apiToken = properties.get("ApiToken");

            if (StringUtils.isEmpty(apiToken)) {
                throw PropertyErrors.create("500",
                        "To authenticate with Atlassian Basic Auth: User and APIToken properties are required.");
            }

            settings.set("password", apiToken);
        } else {
            copyProperty("password", true, false);
        }
    }

    private void configureOAuth2() throws CommandException {
        // 优先使用 cloudId 连接属性, 否则使用持久化的 _persist_cloudId.

        if (!StringUtils.isEmpty(properties.get("cloudId"))) {
            copyProperty("cloudId", false, false);
        } else {
            // 检查持久性连接属性.
            String cloudId = properties.get("_persist_cloudId");
            // When both cloudId and _persist_cloudId are empty, no cloudId setting is written.
            if (!StringUtils.isEmpty(cloudId)) {
                settings.set("cloudId", cloudId);
            }
        }

        // 设置 UseCDataCallback
        settings.set("UseCDataCallback", StringUtils.fromBoolean(useCData));

        // The client id and secret read in the constructor go to the OAuth 2.0 setup before the
        // fixed authorization and token endpoints are set.
        OAuthSetup.configureOAuth2(properties, settings, clientId,
                clientSecret);

        // 设置授权 Url
        settings.set("authorize_url",
                "https://auth.atlassian.com/authorize");

        // 设置 access token Url
        settings.set("access_token_url",
                "https://auth.atlassian.com/oauth/token");
    }

    private void configureOAuth1(String urlProperty) throws CommandException {

        // Load the file signing information
        copyProperty("CertificateStore", true, false);
        // The store and its type are required, while the subject and password are optional. The
        // password is read from CertificateStorePassword and written as CertificatePassword.
        copyProperty("CertificateStoreType", true, false);
        copyProperty("CertificateSubject", false, false);
        copyPropertyAs("CertificatePassword", "CertificateStorePassword", false, false, null);

        // OAuth 1.0 is set up with null client id and secret, relying on the certificate settings
        // copied above.
        OAuthSetup.configureOAuth1(properties, settings, null, null);

        // Setup the request
        settings.set("authorize_url", urlProperty
                + "/plugins/servlet/oauth/authorize");
        // Endpoint paths are appended to the url setting, whose trailing slash the constructor
        // removed, so the result has no doubled slash.
        settings.set("request_token_url", urlProperty
                + "/plugins/servlet/oauth/request-token");
        settings.set("access_token_url",
                urlProperty + "/plugins/servlet/oauth/access-token");

    }

    /**
     * 设置单点登录
     *
     * @throws CommandException
     */
    private void configureSso() throws CommandException {
        String authScheme = properties.get("authscheme");

        // OKTA or CROWD in authscheme selects the form where the scheme names the provider and
        // user and password serve as the SSO credentials.
        boolean useSso = StringUtils.equalsIgnoreCase(authScheme, "OKTA")
                || StringUtils.equalsIgnoreCase(authScheme, "CROWD");

        if (useSso) {
            // 如果 SSO 提供程序在 authscheme 中，则移动 SSO from
            // authscheme to the new properties
            settings.set("usesso", "true");
            // The scheme names the provider over the SSOProvider default the settings start with.
            settings.remove("SSOProvider");
            copyPropertyAs("SSOProvider", "authscheme", false, false,
                    null);
            // Because of copyPropertyAs precedence, a non-empty SSOUser or SSOPassword already in
            // settings is kept, and user or password fills it only when it is empty.
            copyPropertyAs("SSOUser", "user", false, false,
                    null);
            copyPropertyAs("SSOPassword", "password", false, false,
                    null);
        } else {
            // 否则，假定新属性已在使用中
            copyProperty("usesso", false, false);
            copyProperty("SSOProvider", false, false);
            copyProperty("SSOUser", false, false);
            copyProperty("SSOPassword", false, false);
        }

        // 可选的 SSO 属性
        copyProperty("SSOLoginUrl", false, false);
        copyProperty("SSOExchangeUrl", false, false);
        copyProperty("SamlInstant", false, false);

        try {
            // SSOProperties is parsed into key-value pairs that are copied straight into settings,
            // so any setting can be set this way. Any exception during parsing or copying is
            // swallowed, and pairs copied before it stay in place.
            Hashtable<String, String> ssoProps = PropertyParser
                    .parse(properties.get("SSOProperties"));

            for (Enumeration<String> e = ssoProps.keys(); e.hasMoreElements(); ) {
                String key = e.nextElement();
                String value = ssoProps.get(key);

                settings.set(key, value);
            }
        } catch (Exception e) {
            // 忽略无法解析的 SSOProperties.
        }
    }

    private void addSessionParams() throws CommandException {
        // JSESSIONID is appended to both comma lists so that the session cookie is treated as
        // sensitive before SAML authentication runs.
        String sensitiveParams = settings.get("sensitiveurlparams");
        settings.set("sensitiveurlparams",
                sensitiveParams + ",JSESSIONID");

        String sensitiveHeaders = settings
                .get("sensitiveresponseattributes");
        settings.set("sensitiveresponseattributes",
                sensitiveHeaders + ",JSESSIONID");

        // 执行 SAML 身份验证
        new SamlAuthenticator(this.context, this.properties, this.settings).authenticate();
    }

    private void configureLdap() throws CommandException {
        SharedState state = this.properties.getSharedState();

        // 登录得到的 Cookie 哈希表缓存在共享状态中, 以避免重复登录.
        Hashtable<String, String> loginInfo = (Hashtable<String, String>) StateStore
                .get(state, "Cookies");

        // A login request is made only on a cache miss, and the cookies it returns are stored for
        // later connections that share the state.
        if (loginInfo == null) {
            String userName = settings.get("user");
            String password = settings.get("password");

            // 执行Http 基础身份验证登录请求
            String authText = userName + ":" + password;
            String authEncoded = StringUtils.base64Encode(authText);
            // The credentials go out twice: as a Basic header carrying base64 of user:password,
            // and as os_username and os_password form fields in the body.
            String basicAuthHeader = "Basic " + authEncoded;

            // Create Settings
            HttpSettings httpSettings = new HttpSettings(settings, properties);
            httpSettings.setUrl(settings.get("Url")
                    + "/rest/gadget/1.0/login");
            // We are not retrying this connection
            httpSettings.setRetryCount(0);
            httpSettings.setAuthorization(basicAuthHeader);
            // Cookie capture makes request.getCookies return the session cookies after the call.
            httpSettings.setCaptureCookies(true);

            // Add the os_password to the response attributes
            httpSettings.getResponseAttributes().add("os_password");

            // Add the cookie name
            httpSettings.getResponseAttributes().add("JSESSIONID");

            // Create the request
            HttpRequest request = new HttpRequest(
                    httpSettings);

            String authQuery = "os_username=" + StringUtils.urlEncode(userName) + "&os_password="
                    + StringUtils.urlEncode(password);

            // 调用
            request.setBody(authQuery);
            HttpInvoker clientInvoker = new HttpInvoker();
            // Posted once, since the retry count is zero.
            clientInvoker.invoke(request, "post");

            // 获取 cookie
            loginInfo = request.getCookies();

            StateStore.put(state, "Cookies", loginInfo);
        }

        // IsLDAP is set and the cookies are copied on both the fresh-login and the cached path.
        settings.set("IsLDAP", "true");

        // 复制登录的cookie
        this.copyCookies(loginInfo);
    }

    /**
     * Resolves the type in this order: OKTA, CROWD or a true usesso gives SSO. OAuth follows
     * OAuthVersion, with only "1.0" giving OAUTH1. Basic or APIToken gives BASIC, then LDAP, then
     * PAT. Anything else is inferred from the credentials present.
     */
    private AuthType resolveAuthType() throws CommandException {
        // 我们默认为 OAuth2 身份验证.
        AuthType authenticationType = AuthType.OAUTH2;

        String authScheme = properties.get("authscheme");
        String oAuthVersion = properties.get("OAuthVersion");

        AuthType oAuthAuthType = StringUtils.equalsIgnoreCase(oAuthVersion, "1.0")
                ? AuthType.OAUTH1
                : AuthType.OAUTH2;

        if (StringUtils.equalsIgnoreCase(authScheme, "OKTA")
                || StringUtils.equalsIgnoreCase(authScheme, "CROWD")
                || StringUtils.toBoolean(properties.get("usesso"), false)) {
            authenticationType = AuthType.SSO;
        } else if (StringUtils.equalsIgnoreCase(authScheme, "OAuth")) {
            authenticationType = oAuthAuthType;
        } else if (StringUtils.equalsIgnoreCase(authScheme, "Basic")
                || StringUtils.equalsIgnoreCase(authScheme, "APIToken")) {
            authenticationType = AuthType.BASIC;
        } else if (StringUtils.equalsIgnoreCase(authScheme, "LDAP")) {
            authenticationType = AuthType.LDAP;
        } else if (StringUtils.equalsIgnoreCase(authScheme, "PAT")) {
            authenticationType = AuthType.PAT;
        } else {
            // With no recognised scheme, a user plus a password or ApiToken selects BASIC.
            // Otherwise a client id selects OAuth by version, and with neither the type stays
            // OAUTH2.
            boolean shouldUseBasic = !StringUtils.isEmpty(properties.get("user"))
                    && (!StringUtils.isEmpty(properties.get("password"))
                    || !StringUtils.isEmpty(properties.get("ApiToken")));

            if (shouldUseBasic) {
                authenticationType = AuthType.BASIC;
            } else {
                if (!StringUtils.isEmpty(properties.get("oauthclientid"))) {
                    authenticationType = oAuthAuthType;
                } else {
                    authenticationType = AuthType.OAUTH2;
                }
            }
        }

        // The chosen type is also recorded under its enum name in the authType setting.
        settings.set("authType", authenticationType.toString());

        return authenticationType;
    }

    private void detectCloudInstance() throws CommandException {
        SharedState state = this.properties.getSharedState();
        // The cloud flag is kept in shared state, so later authenticators sharing that state reuse
        // it without making a request.
        Boolean usesCloud = (Boolean) StateStore.get(state, "IsCloudInstance");

        if (usesCloud == null) {
            boolean detectCloudUsingAPI = true;

            // When __OfflineTest is true, API detection runs only if DetectCloudInstanceUsingAPI
            // is also true; otherwise it always runs.
            if (StringUtils.toBoolean(properties.get("__OfflineTest"), false)) {
                detectCloudUsingAPI = StringUtils.toBoolean(
                        properties.get("DetectCloudInstanceUsingAPI"), false);
            }

            if (detectCloudUsingAPI) {
                usesCloud = queryCloudFromServerInfo();
            }

            // The API check returns null on a CommandException or an unexpected reply, and that
            // falls back to the url check.
            if (usesCloud == null) {
                // 未能通过 API 检测时, 按网址判断是否为云实例.
                usesCloud = isCloudUrl();
            }

            StateStore.put(state, "IsCloudInstance", usesCloud);
        }

        settings.set("IsCloudInstance", (usesCloud) ? "true" : "false");
        cloudInstance = usesCloud;
    }

    private Boolean isCloudUrl() throws CommandException {
        // The url is lowercased and matched against three cloud host suffixes, so letter case in
        // the url does not affect the result.
        String url = settings.get("url").toLowerCase();
        return url.contains(".atlassian.net") || url.contains(".atlassian.com")
                || url.contains(".jira.com");
    }

    private Boolean queryCloudFromServerInfo() {
        Boolean cloud = null;
        try {
            String url = settings.get("url");

            HttpSettings httpSettings = new HttpSettings(settings,
                    properties);
            httpSettings.setUrl(url + "/rest/api/2/serverInfo");

            // Credentials are read from properties here because the constructor runs before any
            // credentials are copied into settings.
            if (authType == AuthType.LDAP) {
                String username = properties.get("user");
                String password = properties.get("password");
                String authText = username + ":" + password;
                String authEncoded = StringUtils.base64Encode(authText);
                String basicAuthHeader = "Basic " + authEncoded;

                httpSettings.setAuthorization(basicAuthHeader);
            }

            HttpRequest request = new HttpRequest(
                    httpSettings);

            HttpExecutor httpExecutor = new HttpExecutor();
            String responseText = httpExecutor.executeForString(request);

            JsonResultParser parser = new JsonResultParser();
            parser.configure(null, "/json", true);
            parser.parse(responseText);
            ArrayList<Settings> rows = parser.getRows();
            // Only a reply that parses into exactly one row decides: deploymentType CLOUD in any
            // case gives true, and any other value gives false. Zero or several rows leave null.
            if (rows.size() == 1) {
                Settings row = rows.get(0);
                String deploymentType = row.get("deploymentType");
                cloud = StringUtils.equalsIgnoreCase(deploymentType, "CLOUD");
            }
        } catch (CommandException ex) {
            // 检测失败时返回 null.
        }
        // Only CommandException is caught and turned into null; other exceptions propagate to the
        // constructor.
        return cloud;
    }

    private void copyProperty(String propertyName, boolean required,
                              boolean trimTrailing) throws CommandException {
        copyPropertyAs(propertyName, propertyName, required, trimTrailing, null);
    }

    private void copyPropertyWithValues(String propertyName, boolean required,
                                        boolean trimTrailing, String allowedValues) throws CommandException {
        copyPropertyAs(propertyName, propertyName, required, trimTrailing,
                allowedValues);
    }

    private void copyPropertyAs(String propertyNameAs, String propertyName,
                                boolean required, boolean trimTrailing, String allowedValues)
            throws CommandException {

        // 检查属性值
        if (!StringUtils.isEmpty(properties.get(propertyName))) {

            String propertyValue = "";

            // Reached only when the source property is non-empty. A non-empty settings value under
            // the target name then wins. For example, with property user "u1", an empty SSOUser
            // becomes "u1", while an SSOUser of "u2" stays "u2".
            if (StringUtils.isEmpty(settings.get(propertyNameAs))) {
                propertyValue = properties.get(propertyName);
            } else {
                propertyValue = settings.get(propertyNameAs);
            }

            // 修剪 right most slash.
            if (trimTrailing) {
                propertyValue = stripTrailingSlash(propertyValue);
            }

            // Check allowed values,
            checkAllowedValues(propertyName, propertyValue, allowedValues);

            // Set the property.
            settings.set(propertyNameAs, propertyValue);
        } else if (required) {
            // 如果需要属性不存在，则抛出异常.
            throw PropertyErrors.formatted("500", "{0} connection property is required.",
                    new String[]{propertyName});
        }
    }

    private void copyCookies(Hashtable<String, String> cookies)
            throws CommandException {
        // Each cookie adds a cookiename entry and then a cookievalue entry, so the two stay in
        // matching order.
        for (Enumeration<?> e = cookies.keys(); e.hasMoreElements(); ) {
            String cname = e.nextElement().toString();
            String cvalue = cookies.get(cname);
            settings.add("cookiename", cname);
            settings.add("cookievalue", cvalue);
        }
    }
}
