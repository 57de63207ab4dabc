/*
 * Takes the URL handling from ConfluenceDataSource. Both methods open a connection through the
 * inherited getConnection, which merges the URL's properties with any user and password, and wrap
 * it in a ConfluencePooledConnection.
 */
package cdata.jdbc.confluence;

import java.sql.SQLException;

import javax.sql.ConnectionPoolDataSource;
import javax.sql.PooledConnection;

/**
 * Makes pooled connections, each over a new physical connection.
 */
public class ConfluenceConnectionPoolDataSource extends ConfluenceDataSource implements ConnectionPoolDataSource {
    private static final long serialVersionUID = 1L;

    public ConfluenceConnectionPoolDataSource(final String url) {
        super(url);
    }

    @Override
    public PooledConnection getPooledConnection() throws SQLException {
        return new ConfluencePooledConnection(getConnection());
    }

    @Override
    public PooledConnection getPooledConnection(final String user, final String password) throws SQLException {
        return new ConfluencePooledConnection(getConnection(user, password));
    }
}
