/*
 * connect returns null for a URL that is not its own, as the JDBC Driver contract asks, so
 * DriverManager moves on to other drivers. Otherwise it parses the text after
 * DriverMetadata.urlPrefix, merged with info, and opens a ConfluenceConnection. getPropertyInfo
 * parses an empty string for a foreign URL, so only info's values are described.
 */
package cdata.jdbc.confluence;

import TorviRio.DriverConnection;
import TorviRio.DriverMetadata;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

/**
 * Registered with DriverManager when loaded; takes the URLs that start, ignoring case, with the
 * driver's prefix, followed by a connection string of Name=Value; pairs.
 */
public class ConfluenceDriver implements Driver {
    static {
        try {
            DriverManager.registerDriver(new ConfluenceDriver());
        } catch (SQLException e) {
            // A failed registration makes class initialization fail, and later uses of the class
            // then get NoClassDefFoundError.
            throw new ExceptionInInitializerError(e);
        }
    }

    @Override
    public Connection connect(final String url, final Properties info) throws SQLException {
        if (!acceptsURL(url))
            return null;
        return new ConfluenceConnection(url, DriverConnection.parseConnectionString(url.substring(DriverMetadata.urlPrefix.length()), info));
    }

    @Override
    public boolean acceptsURL(final String url) {
        // ignoreCase is true, so the prefix matches in any letter case. A null URL gives false
        // rather than an exception.
        return url != null && url.regionMatches(true, 0, DriverMetadata.urlPrefix, 0, DriverMetadata.urlPrefix.length());
    }

    @Override
    public DriverPropertyInfo[] getPropertyInfo(final String url, final Properties info) throws SQLException {
        return DriverConnection.getPropertyInfo(DriverConnection.parseConnectionString(acceptsURL(url) ? url.substring(DriverMetadata.urlPrefix.length()) : "", info));
    }

    /**
     * 23 and 0, as ConfluenceDatabaseMetaData reports.
     */
    @Override
    public int getMajorVersion() {
        return 23;
    }

    @Override
    public int getMinorVersion() {
        return 0;
    }

    @Override
    public boolean jdbcCompliant() {
        // Reports that the driver is not JDBC compliant.
        return false;
    }

    @Override
    public Logger getParentLogger() throws SQLFeatureNotSupportedException {
        throw new SQLFeatureNotSupportedException("getParentLogger");
    }
}
