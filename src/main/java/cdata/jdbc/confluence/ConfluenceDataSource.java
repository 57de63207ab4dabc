/*
 * Both public getConnection methods build a Properties and pass it to the private one. That method
 * checks the URL prefix, parses the rest of the URL as a connection string, lays the caller's
 * properties over it and opens a ConfluenceConnection. getReference records the class and the URL
 * for ConfluenceDataSourceObjectFactory. The log writer and login timeout are only stored and
 * returned here.
 */
package cdata.jdbc.confluence;

import TorviRio.DriverConnection;
import TorviRio.DriverExceptions;
import TorviRio.DriverMetadata;

import java.io.PrintWriter;
import java.io.Serializable;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

import javax.naming.Reference;
import javax.naming.Referenceable;
import javax.naming.StringRefAddr;
import javax.sql.DataSource;

/**
 * Makes connections for one jdbc:confluence: URL; bound in JNDI through its Reference.
 */
public class ConfluenceDataSource implements DataSource, Referenceable, Serializable {
    private static final long serialVersionUID = 1L;

    private final String url;
    /**
     * Transient because PrintWriter is not Serializable, so after deserialization it is null.
     */
    private transient PrintWriter logWriter;
    /**
     * Stored and returned only; it is not passed to the connections opened here.
     */
    private int loginTimeout;

    public ConfluenceDataSource(final String url) {
        this.url = url;
    }

    @Override
    public Connection getConnection() throws SQLException {
        return getConnection(new Properties());
    }

    @Override
    public Connection getConnection(final String user, final String password) throws SQLException {
        final Properties info = new Properties();
        // Properties rejects null values, so a null user or password throws NullPointerException.
        info.setProperty("User", user);
        info.setProperty("Password", password);
        return getConnection(info);
    }

    /** The URL's properties, then info's over them. */
    private Connection getConnection(final Properties info) throws SQLException {
        // Creating a ConfluenceDriver also runs its static registration with DriverManager the
        // first time.
        if (!new ConfluenceDriver().acceptsURL(url))
            throw DriverExceptions.createException("Invalid url connection string of DataSource.");
        final Properties properties = DriverConnection.parseConnectionString(url.substring(DriverMetadata.urlPrefix.length()), null);
        // info is applied after the URL's values, so a URL with User=a and an info with User=b
        // connects as b.
        properties.putAll(info);
        return new ConfluenceConnection(url, properties);
    }

    @Override
    public Reference getReference() {
        final Reference reference = new Reference(getClass().getName(), ConfluenceDataSourceObjectFactory.class.getName(), null);
        reference.add(new StringRefAddr("class", getClass().getName()));
        // Together with the class entry, this keeps the URL in the reference, the only state
        // needed to rebuild this data source.
        reference.add(new StringRefAddr("_url", url));
        return reference;
    }

    @Override
    public PrintWriter getLogWriter() {
        return logWriter;
    }

    @Override
    public void setLogWriter(final PrintWriter out) {
        logWriter = out;
    }

    @Override
    public void setLoginTimeout(final int seconds) {
        loginTimeout = seconds;
    }

    @Override
    public int getLoginTimeout() {
        return loginTimeout;
    }

    @Override
    public Logger getParentLogger() throws SQLFeatureNotSupportedException {
        throw new SQLFeatureNotSupportedException("getParentLogger");
    }

    @Override
    public <T> T unwrap(final Class<T> iface) throws SQLException {
        return DriverExceptions.unwrap(this, iface);
    }

    @Override
    public boolean isWrapperFor(final Class<?> iface) {
        // Answers for this object only, matching unwrap, which hands back this object.
        return iface.isInstance(this);
    }
}
