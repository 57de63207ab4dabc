package TorviRio;

/**
 * The result set of a stored procedure call.
 */
public class DriverSPResultSet extends DriverResultSet {
    /**
     * Adds nothing to DriverResultSet. Only the type marks procedure results.
     */
    public DriverSPResultSet(final QueryResult result, final DriverConnection connection) {
        super(result, connection);
    }
}
