package TorviRio;

/**
 * A result cursor: its columns, the query it answers, and its rows one at a time. Indexes are
 * 0-based.
 */
public interface QueryResult {
    ColumnDef[] getMetaData();

    SqlNode getQuery();

    /**
     * Moves to the next row; false means no row is left.
     */
    boolean next() throws Exception;

    Object getObjectAt(int index) throws Exception;

    /**
     * The value of the column with this name, or at index when no column has the name.
     */
    Object getObject(String name, int index) throws Exception;

    void close() throws Exception;
}
