/*
 * Result set metadata that passes the connection, column definitions and query node unchanged to
 * DriverResultSetMetaData. Its constructor is package-private, so only this package creates it.
 */
package cdata.jdbc.confluence;

import TorviRio.ColumnDef;
import TorviRio.DriverConnection;
import TorviRio.DriverResultSetMetaData;
import TorviRio.SqlNode;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;

public class ConfluenceResultSetMetaData extends DriverResultSetMetaData implements ResultSetMetaData {
    ConfluenceResultSetMetaData(final DriverConnection driverConnection, final ColumnDef[] columns, final SqlNode query) throws SQLException {
        super(driverConnection, columns, query);
    }
}
