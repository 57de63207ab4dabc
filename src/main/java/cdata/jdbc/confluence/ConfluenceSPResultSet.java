/*
 * A result set for the SP path, built only inside this package, that leaves the query result and
 * the connection entirely to DriverSPResultSet.
 */
package cdata.jdbc.confluence;

import TorviRio.DriverConnection;
import TorviRio.DriverSPResultSet;
import TorviRio.QueryResult;

import java.sql.ResultSet;
import java.sql.SQLException;

public class ConfluenceSPResultSet extends DriverSPResultSet implements ResultSet {
    ConfluenceSPResultSet(final QueryResult result, final DriverConnection connection) throws SQLException {
        super(result, connection);
    }
}
