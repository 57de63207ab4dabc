/*
 * A statement that forwards the connection, result set type, concurrency and holdability to
 * DriverStatement, and always sets the generated-keys mode to Statement.NO_GENERATED_KEYS.
 */
package cdata.jdbc.confluence;

import TorviRio.DriverConnection;
import TorviRio.DriverStatement;

import java.sql.SQLException;
import java.sql.Statement;

public class ConfluenceStatement extends DriverStatement implements Statement {
    public ConfluenceStatement(final DriverConnection connection, final int resultSetType, final int concurrency, final int holdability) throws SQLException {
        super(connection, Statement.NO_GENERATED_KEYS, resultSetType, concurrency, holdability);
    }
}
