/*
 * Supplies the connection settings as one flat String array in which each property takes a run of
 * 19 values, through the single provider method getProperties. The array is built on the first
 * call on an instance and kept in a private field, so later calls return that same array without
 * rebuilding it. A shared instance is created when the class loads and is exposed through a public
 * static field. Readers of the result must step through it in strides of 19 and convert text
 * values to other types themselves.
 */
package TorviRio;

/**
 * Package-private, so only code in this package can name it. Within a row, index 0 is the property
 * name and index 15 repeats it. Index 1 is a label with spaces between words, index 2 a type name
 * such as String, int or boolean, and index 3 the default as text. Index 4 is a comma-separated
 * list of choices or empty, index 5 a description, and index 7 a group label such as SSL, Proxy or
 * Logging, or empty. Indices 6, 8, 13 and 18 hold true, false or empty, while 10 and 11 hold
 * numbers as text or empty.
 */
class ConnectionProperties2 implements ConnectionPropertyProvider {
  /**
   * Created eagerly during class initialization, but its table is still not built until
   * getProperties is first called on it. The field is not final, and the implicit constructor lets
   * the package create further instances. Each instance builds and keeps its own copy of the
   * table, so the cache is per instance rather than per class.
   */
  public static ConnectionProperties2 instance = new ConnectionProperties2();

  /**
   * Null until the first getProperties call, and assigned only in that method's else branch. Row k
   * occupies indices 19*k through 19*k+18. With AuthScheme as row 1, its name sits at 19 and its
   * default Basic at 19+3 = 22. The length is 19 times the number of rows as long as every row
   * keeps exactly 19 entries.
   */
  private String[] properties;

  /**
   * Fulfils the provider contract by returning the whole table at once rather than row objects,
   * leaving the caller to decode fields by offset. Every value is a string, so numeric defaults
   * such as -1, 60 or 600 must be parsed by the reader. Boolean defaults appear as false, False,
   * true or True, or are left empty, so readers need case-insensitive comparison and a rule for
   * blanks. Index 12 holds either a condition written as a property name, an equals sign and a
   * comma-separated value list, such as AuthScheme=Basic,Crowd,Okta, or nothing.
   */
  @Override
  public String[] getProperties() {
    // A non-null field means an earlier call on this instance finished building the table. The
    // first call takes the else branch to build and store it, and later calls take this branch and
    // skip rebuilding the large literal.
    if (this.properties != null) {
      // Hands back the stored array itself, not a copy, so all callers of this instance share one
      // array. Writing into any element would change what every later caller reads, so callers
      // must treat the result as read-only.
      return this.properties;
    } else {
      // flat table, 19 values per property, built once and cached
      this.properties = new String[] {
          "APIToken","API Token","String","","","APIToken of the currently authenticated user.","true","Authentication","true","SENSITIVE","7","1","AuthScheme=APIToken","","","APIToken","RequiredBasic","","",
          "AuthScheme","Auth Scheme","String","Basic","Auto,OAuth,Basic,APIToken,Crowd,OKTA","The type of authentication to use when connecting to Confluence.","false","Authentication","true","","1","1","","","","AuthScheme","RequiredBasic","","",
          "BrowsableSchemas","Browsable Schemas","String","","","This property restricts the schemas reported to a subset of the available schemas. For example, BrowsableSchemas=SchemaA,SchemaB,SchemaC.","false","Schema","true","","2","35","","","","BrowsableSchemas","","","",
          "IncludeArchivedSpaces","Include Archived Spaces","boolean","false","","Whether to include content from archived spaces in the result. This defaults to false.","false","","true","","","99","","","","IncludeArchivedSpaces","","","",
          "MaxRows","Max Rows","int","-1","","Limits the number of rows returned when no aggregation or GROUP BY is used in the query. This takes precedence over LIMIT clauses.","false","","true","","","99","","","","MaxRows","","","",
          "OAuthClientId","OAuth Client Id","String","","","The client Id assigned when you register your application with an OAuth authorization server.","false","OAuth","true","","3","10","AuthScheme=OAuth,OAuth2,OAuthJWT,AzureAD,AzureServicePrincipal,AzureServicePrincipalCert","","OAUTHFIELD UNREQUIREDJITTERBIT","OAuthClientId","RequiredBasic","","",
          "OAuthClientSecret","OAuth Client Secret","String","","","The client secret assigned when you register your application with an OAuth authorization server.","false","OAuth","true","SENSITIVE","4","10","AuthScheme=OAuth,OAuth2,OAuthJWT,AzureAD,AzureServicePrincipal","","OAUTHFIELD UNREQUIREDJITTERBIT","OAuthClientSecret","RequiredBasic","","",
          "Pagesize","Pagesize","int","200","","The maximum number of results to return per page from Confluence.","false","","true","","","","","","","Pagesize","","","",
          "Password","Password","String","","","The password used to authenticate the user.","true","Authentication","true","PASSWORD","6","1","AuthScheme=Basic,Crowd,Okta","","","Password","RequiredBasic","","true",
          "PseudoColumns","Pseudo Columns","String","","","This property indicates whether or not to include pseudo columns as columns to the table.","false","","true","","","99","","","","PseudoColumns","","","",
          "SpaceKey","Space Key","String","","","By specifying the SpaceKey, the search results will only display contents from this specific space.","false","","true","","","99","","","","SpaceKey","","","",
          "SSLServerCert","SSL Server Cert","String","","","The certificate to be accepted from the server when connecting using TLS/SSL.","false","SSL","true","SENSITIVE","11","20","","","MULTILINE","SSLServerCert","","","",
          "SSOAppName","SSO App Name","String","","","App Name used with SSO for IdPs that require it.","false","SSO","true","","19","5","AuthScheme=Crowd","","","SSOAppName","RequiredBasic","","",
          "SSOAppPassword","SSO App Password","String","","","App Password used with SSO for IdPs that require it.","false","SSO","true","SENSITIVE","20","5","AuthScheme=Crowd","","","SSOAppPassword","RequiredBasic","","",
          "SSOExchangeUrl","SSO Exchange Url","String","","","The URL used for consuming the SAML response and exchanging it for service specific credentials.","false","SSO","true","","11","5","AuthScheme=ADFS,Okta,OneLogin,PingFederate,CROWD","","","SSOExchangeUrl","RequiredBasic","https://<confluence_authority>/plugins/servlet/samlsso","",
          "SSOLoginURL","SSO Login URL","String","","","The identity provider's login URL.","false","SSO","true","","8","5","AuthScheme=ADFS,OKTA,PingFederate,Crowd","","","SSOLoginURL","RequiredBasic","","",
          "SSOProperties","SSO Properties","String","","","Additional properties required to connect to the identity provider in a semicolon-separated list.","false","SSO","true","","10","5","AuthScheme=ADFS,OKTA,OneLogin,PingFederate,AzureAD","","","SSOProperties","RequiredBasic","e.g. SSOProperty1=value1;SSOProperty2=value2;","",
          "Timeout","Timeout","int","60","","The value in seconds until the timeout error is thrown, canceling the operation.","false","","true","","","99","","","ASTERIABASIC","Timeout","","","",
          "Timezone","Timezone","String","","","Specify the timezone of the Confluence instance in order to use the datetime filters accordingly and retrieve the results according to your timezone. An example of a timezone would be America/New_York.","false","Authentication","true","","15","1","","","","Timezone","","","",
          "URL","URL","String","","","The URL to your JIRA endpoint.","true","Authentication","true","","2","1","","","","URL","RequiredBasic","https://yoursitename.atlassian.net","",
          "User","User","String","","","The Confluence user account used to authenticate.","true","Authentication","true","","5","1","AuthScheme=Basic,Crowd,Okta,APIToken","","","User","RequiredBasic","","true",
          "Verbosity","Verbosity","String","1","","The verbosity level that determines the amount of detail included in the log file.","false","Logging","true","","5","30","","","","Verbosity","","","",

          "AutoCache","Auto Cache","boolean","false","","","false","Caching","false","","1","40","","","","AutoCache","","","",
          "BatchSize","Batch Size","int","0","","","false","","false","","","99","","","","BatchSize","","","",
          "CacheConnection","Cache Connection","String","","","","false","Caching","false","","5","40","","","","CacheConnection","","","",
          "CacheDriver","Cache Driver","String","","","","false","Caching","false","","3","40","","","","CacheDriver","","","",
          "CacheLocation","Cache Location","String","","","","false","Caching","false","","10","40","","","FOLDERSELECTOR","CacheLocation","","","",
          "CacheMetadata","Cache Metadata","boolean","false","","","false","Caching","false","","20","40","","","","CacheMetadata","","","",
          "CacheTolerance","Cache Tolerance","int","600","","","false","Caching","false","","15","40","","","","CacheTolerance","","","",

          "CertificateStore","Certificate Store","String","","","","false","OAuth","false","","11","2","OAuthVersion=1.0","","FILESELECTOR","CertificateStore","","","",
          "CertificateStorePassword","Certificate Store Password","String","","","","false","OAuth","false","PASSWORD","12","2","OAuthVersion=1.0","","","CertificateStorePassword","","","",
          "CertificateStoreType","Certificate Store Type","String","USER","USER,MACHINE,PFXFILE,PFXBLOB,JKSFILE,JKSBLOB,PEMKEY_FILE,PUBLIC_KEY_FILE,PUBLIC_KEY_BLOB,SSHPUBLIC_KEY_BLOB,P10BFILE,SSHPUBLIC_KEY_FILE,PPKFILE,XMLFILE,XMLBLOB","","false","OAuth","false","","14","2","OAuthVersion=1.0","","","CertificateStoreType","","","",
          "CertificateSubject","Certificate Subject","String","","","","false","OAuth","false","","13","2","OAuthVersion=1.0","","","CertificateSubject","","","",
          "CloudId","Cloud Id","String","","","","false","Authentication","false","","3","1","","","OAUTHFIELD","CloudId","UnrequiredBasic","","",

        // firewall
          "FirewallPassword","Firewall Password","String","","","","false","Firewall","false","PASSWORD","5","25","","","","FirewallPassword","","","",
          "FirewallPort","Firewall Port","int","0","","","false","Firewall","false","","3","25","","","","FirewallPort","","","",
          "FirewallServer","Firewall Server","String","","","","false","Firewall","false","","2","25","","","","FirewallServer","","","",
          "FirewallType","Firewall Type","String","NONE","NONE,TUNNEL,SOCKS4,SOCKS5","","false","Firewall","false","","1","25","","","","FirewallType","","","",
          "FirewallUser","Firewall User","String","","","","false","Firewall","false","","4","25","","","","FirewallUser","","","",

        // oauth again
          "InitiateOAuth","Initiate OAuth","String","OFF","OFF,GETANDREFRESH,REFRESH","","false","OAuth","false","","1","10","AuthScheme=OAuth,OAuth2,OAuthJWT,AzureAD,AzureServicePrincipal,AzureServicePrincipalCert","","","InitiateOAuth","","","",

        // schema
          "Location","Location","String","","","","false","Schema","false","","1","35","","","DEFAULT FOLDERSELECTOR","Location","","","",

        // logging
          "Logfile","Logfile","String","","","","false","Logging","false","","1","30","","","FILESELECTOR","Logfile","","","",
          "LogModules","Log Modules","String","","","","false","Logging","false","","6","30","","","","LogModules","","","",
          "MaxLogFileCount","Max Log File Count","int","-1","","","false","Logging","false","","11","30","","","","MaxLogFileCount","","","",
          "MaxLogFileSize","Max Log File Size","String","100MB","","","false","Logging","false","","10","30","","","","MaxLogFileSize","","","",

        // oauth again
          "OAuthAccessToken","OAuth Access Token","String","","","","false","OAuth","false","SENSITIVE","5","10","InitiateOAuth=REFRESH,OFF","true","OAUTHREQ UNREQUIREDJITTERBIT","OAuthAccessToken","","","false",
          "OAuthExpiresIn","OAuth Expires In","String","","","","false","OAuth","false","","37","10","AuthScheme=OAuth,OAuth2,OAuthJWT,AzureAD,AzureServicePrincipal,AzureServicePrincipalCert","true","UNREQUIREDJITTERBIT","OAuthExpiresIn","","","false",
          "OAuthRefreshToken","OAuth Refresh Token","String","","","","false","OAuth","false","SENSITIVE","36","10","AuthScheme=OAuth,OAuth2,OAuthJWT,AzureAD,AzureServicePrincipal,AzureServicePrincipalCert","true","UNREQUIREDJITTERBIT","OAuthRefreshToken","","","false",
          "OAuthSettingsLocation","OAuth Settings Location","String","","","","false","OAuth","false","","10","10","AuthScheme=OAuth,OAuth2,OAuthJWT,AzureAD,AzureServicePrincipal,AzureServicePrincipalCert","","FILESELECTOR","OAuthSettingsLocation","","","",
          "OAuthTokenTimestamp","OAuth Token Timestamp","String","","","","false","OAuth","false","","40","10","AuthScheme=OAuth,OAuth2,OAuthJWT,AzureAD,AzureServicePrincipal,AzureServicePrincipalCert","true","UNREQUIREDJITTERBIT","OAuthTokenTimestamp","","","",
          "OAuthVerifier","OAuth Verifier","String","","","","false","OAuth","false","SENSITIVE","30","10","AuthScheme=OAuth,OAuth2,OAuthJWT,AzureAD,AzureServicePrincipal,AzureServicePrincipalCert","","","OAuthVerifier","","","false",
          "OAuthVersion","OAuth Version","String","2.0","1.0,2.0","","false","OAuth","false","","2","10","AuthScheme=OAuth","","","OAuthVersion","","","",

        // caching again
          "Offline","Offline","boolean","false","","","false","Caching","false","","16","40","","","","Offline","","","",

        // other
          "Other","Other","String","","","","false","","false","","","99","","","","Other","","","",

        // pooling
          "PoolIdleTimeout","Pool Idle Timeout","int","60","","","false","","false","","","99","","","","PoolIdleTimeout","","","",
          "PoolMaxSize","Pool Max Size","int","100","","","false","","false","","","99","","","","PoolMaxSize","","","",
          "PoolMinSize","Pool Min Size","int","1","","","false","","false","","","99","","","","PoolMinSize","","","",
          "PoolWaitTime","Pool Wait Time","int","60","","","false","","false","","","99","","","","PoolWaitTime","","","",

          "ProxyAuthScheme","Proxy Auth Scheme","String","BASIC","BASIC,DIGEST,NONE,NEGOTIATE,NTLM,PROPRIETARY","","false","Proxy","false","","4","26","","","","ProxyAuthScheme","","","",
          "ProxyAutoDetect","Proxy Auto Detect","boolean","False","","","false","Proxy","false","","1","26","","","","ProxyAutoDetect","","","",
          "ProxyExceptions","Proxy Exceptions","String","","","","false","Proxy","false","","10","26","","","","ProxyExceptions","","","",
          "ProxyPassword","Proxy Password","String","","","","false","Proxy","false","PASSWORD","6","26","","","","ProxyPassword","","","",
          "ProxyPort","Proxy Port","int","80","","","false","Proxy","false","","3","26","","","","ProxyPort","","","",
          "ProxyServer","Proxy Server","String","","","","false","Proxy","false","","2","26","","","","ProxyServer","","","",
          "ProxySSLType","Proxy SSL Type","String","AUTO","AUTO,ALWAYS,NEVER,TUNNEL","","false","Proxy","false","","7","26","","","","ProxySSLType","","","",
          "ProxyUser","Proxy User","String","","","","false","Proxy","false","","5","26","","","","ProxyUser","","","",
          "RTK","RTK","String","","","","false","","false","","","99","","","","RTK","","","",
          "Scope","Scope","String","read:content:confluence read:content-details:confluence read:space-details:confluence read:analytics.content:confluence read:audit-log:confluence read:configuration:confluence read:page:confluence read:blogpost:confluence read:custom-content:confluence read:attachment:confluence read:comment:confluence read:template:confluence read:label:confluence read:content.permission:confluence read:content.property:confluence read:content.restriction:confluence read:content.metadata:confluence read:watcher:confluence read:group:confluence read:inlinetask:confluence read:relation:confluence read:space:confluence read:space.permission:confluence read:space.property:confluence read:space.setting:confluence read:user:confluence offline_access","","","false","OAuth","false","","7","10","","","","Scope","","","",

        // ssl
          "SSLClientCert","SSL Client Cert","String","","","","false","SSL","false","SENSITIVE","1","20","","","MULTILINE","SSLClientCert","","","",
          "SSLClientCertPassword","SSL Client Cert Password","String","","","","false","SSL","false","PASSWORD","3","20","","","","SSLClientCertPassword","","","",
          "SSLClientCertSubject","SSL Client Cert Subject","String","*","","","false","SSL","false","","4","20","","","","SSLClientCertSubject","","","",
          "SSLClientCertType","SSL Client Cert Type","String","USER","USER,MACHINE,PFXFILE,PFXBLOB,JKSFILE,JKSBLOB,PEMKEY_FILE,PEMKEY_BLOB,PUBLIC_KEY_FILE,PUBLIC_KEY_BLOB,SSHPUBLIC_KEY_FILE,SSHPUBLIC_KEY_BLOB,P7BFILE,PPKFILE,XMLFILE,XMLBLOB","","false","SSL","false","","2","20","","","","SSLClientCertType","","","",

          "Tables","Tables","String","","","","false","Schema","false","","3","35","","","","Tables","","","",
          "UserDefinedViews","User Defined Views","String","","","","false","","false","","","","","","","UserDefinedViews","","","",
          "Views","Views","String","","","","false","Schema","false","","4","35","","","","Views","","","",

          "AllowLoadLocalInfile","Allow Load Local Infile","String","","","","false","","false","","","","","","","AllowLoadLocalInfile","","","",
          "AllowLocalInfile","Allow Local Infile","String","","","","false","","false","","","","","","","AllowLocalInfile","","","",
          "AllowNormalizeBitAsBool","Allow Normalize Bit As Bool","boolean","false","","","false","","false","","","","","","","AllowNormalizeBitAsBool","","","",
          "AllowReadOnlyColumnsInUpdate","Allow Read Only Columns In Update","boolean","false","","","false","","false","","","","","","","AllowReadOnlyColumnsInUpdate","","","",
          "AppendZeroSuffixToDecimal","Append Zero Suffix To Decimal","boolean","True","","","false","","false","","","","","","","AppendZeroSuffixToDecimal","","","",
          "BooleanAsBit","Boolean As Bit","boolean","True","","","false","","false","","","","","","","BooleanAsBit","","","",
          "BooleanColumnSize","Boolean Column Size","String","","","","false","","false","","","","","","","BooleanColumnSize","","","",
          "CacheCommandTimeout","Cache Command Timeout","String","300","","","false","Caching","false","","50","40","","","","CacheCommandTimeout","","","",
          "CacheDbHasPoolingEnabled","Cache Db Has Pooling Enabled","boolean","false","","","false","","false","","","","","","","CacheDbHasPoolingEnabled","","","",
          "CacheOptions","Cache Options","String","","","","false","Caching","false","","53","40","","","","CacheOptions","","","",
          "CacheSchema","Cache Schema","String","","","","false","Caching","false","","25","40","","","","CacheSchema","","","",
          "CacheStatusConnection","Cache Status Connection","String","","","","false","Caching","false","","54","40","","","","CacheStatusConnection","","","",
          "CacheStatusProvider","Cache Status Provider","String","","","","false","Caching","false","","55","40","","","","CacheStatusProvider","","","",
          "CacheTransactionSize","Cache Transaction Size","String","","","","false","Caching","false","","56","40","","","","CacheTransactionSize","","","",
          "Charset","Charset","String","","","","false","","false","","","","","","","Charset","","","",
          "CheckPromptMode","Check Prompt Mode","boolean","True","","","false","","false","","","","","","","CheckPromptMode","","","",
          "Class","Class","String","","","","false","","false","","","","","","","Class","","","",
          "ClientCulture","Client Culture","String","","","","false","","false","","","","","","","ClientCulture","","","",
          "ConnectTimeout","Connect Timeout","String","","","","false","","false","","","","","","","ConnectTimeout","","","",
          "ContentBidiFormatStr","Content Bidi Format Str","String","","","","false","","false","","","","","","","ContentBidiFormatStr","","","",
          "ConvertDatetimeToGMT","Convert Datetime To GMT","boolean","","","","false","","false","","","","","","","ConvertDatetimeToGMT","","","",
          "Culture","Culture","String","","","","false","","false","","","","","","","Culture","","","",
          "CustomizedDefaultCatalogName","Customized Default Catalog Name","String","","","","false","","false","","","","","","","CustomizedDefaultCatalogName","","","",
          "CustomizedDefaultSchemaName","Customized Default Schema Name","String","","","","false","","false","","","","","","","CustomizedDefaultSchemaName","","","",
          "CustomizedLog","Customized Log","String","","","","false","","false","","","","","","","CustomizedLog","","","",
          "Database","Database","String","","","","false","","false","","","","","","","Database","","","",
          "DateStringFormat","Date String Format","String","","","","false","","false","","","","","","","DateStringFormat","","","",
          "DateTimeStringFormat","Date Time String Format","String","","","","false","","false","","","","","","","DateTimeStringFormat","","","",
          "DbTable","Db Table","String","","","","false","Spark","false","","1","51","","","","DbTable","","","",
          "DefaultBinarySize","Default Binary Size","String","","","","false","","false","","","","","","","DefaultBinarySize","","","",
          "DefaultColumnSize","Default Column Size","String","","","","false","","false","","","","","","","DefaultColumnSize","","","",
          "DefaultDecimalPrecision","Default Decimal Precision","String","","","","false","","false","","","","","","","DefaultDecimalPrecision","","","",
          "DefaultDecimalScale","Default Decimal Scale","String","","","","false","","false","","","","","","","DefaultDecimalScale","","","",
          "DefaultLongVarcharColumnSize","Default Long Varchar Column Size","String","","","","false","","false","","","","","","","DefaultLongVarcharColumnSize","","","",
          "DefaultTimestampScale","Default Timestamp Scale","String","","","","false","","false","","","","","","","DefaultTimestampScale","","","",
          "DisableTelemetry","Disable Telemetry","String","","","","false","","false","","","","","","","DisableTelemetry","","","",
          "Driver","Driver","String","","","","false","","false","","","","","","","Driver","","","",
          "DriverConfigOnly","Driver Config Only","String","","","","false","","false","","","","","","","DriverConfigOnly","","","",
          "EmptyDateValue","Empty Date Value","String","","","","false","","false","","","","","","","EmptyDateValue","","","",
          "EnabledScriptTypes","Enabled Script Types","String","","","","false","","false","","","99","","","","EnabledScriptTypes","","","",
          "EnableExecSpSchemaOnlyQuery","Enable Exec Sp Schema Only Query","boolean","false","","","false","","false","","","","","","","EnableExecSpSchemaOnlyQuery","","","",
          "EnableLooseCriteriaEvaluation","Enable Loose Criteria Evaluation","boolean","false","","","false","","false","","","","","","","EnableLooseCriteriaEvaluation","","","",
          "EnableMultipeSyncs","Enable Multipe Syncs","boolean","false","","","false","","false","","","","","","","EnableMultipeSyncs","","","",
          "EnablePowerBICriteriaModifier","Enable Power BI Criteria Modifier","boolean","false","","","false","","false","","","","","","","EnablePowerBICriteriaModifier","","","",
          "EncAlgo","Enc Algo","String","","","","false","","false","","","","","","","EncAlgo","","","",
          "EncIV","Enc IV","String","","","","false","","false","","","","","","","EncIV","","","",
          "EncKey","Enc Key","String","","","","false","","false","","","","","","","EncKey","","","",
          "EncKeyLen","Enc Key Len","String","","","","false","","false","","","","","","","EncKeyLen","","","",
          "ExcludeEmbeddedSchemas","Exclude Embedded Schemas","boolean","False","","","false","","false","","","","","","","ExcludeEmbeddedSchemas","","","",
          "ExecuteStoredProcForSchema","Execute Stored Proc For Schema","boolean","True","","","false","","false","","","","","","","ExecuteStoredProcForSchema","","","",
          "FetchSize","Fetch Size","int","","","","false","Spark","false","","3","51","","","","FetchSize","","","",
          "HideConnectionStringInLog","Hide Connection String In Log","boolean","false","","","false","","false","","","","","","","HideConnectionStringInLog","","","",
          "HideCustomerDataInExceptions","Hide Customer Data In Exceptions","boolean","false","","","false","","false","","","","","","","HideCustomerDataInExceptions","","","",
          "HideProperties","Hide Properties","String","","","","false","","false","","","99","","","","HideProperties","","","",
          "IdentifierQuoteString","Identifier Quote String","String","","","","false","","false","","","","","","","IdentifierQuoteString","","","",
          "IgnoreTypeErrors","Ignore Type Errors","String","","","","false","","false","","","","","","","IgnoreTypeErrors","","","",
          "IgnoreTypes","Ignore Types","String","","","","false","","false","","","","","","","IgnoreTypes","","","",
          "IncludeSynonyms","Include Synonyms","String","","","","false","","false","","","","","","","IncludeSynonyms","","","",
          "InvariantDecimalString","Invariant Decimal String","boolean","False","","","false","","false","","","","","","","InvariantDecimalString","","","",
          "Jar","Jar","String","","","","false","","false","","","","","","","Jar","","","",
          "JavaTrustStorePassword","Java Trust Store Password","String","","","","false","","false","","","","","","","JavaTrustStorePassword","","","",
          "JavaTrustStorePath","Java Trust Store Path","String","","","","false","","false","","","","","","","JavaTrustStorePath","","","",
          "JavaTrustStoreProvider","Java Trust Store Provider","String","","","","false","","false","","","","","","","JavaTrustStoreProvider","","","",
          "JavaTrustStoreType","Java Trust Store Type","String","","","","false","","false","","","","","","","JavaTrustStoreType","","","",
          "JdbcDriverClassName","Jdbc Driver Class Name","String","","","","false","","false","","","","","","","JdbcDriverClassName","","","",
          "JdbcURL","Jdbc URL","String","","","","false","","false","","","","","","","JdbcURL","","","",
          "LogPrefix","Log Prefix","String","","","","false","Logging","false","","20","30","","","","LogPrefix","","","",
          "MaxBinarySize","Max Binary Size","String","","","","false","","false","","","","","","","MaxBinarySize","","","",
          "MaxKeyColumnSize","Max Key Column Size","String","","","","false","","false","","","","","","","MaxKeyColumnSize","","","",
          "MaxPrecision","Max Precision","String","","","","false","","false","","","","","","","MaxPrecision","","","",
          "MaxThreads","Max Threads","String","5","","","false","","false","","","","","","","MaxThreads","","","",
          "MetadataBidiFormatStr","Metadata Bidi Format Str","String","","","","false","","false","","","","","","","MetadataBidiFormatStr","","","",
          "MinimumDateTime","Minimum Date Time","boolean","","","","false","","false","","","","","","","MinimumDateTime","","","",
          "OAuthEncryptKey","OAuth Encrypt Key","String","","","","false","OAuth","false","SENSITIVE","60","10","","","","OAuthEncryptKey","","","",
          "OdaDriverClass","Oda Driver Class","String","","","","false","","false","","","","","","","OdaDriverClass","","","",
          "OdaJndiName","Oda Jndi Name","String","","","","false","","false","","","","","","","OdaJndiName","","","",
          "OdaPassword","Oda Password","String","","","","false","","false","PASSWORD","","","","","","OdaPassword","","","",
          "OdaPropertyConfigId","Oda Property Config Id","String","","","","false","","false","","","","","","","OdaPropertyConfigId","","","",
          "OdaURL","Oda URL","String","","","","false","","false","","","","","","","OdaURL","","","",
          "OdaUser","Oda User","String","","","","false","","false","","","","","","","OdaUser","","","",
          "OEMKey","OEM Key","String","","","","false","","false","SENSITIVE","","","","","","OEMKey","","","",
          "PLI","PLI","String","","","","false","","false","SENSITIVE","","","","","","PLI","","","",
          "PreferredDateFormats","Preferred Date Formats","String","","","","false","","false","","","","","","","PreferredDateFormats","","","",
          "PreferredTimeFormats","Preferred Time Formats","String","","","","false","","false","","","","","","","PreferredTimeFormats","","","",
          "PreloadDataLocation","Preload Data Location","String","","","","false","","false","","","","","","FILESELECTOR","PreloadDataLocation","","","",
          "Prompt","Prompt","String","","","","false","","false","","","","","","","Prompt","","","",
          "ProviderPermissions","Provider Permissions","String","All","","","false","","false","","","","","","","ProviderPermissions","","","",
          "PWD","PWD","String","","","","false","","false","PASSWORD","","","","","","PWD","","","",
          "Query","Query","String","","","","false","Spark","false","","2","51","","","","Query","","","",
          "QueryCache","Query Cache","String","","","","false","Caching","false","","57","40","","","","QueryCache","","","",
          "Readonly","Readonly","boolean","false","","","false","","false","","","99","","","","Readonly","","","",
          "RemarksReporting","Remarks Reporting","String","","","","false","","false","","","","","","","RemarksReporting","","","",
          "ReplaceInvalidDatesWithNull","Replace Invalid Dates With Null","boolean","false","","","false","","false","","","","","","","ReplaceInvalidDatesWithNull","","","",
          "ReplaceInvalidTypesWithNull","Replace Invalid Types With Null","boolean","false","","","false","","false","","","","","","","ReplaceInvalidTypesWithNull","","","",
          "ReplicateIgnoreDeletedErrors","Replicate Ignore Deleted Errors","boolean","false","","","false","Caching","false","","58","40","","","","ReplicateIgnoreDeletedErrors","","","",
          "ReplicateInterval","Replicate Interval","String","","","","false","Caching","false","","59","40","","","","ReplicateInterval","","","",
          "ReplicateStartDate","Replicate Start Date","String","","","","false","Caching","false","","60","40","","","","ReplicateStartDate","","","",
          "ReportMetadataExceptions","Report Metadata Exceptions","boolean","False","","","false","","false","","","","","","","ReportMetadataExceptions","","","",
          "ReturnCatalog","Return Catalog","boolean","","","","false","","false","","","","","","","ReturnCatalog","","","",
          "ReturnSchema","Return Schema","boolean","","","","false","","false","","","","","","","ReturnSchema","","","",
          "ReturnViewsAsTables","Return Views As Tables","String","","","","false","","false","","","","","","","ReturnViewsAsTables","","","",
          "SchemaCacheDuration","Schema Cache Duration","String","3600","","","false","","false","","","","","","","SchemaCacheDuration","","","",
          "SelectMethod","Select Method","String","","","","false","","false","","","","","","","SelectMethod","","","",
          "SetBigStringTryClob","Set Big String Try Clob","boolean","","","","false","","false","","","","","","","SetBigStringTryClob","","","",
          "SQLDBMSName","SQLDBMS Name","String","","","","false","","false","","","","","","","SQLDBMSName","","","",
          "SSLCert","SSL Cert","String","","","","false","","false","SENSITIVE","","","","","MULTILINE","SSLCert","","","",
          "SSOPassword","SSO Password","String","","","","false","SSO","false","PASSWORD","100","5","","","","SSOPassword","","","",
          "SSOProvider","SSO Provider","String","OKTA","OKTA,OneLogin,ADFS","","false","SSO","false","","101","5","","","","SSOProvider","","","",
          "SSOUser","SSO User","String","","","","false","SSO","false","","99","5","","","","SSOUser","","","",
          "SupportAccessLinkedMode","Support Access Linked Mode","boolean","True","","","false","","false","","","","","","","SupportAccessLinkedMode","","","",
          "SupportEnhancedSQL","Support Enhanced SQL","boolean","true","","","false","","false","","","99","","","","SupportEnhancedSQL","","","",
          "SupportNativeDataType","Support Native Data Type","boolean","False","","","false","","false","","","","","","","SupportNativeDataType","","","",
          "SupportsCatalogsInTableDefinitions","Supports Catalogs In Table Definitions","boolean","False","","","false","","false","","","","","","","SupportsCatalogsInTableDefinitions","","","",
          "SupportsSchemasInTableDefinitions","Supports Schemas In Table Definitions","boolean","False","","","false","","false","","","","","","","SupportsSchemasInTableDefinitions","","","",
          "TestPooledConnection","Test Pooled Connection","boolean","false","","","false","","false","","","99","","","","TestPooledConnection","","","",
          "ThrowsKeyNotFound","Throws Key Not Found","boolean","","","","false","","false","","","","","","","ThrowsKeyNotFound","","","",
          "TimeStringFormat","Time String Format","String","","","","false","","false","","","","","","","TimeStringFormat","","","",
          "TransactionAsBatch","Transaction As Batch","boolean","false","","","false","","false","","","","","","","TransactionAsBatch","","","",
          "UID","UID","String","","","","false","","false","","","","","","","UID","","","",
          "UseCacheInAccessLinkedMode","Use Cache In Access Linked Mode","String","","","","false","","false","","","","","","","UseCacheInAccessLinkedMode","","","",
          "UseColumnLabelAsColumnName","Use Column Label As Column Name","boolean","false","","","false","","false","","","","","","","UseColumnLabelAsColumnName","","","",
          "UseInternalSecurityAPI","Use Internal Security API","boolean","","","","false","","false","","","","","","","UseInternalSecurityAPI","","","",
          "UsePlatformSSLValidator","Use Platform SSL Validator","boolean","","","","false","","false","","","","","","","UsePlatformSSLValidator","","","",
          "UserAgent","User Agent","String","","","","false","","false","","","","","","","UserAgent","","","",
          "Username","Username","String","","","","false","","false","","","","","","","Username","","","",
          "UserViewsSchemaName","User Views Schema Name","String","","","","false","","false","","","","","","","UserViewsSchemaName","","","",
          "UseSSO","Use SSO","boolean","false","","","false","SSO","false","","102","5","","","","UseSSO","","","",
          "ValidateStoredProcedureParameters","Validate Stored Procedure Parameters","boolean","False","","","false","","false","","","","","","","ValidateStoredProcedureParameters","","","",
          "WebServerTimeout","Web Server Timeout","int","120","","","false","OAuth","false","","","","","","","WebServerTimeout","","","" };
          // Returns the array just stored, so the first call and later calls on this instance
          // yield the same reference. Rows reach callers in the order written in the literal. The
          // leading rows carry descriptions and true at index 8, while the later groups carry
          // empty descriptions and false there. Adding or removing a property means adding or
          // removing exactly 19 strings. If one value were missing, the next row's name would land
          // at index 18 of the row before it, and every following row would be misread.
          return this.properties;
        }
  }
}
