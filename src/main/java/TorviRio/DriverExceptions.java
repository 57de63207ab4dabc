package TorviRio;

import java.sql.SQLException;

/**
 * Makes the SQLExceptions the JDBC objects throw.
 */
public class DriverExceptions {
    public static SQLException createException(final String message) {
        return new SQLException(message);
    }

    /**
     * Null stays null; a CommandException keeps its code as the SQL state.
     */
    public static SQLException toSQLException(final Exception e) {
        // An SQLException is returned as it is, so converting one twice never nests it in another.
        if (e == null || e instanceof SQLException)
            return (SQLException) e;
        if (e instanceof CommandException)
            return new SQLException(e.getMessage(), ((CommandException) e).getCode(), e);
        // When the message is null, toString is used instead, so the SQLException still names the
        // exception class.
        return new SQLException(e.getMessage() == null ? e.toString() : e.getMessage(), e);
    }

    /**
     * The JDBC object itself as the interface it implements, for its unwrap.
     */
    public static <T> T unwrap(final Object wrapper, final Class<T> iface) throws SQLException {
        if (iface.isInstance(wrapper))
            return iface.cast(wrapper);
        // Throws rather than returning null when wrapper is not an instance of iface.
        throw createException(Messages.format("Not a wrapper for {0}.", iface.getName()));
    }
}
