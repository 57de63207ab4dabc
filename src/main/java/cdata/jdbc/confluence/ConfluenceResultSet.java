/*
 * A result set that adds no behaviour of its own and passes the query result and the owning
 * connection unchanged to DriverResultSet.
 */
package cdata.jdbc.confluence;

import TorviRio.DriverConnection;
import TorviRio.DriverResultSet;
import TorviRio.QueryResult;

import java.sql.ResultSet;
import java.sql.SQLException;

public class ConfluenceResultSet extends DriverResultSet implements ResultSet {
    ConfluenceResultSet(final QueryResult result, final DriverConnection connection) throws SQLException {
        super(result, connection);
    }
}
