package cdata.jdbc.confluence;

import TorviRio.DriverConnection;

import java.sql.Connection;
import java.util.Properties;

/**
 * The connection ConfluenceDriver returns; it hands the Confluence class factory to the core.
 */
public class ConfluenceConnection extends DriverConnection implements Connection {
    public ConfluenceConnection(final String url, final Properties properties) {
        // Each connection gets its own class factory instance.
        super(url, properties, new ConfluenceJDBCClassFactory());
    }
}
