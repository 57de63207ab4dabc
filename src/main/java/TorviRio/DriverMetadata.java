/*
 * Holds static identity values for the driver and lists of connection property names, and answers
 * product lookups by key. The secret-name arrays are exposed through getters and merged into one
 * combined array. The feature string and the operator list are built on the first call and then
 * served from static cache fields. getProductInfo maps a case-insensitive key to a fixed string,
 * or gets the value from NodeInfo, LicenseManager, StringUtils or the class's code source, and
 * returns null for an unrecognised key.
 */
package TorviRio;

import java.util.ArrayList;
import java.util.List;

public class DriverMetadata {

    public static String productId = "8749";

    public static String driverName = "cdata.jdbc.confluence";

    public static String skuCode = "UGRJV";

    public static String datasourceName = "Confluence";

    public static String urlPrefix = "jdbc:confluence:";

    public static String helpUrl =
            "https://cdn.acme.example/help/UGJ/jdbc/default.htm";

    public static String copyrightHolder = "Acme Corp.";

    public static String websiteHost = "www.acme.example";

    public static String rightsNotice = "All rights reserved.";

    public static Boolean enabled = false;

    public static String jarFileName = "cdata.jdbc.confluence.jar";

    public static String[] tableSuffixes =
            new String[] {
                "_jdbc",
                "_synch",
                "_enthubh"
            };

    /**
     * Names of password-type properties, returned by getPasswordProperties and placed after the
     * token names in getAllSecretProperties.
     */
    private static String[] passwordProperties =
            new String[] {
            "CertificateStorePassword",
            "FirewallPassword",
            "OdaPassword",
            "Password",
            "ProxyPassword",
            "PWD",
            "SSLClientCertPassword",
            "SSOPassword"
                 };

    /**
     * Names of token, key and certificate properties; OAuthAccessToken and OAuthRefreshToken also
     * appear in oauthProperties.
     */
    private static String[] tokenProperties =
            new String[] {
            "APIToken",
            "OAuthAccessToken",
            "OAuthClientSecret",
            "OAuthEncryptKey",
            "OAuthRefreshToken",
            "OAuthVerifier",
            "OEMKey",
            "PLI",
            "SSLCert",
            "SSLClientCert",
            "SSLServerCert",
            "SSOAppPassword"
                 };

    public static WrappedValue wrapValue(String value) {
        return ValueWrapper.wrap(value);
    }

    /**
     * Returns the field's own array rather than a copy, so a caller writing into it changes what
     * later callers receive.
     */
    public static String[] getPasswordProperties() {
        return passwordProperties;
    }

    public static String[] getTokenProperties() {
        return tokenProperties;
    }

    /**
     * Token names come first, then password names: with 12 token and 8 password entries the result
     * has 20 slots, indexes 0 to 11 holding tokens and 12 to 19 holding passwords. Each call
     * allocates a new array.
     */
    public static String[] getAllSecretProperties() {
        String[] all = new String[tokenProperties.length + passwordProperties.length];
        System.arraycopy(tokenProperties, 0, all, 0, tokenProperties.length);
        System.arraycopy(passwordProperties, 0, all, tokenProperties.length, passwordProperties.length);
        return all;
    }

    private static String[] oauthProperties =
            new String[] {
            "OAuthAccessToken",
            "OAuthExpiresIn",
            "OAuthRefreshToken",
            "OAuthTokenTimestamp"
                 };

    /**
     * A shared zero-length array returned by getNoProperties, so callers get an empty list rather
     * than null.
     */
    private static String[] emptyProperties = new String[]{};

    public static String[] getOAuthProperties() {
        return oauthProperties;
    }

    public static String[] getNoProperties() {
        return emptyProperties;
    }

    /**
     * Creates a new SecuritySettings on each call and passes it one key=value string.
     */
    public static void enableFipsMode() {
         new SecuritySettings().apply("UseFIPSCompliantAPI=true");
    }

    /**
     * Stays null until getSupportedFeatures first runs, then holds the built string.
     */
    private static String featureCache = null;

    public static String getSupportedFeatures() {
        if (featureCache != null) {
            return featureCache;
        }

        // Every name is followed by a comma, the last one included, so the result is
        // "oauth,select,orderby," with a trailing separator.
        StringBuilder featureBuilder = new StringBuilder();
        
        featureBuilder.append("oauth").append(',');
        featureBuilder.append("select").append(',');
        featureBuilder.append("orderby").append(',');
        
        featureCache = featureBuilder.toString();
        return featureCache;
    }

    /**
     * Stays null until getOperators first runs; after that, every caller shares the same array.
     */
    private static String[] operatorCache = null;

    public static String[] getOperators() {
        if (operatorCache != null) {
            return operatorCache;
        }
        List<String> list = new ArrayList<String>();
        list.add("=");
        list.add("!=");
        list.add(">");
        list.add(">=");
        list.add("<");
        list.add("<=");
        list.add("AND");
        list.add("OR");
        list.add("CONTAINS");
        list.add("IN");
        list.add("NOT IN");
        // toArray keeps insertion order, giving 11 entries from "=" at index 0 to "NOT IN" at
        // index 10.
        operatorCache = list.toArray(new String[0]);
        return operatorCache;
    }


    /**
     * Keys are matched with equalsIgnoreCase, so "version" and "VERSION" both give "23.0.8749.0".
     * A null or unknown key matches no branch and returns null.
     */
    public static String getProductInfo(String type) {
        if ("Product".equalsIgnoreCase(type)) {
            return "Acme JDBC Driver for Confluence 2023";
        } else if ("Edition".equalsIgnoreCase(type)) {
            return "JDBC";
        } else if ("Version".equalsIgnoreCase(type)) {
            return "23.0.8749.0";
        } else if ("Datasource".equalsIgnoreCase(type)) {
            return datasourceName;
        } else if ("NodeId".equalsIgnoreCase(type)) {
            return NodeInfo.getNodeId();
        } else if ("HelpURL".equalsIgnoreCase(type)) {
            return helpUrl;
        } else if ("SKU".equalsIgnoreCase(type)) {
            return "UGJ";
        } else if ("Lang".equalsIgnoreCase(type)) {
            return "en";
        } else if ("License".equalsIgnoreCase(type)) {
            return LicenseManager.getLicense();
        } else if ("Location".equalsIgnoreCase(type)) {
            // Returns the path of the jar or directory this class was loaded from.
            return DriverMetadata.class.getProtectionDomain().getCodeSource().getLocation().getPath();
        } else if ("Environment".equalsIgnoreCase(type)) {
            return StringUtils.getProperty("java.version", null);
        } else if ("DataSyncVersion".equalsIgnoreCase(type)) {
            return  "Standard";
        } else if ("DataSyncCategory".equalsIgnoreCase(type)) {
            return  "Source";
        } else if ("AppCfg".equalsIgnoreCase(type)) {
            return  "";
        } else if ("DefaultLocation".equalsIgnoreCase(type)) {
            return getDefaultSchemaPath();
        } else if ("EnterpriseHubVersion".equalsIgnoreCase(type)) {
            return  "";
        } else if ("RealDB".equalsIgnoreCase(type)) {
            return  "false";
        } else if ("MarketingCategory".equalsIgnoreCase(type)) {
            return "collaboration";
        } else if ("WhiteLabel".equalsIgnoreCase(type)) {
            return "false";
        } else if ("SNO".equalsIgnoreCase(type)) {
            // Any exception from the serial lookup is turned into null, so a null result here
            // cannot be told apart from an unknown key.
            try {
                // The casts give each null argument a definite array type for matching the call's
                // parameters.
                return LicenseManager.getSerialNumber((boolean[]) null, (boolean[]) null, (int[]) null);
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

        public static String getIndexedInfo(int index) {
        return null;
    }

    public static LicenseSettings getSettings() {
        return LicenseManager.getSettings();
    }

    /**
     * The %APPDATA% token is returned literally; this method does not expand it.
     */
    private static String getDefaultSchemaPath() {
        return "%APPDATA%\\Acme\\Confluence Data Provider\\Schema";
    }

}
