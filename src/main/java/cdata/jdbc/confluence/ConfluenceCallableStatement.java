/*
 * A callable statement for the Confluence driver. It passes the SQL, the connection, and the
 * result-set type, concurrency and holdability unchanged to DriverCallableStatement.
 */
package cdata.jdbc.confluence;

import TorviRio.DriverCallableStatement;
import TorviRio.DriverConnection;

import java.sql.CallableStatement;
import java.sql.SQLException;

public class ConfluenceCallableStatement extends DriverCallableStatement implements CallableStatement {
    public ConfluenceCallableStatement(final String sql, final DriverConnection connection, final int resultSetType, final int concurrency, final int holdability) throws SQLException {
        super(sql, connection, resultSetType, concurrency, holdability);
    }
}
