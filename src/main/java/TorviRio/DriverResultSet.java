/*
 * Presents a QueryResult as a JDBC ResultSet that can only move forward and never changes data.
 * next asks the QueryResult for each row and counts rows; once it gets false the set is after-last
 * for good and the row-status methods read from that count and flag. Every getter, by index or by
 * label, goes through get, which checks that the set is open and the index is in range, reads the
 * value at the 0-based position, records whether it was null for wasNull, and converts it with
 * TypeMapper. Label getters first turn the label into an index with findColumn. Moves other than
 * next, and every update method, throw SQLFeatureNotSupportedException.
 */
package TorviRio;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;
import java.math.BigDecimal;
import java.net.URL;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.NClob;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Calendar;
import java.util.Map;

/**
 * A forward-only, read-only result set over a QueryResult. Column indexes are 1-based.
 */
public class DriverResultSet implements ResultSet {
    /**
     * The rows being read: next advances it, get reads values from it by 0-based position, and
     * close closes it.
     */
    protected final QueryResult result;
    /**
     * Used only by getMetaData, to reach the class factory that builds the ResultSetMetaData.
     */
    protected final DriverConnection connection;
    /** The class factory passes no statement: the statement that runs the query sets it. */
    protected Statement statement;
    /**
     * Number of rows next has moved onto, so 0 before the first call. It keeps its count after the
     * end is reached, which lets isAfterLast tell an empty set (still 0) from one that was read
     * through.
     */
    private int row;
    /**
     * Set once next finds no more rows. After that next returns false without asking result again,
     * and getRow reports 0.
     */
    private boolean afterLast;
    /**
     * Overwritten by every call of get, so it always describes the column read most recently,
     * which is what wasNull must report.
     */
    private boolean wasNull;
    private boolean closed;
    /**
     * Only stored by setFetchSize and returned by getFetchSize; next and get don't use it.
     */
    private int fetchSize;

    /**
     * The statement field starts null here and stays null until the executing statement assigns
     * it.
     */
    public DriverResultSet(final QueryResult result, final DriverConnection connection) {
        this.result = result;
        this.connection = connection;
    }

    /**
     * Called first by get and next, so reading or moving a closed set fails with a SQLException.
     * findColumn, getMetaData and the status methods don't call it.
     */
    private void checkOpen() throws SQLException {
        if (closed)
            throw DriverExceptions.createException("The result set is closed.");
    }

    /**
     * Shared path of every getter. The index is 1-based and checked against the number of column
     * definitions: with 3 columns, 0 and 4 throw, while 3 reads position 2. Failures from reading
     * the value become SQLExceptions, and a CommandException's code is kept as the SQL state.
     */
    private <T> T get(final int column, final Class<T> type) throws SQLException {
        checkOpen();
        if (column < 1 || column > result.getMetaData().length)
            throw DriverExceptions.createException(Messages.format("Column index [{0}] is out of range.", String.valueOf(column)));
        final Object value;
        try {
            value = result.getObjectAt(column - 1);
        } catch (Exception e) {
            throw DriverExceptions.toSQLException(e);
        }
        // Taken from the raw value before any conversion, so it is already set even if the
        // conversion below throws.
        wasNull = value == null;
        // Only getObject reaches this case, since it is the only caller that asks for Object. A
        // DateValue is turned into a java.sql.Date for a DATE column, a Timestamp for a TIMESTAMP
        // column, and its toString text for any other declared type. getDate and getTimestamp skip
        // this and go straight to TypeMapper.
        if (value instanceof DateValue && type == Object.class) {
            final int sqlType = result.getMetaData()[column - 1].getDataType();
            return type.cast(sqlType == Types.DATE ? TypeMapper.convert(value, Date.class) : sqlType == Types.TIMESTAMP ? TypeMapper.convert(value, Timestamp.class) : value.toString());
        }
        // Primitive getters wrap this result in or, so a null result becomes 0 or false while
        // wasNull still reports the null.
        return TypeMapper.convert(value, type);
    }

    /**
     * Supplies the JDBC rule that SQL NULL reads as 0 or false from a primitive getter; a non-null
     * value passes through unchanged.
     */
    private static <T> T or(final T value, final T whenNull) {
        return value == null ? whenNull : value;
    }

    /**
     * Encodes the whole string up front in the given charset; null gives null. For example "ab"
     * becomes 2 bytes in US_ASCII and 4 bytes in UTF_16BE.
     */
    private static InputStream stream(final String value, final Charset charset) {
        return value == null ? null : new ByteArrayInputStream(value.getBytes(charset));
    }

    /**
     * Wraps the converted byte array for getBinaryStream; null gives null, so a SQL NULL column
     * yields a null stream.
     */
    private static InputStream stream(final byte[] value) {
        return value == null ? null : new ByteArrayInputStream(value);
    }

    /**
     * Wraps the converted string for the character-stream getters; null gives null.
     */
    private static Reader reader(final String value) {
        return value == null ? null : new StringReader(value);
    }

    /**
     * SQLFeatureNotSupportedException is a SQLException, so callers that catch SQLException also
     * see these refusals.
     */
    private static SQLException readOnly() {
        return new SQLFeatureNotSupportedException("The result set is read only.");
    }

    /**
     * Thrown by every move except next, and by any attempt to set a fetch direction other than
     * forward.
     */
    private static SQLException forwardOnly() {
        return new SQLFeatureNotSupportedException("The result set is forward only.");
    }

    @Override
    public boolean next() throws SQLException {
        // Moving a closed set fails even if it had already reached the end.
        checkOpen();
        // Once the end was seen, result is not asked again, so repeated calls stay false.
        if (afterLast)
            return false;
        try {
            if (result.next()) {
                // Counts only rows actually moved onto; for example two successful calls leave row
                // at 2.
                row++;
                return true;
            }
        } catch (Exception e) {
            // Keeps a CommandException's code as the SQL state, as get does.
            throw DriverExceptions.toSQLException(e);
        }
        // Reached only when result reports no more rows; row keeps its count.
        afterLast = true;
        return false;
    }

    @Override
    public void close() throws SQLException {
        // Repeated calls return at once, so result is closed at most once.
        if (closed)
            return;
        // Set before result.close, so the set counts as closed even if that call throws, and a
        // second close does not try again.
        closed = true;
        try {
            result.close();
        } catch (Exception e) {
            throw DriverExceptions.toSQLException(e);
        }
    }

    @Override
    public boolean isClosed() {
        return closed;
    }

    @Override
    public boolean wasNull() {
        return wasNull;
    }

    /**
     * Matching ignores case and the first match wins when names repeat. For columns [ID, Name],
     * "name" returns 2. It does not check whether the set is closed.
     */
    @Override
    public int findColumn(final String label) throws SQLException {
        final ColumnDef[] columns = result.getMetaData();
        for (int i = 0; i < columns.length; i++)
            if (columns[i].getName().equalsIgnoreCase(label))
                return i + 1;
        // An unknown label throws here, before any value is read, so wasNull keeps its previous
        // value.
        throw DriverExceptions.createException(Messages.format("Column [{0}] was not found.", label));
    }

    @Override
    public ResultSetMetaData getMetaData() throws SQLException {
        // Builds new metadata on each call from the class factory, passing the column definitions
        // and the query of the result.
        return connection.getClassFactory().createResultSetMetaData(connection, result.getMetaData(), result.getQuery());
    }

    @Override
    public Statement getStatement() {
        // Null until the statement that runs the query assigns the field.
        return statement;
    }

    @Override
    public int getRow() {
        // After two successful calls of next this returns 2; once a third call returns false it
        // returns 0.
        return afterLast ? 0 : row;
    }

    @Override
    public boolean isBeforeFirst() {
        // True only until the first call of next, which either makes row 1 or sets afterLast.
        return row == 0 && !afterLast;
    }

    @Override
    public boolean isAfterLast() {
        // Requires at least one row read, so a set that was empty from the start never reports
        // after-last.
        return afterLast && row > 0;
    }

    @Override
    public boolean isFirst() {
        // True only between the first and second successful calls of next.
        return row == 1 && !afterLast;
    }

    /**
     * Whether the current row is the last can't be known without reading ahead, so this is refused
     * like the moves.
     */
    @Override public boolean isLast() throws SQLException { throw forwardOnly(); }
    @Override public void beforeFirst() throws SQLException { throw forwardOnly(); }
    @Override public void afterLast() throws SQLException { throw forwardOnly(); }
    @Override public boolean first() throws SQLException { throw forwardOnly(); }
    @Override public boolean last() throws SQLException { throw forwardOnly(); }
    @Override public boolean absolute(int row) throws SQLException { throw forwardOnly(); }
    @Override public boolean relative(int rows) throws SQLException { throw forwardOnly(); }
    @Override public boolean previous() throws SQLException { throw forwardOnly(); }

    /**
     * Matches the refusals: only next moves, and every update method throws.
     */
    @Override
    public int getType() {
        return ResultSet.TYPE_FORWARD_ONLY;
    }

    @Override
    public int getConcurrency() {
        return ResultSet.CONCUR_READ_ONLY;
    }

    /**
     * Fixed answer; nothing here reacts to a commit.
     */
    @Override
    public int getHoldability() {
        return ResultSet.HOLD_CURSORS_OVER_COMMIT;
    }

    @Override
    public int getFetchDirection() {
        return ResultSet.FETCH_FORWARD;
    }

    @Override
    public void setFetchDirection(final int direction) throws SQLException {
        // FETCH_FORWARD is accepted and changes nothing, since it is the only direction.
        if (direction != ResultSet.FETCH_FORWARD)
            throw forwardOnly();
    }

    @Override
    public int getFetchSize() {
        return fetchSize;
    }

    @Override
    public void setFetchSize(final int rows) {
        fetchSize = rows;
    }

    @Override
    public String getCursorName() throws SQLException {
        // Named cursors are not provided; the exception carries the method name as its message.
        throw new SQLFeatureNotSupportedException("getCursorName");
    }

    @Override
    public SQLWarning getWarnings() {
        // No warnings are kept, so there is nothing to clear either.
        return null;
    }

    @Override
    public void clearWarnings() {
    }

    @Override
    public <T> T unwrap(final Class<T> iface) throws SQLException {
        // Returns this set when it implements iface; otherwise throws a SQLException naming the
        // interface.
        return DriverExceptions.unwrap(this, iface);
    }

    @Override
    public boolean isWrapperFor(final Class<?> iface) {
        // Same test as unwrap, so isWrapperFor is true exactly when unwrap would succeed.
        return iface.isInstance(this);
    }

    /**
     * Rows are never changed through this set, so each status is false.
     */
    @Override public boolean rowUpdated() { return false; }
    @Override public boolean rowInserted() { return false; }
    @Override public boolean rowDeleted() { return false; }
    /**
     * Row-changing operations are refused because the set is read only.
     */
    @Override public void insertRow() throws SQLException { throw readOnly(); }
    @Override public void updateRow() throws SQLException { throw readOnly(); }
    @Override public void deleteRow() throws SQLException { throw readOnly(); }
    @Override public void refreshRow() throws SQLException { throw readOnly(); }
    @Override public void cancelRowUpdates() throws SQLException { throw readOnly(); }
    @Override public void moveToInsertRow() throws SQLException { throw readOnly(); }
    @Override public void moveToCurrentRow() throws SQLException { throw readOnly(); }

    /**
     * Typed getters by 1-based index all go through get. Reference types such as String,
     * BigDecimal and Date return null for SQL NULL; primitive ones go through or.
     */
    @Override public String getString(int c) throws SQLException { return get(c, String.class); }
    @Override public boolean getBoolean(int c) throws SQLException { return or(get(c, Boolean.class), false); }
    @Override public byte getByte(int c) throws SQLException { return or(get(c, Byte.class), (byte) 0); }
    @Override public short getShort(int c) throws SQLException { return or(get(c, Short.class), (short) 0); }
    @Override public int getInt(int c) throws SQLException { return or(get(c, Integer.class), 0); }
    @Override public long getLong(int c) throws SQLException { return or(get(c, Long.class), 0L); }
    @Override public float getFloat(int c) throws SQLException { return or(get(c, Float.class), 0f); }
    @Override public double getDouble(int c) throws SQLException { return or(get(c, Double.class), 0d); }
    /**
     * The scale argument is ignored; the value is returned with whatever scale TypeMapper
     * produced.
     */
    @Override @Deprecated public BigDecimal getBigDecimal(int c, int scale) throws SQLException { return get(c, BigDecimal.class); }
    @Override public BigDecimal getBigDecimal(int c) throws SQLException { return get(c, BigDecimal.class); }
    @Override public byte[] getBytes(int c) throws SQLException { return get(c, byte[].class); }
    @Override public Date getDate(int c) throws SQLException { return get(c, Date.class); }
    /**
     * The Calendar arguments of the date, time and timestamp getters are ignored; the result is
     * the same as without one.
     */
    @Override public Date getDate(int c, Calendar cal) throws SQLException { return get(c, Date.class); }
    @Override public Time getTime(int c) throws SQLException { return get(c, Time.class); }
    @Override public Time getTime(int c, Calendar cal) throws SQLException { return get(c, Time.class); }
    @Override public Timestamp getTimestamp(int c) throws SQLException { return get(c, Timestamp.class); }
    @Override public Timestamp getTimestamp(int c, Calendar cal) throws SQLException { return get(c, Timestamp.class); }
    /**
     * Reads the column as a string and encodes it as US-ASCII bytes.
     */
    @Override public InputStream getAsciiStream(int c) throws SQLException { return stream(get(c, String.class), StandardCharsets.US_ASCII); }
    /**
     * Reads the column as a string and encodes it as UTF-16BE bytes, two per character for common
     * text.
     */
    @Override @Deprecated public InputStream getUnicodeStream(int c) throws SQLException { return stream(get(c, String.class), StandardCharsets.UTF_16BE); }
    @Override public InputStream getBinaryStream(int c) throws SQLException { return stream(get(c, byte[].class)); }
    /**
     * Both character-stream getters read the whole value as a string first.
     */
    @Override public Reader getCharacterStream(int c) throws SQLException { return reader(get(c, String.class)); }
    @Override public Reader getNCharacterStream(int c) throws SQLException { return reader(get(c, String.class)); }
    /**
     * getObject without a type takes the DateValue branch of get; the type map is ignored.
     */
    @Override public Object getObject(int c) throws SQLException { return get(c, Object.class); }
    @Override public Object getObject(int c, Map<String, Class<?>> map) throws SQLException { return get(c, Object.class); }
    /**
     * The caller's type is passed straight to get, so a DateValue is converted by TypeMapper, not
     * by the DATE and TIMESTAMP branch.
     */
    @Override public <T> T getObject(int c, Class<T> type) throws SQLException { return get(c, type); }
    @Override public Ref getRef(int c) throws SQLException { return get(c, Ref.class); }
    @Override public Blob getBlob(int c) throws SQLException { return get(c, Blob.class); }
    @Override public Clob getClob(int c) throws SQLException { return get(c, Clob.class); }
    @Override public NClob getNClob(int c) throws SQLException { return get(c, NClob.class); }
    @Override public Array getArray(int c) throws SQLException { return get(c, Array.class); }
    @Override public URL getURL(int c) throws SQLException { return get(c, URL.class); }
    @Override public RowId getRowId(int c) throws SQLException { return get(c, RowId.class); }
    @Override public SQLXML getSQLXML(int c) throws SQLException { return get(c, SQLXML.class); }
    @Override public String getNString(int c) throws SQLException { return get(c, String.class); }
    /**
     * Label getters resolve the label with findColumn, which ignores case, and then behave exactly
     * as the index getters do.
     */
    @Override public String getString(String label) throws SQLException { return get(findColumn(label), String.class); }
    @Override public boolean getBoolean(String label) throws SQLException { return or(get(findColumn(label), Boolean.class), false); }
    @Override public byte getByte(String label) throws SQLException { return or(get(findColumn(label), Byte.class), (byte) 0); }
    @Override public short getShort(String label) throws SQLException { return or(get(findColumn(label), Short.class), (short) 0); }
    @Override public int getInt(String label) throws SQLException { return or(get(findColumn(label), Integer.class), 0); }
    @Override public long getLong(String label) throws SQLException { return or(get(findColumn(label), Long.class), 0L); }
    @Override public float getFloat(String label) throws SQLException { return or(get(findColumn(label), Float.class), 0f); }
    @Override public double getDouble(String label) throws SQLException { return or(get(findColumn(label), Double.class), 0d); }
    @Override @Deprecated public BigDecimal getBigDecimal(String label, int scale) throws SQLException { return get(findColumn(label), BigDecimal.class); }
    @Override public BigDecimal getBigDecimal(String label) throws SQLException { return get(findColumn(label), BigDecimal.class); }
    @Override public byte[] getBytes(String label) throws SQLException { return get(findColumn(label), byte[].class); }
    @Override public Date getDate(String label) throws SQLException { return get(findColumn(label), Date.class); }
    @Override public Date getDate(String label, Calendar cal) throws SQLException { return get(findColumn(label), Date.class); }
    @Override public Time getTime(String label) throws SQLException { return get(findColumn(label), Time.class); }
    @Override public Time getTime(String label, Calendar cal) throws SQLException { return get(findColumn(label), Time.class); }
    @Override public Timestamp getTimestamp(String label) throws SQLException { return get(findColumn(label), Timestamp.class); }
    @Override public Timestamp getTimestamp(String label, Calendar cal) throws SQLException { return get(findColumn(label), Timestamp.class); }
    @Override public InputStream getAsciiStream(String label) throws SQLException { return stream(get(findColumn(label), String.class), StandardCharsets.US_ASCII); }
    @Override @Deprecated public InputStream getUnicodeStream(String label) throws SQLException { return stream(get(findColumn(label), String.class), StandardCharsets.UTF_16BE); }
    @Override public InputStream getBinaryStream(String label) throws SQLException { return stream(get(findColumn(label), byte[].class)); }
    @Override public Reader getCharacterStream(String label) throws SQLException { return reader(get(findColumn(label), String.class)); }
    @Override public Reader getNCharacterStream(String label) throws SQLException { return reader(get(findColumn(label), String.class)); }
    /**
     * A label getObject uses the DateValue branch of get just as the index form does.
     */
    @Override public Object getObject(String label) throws SQLException { return get(findColumn(label), Object.class); }
    @Override public Object getObject(String label, Map<String, Class<?>> map) throws SQLException { return get(findColumn(label), Object.class); }
    @Override public <T> T getObject(String label, Class<T> type) throws SQLException { return get(findColumn(label), type); }
    @Override public Ref getRef(String label) throws SQLException { return get(findColumn(label), Ref.class); }
    @Override public Blob getBlob(String label) throws SQLException { return get(findColumn(label), Blob.class); }
    @Override public Clob getClob(String label) throws SQLException { return get(findColumn(label), Clob.class); }
    @Override public NClob getNClob(String label) throws SQLException { return get(findColumn(label), NClob.class); }
    @Override public Array getArray(String label) throws SQLException { return get(findColumn(label), Array.class); }
    @Override public URL getURL(String label) throws SQLException { return get(findColumn(label), URL.class); }
    @Override public RowId getRowId(String label) throws SQLException { return get(findColumn(label), RowId.class); }
    @Override public SQLXML getSQLXML(String label) throws SQLException { return get(findColumn(label), SQLXML.class); }
    @Override public String getNString(String label) throws SQLException { return get(findColumn(label), String.class); }

    /**
     * Every update by index is refused because the set is read only, whatever the argument.
     */
    @Override public void updateNull(int column) throws SQLException { throw readOnly(); }
    @Override public void updateBoolean(int column, boolean x) throws SQLException { throw readOnly(); }
    @Override public void updateByte(int column, byte x) throws SQLException { throw readOnly(); }
    @Override public void updateShort(int column, short x) throws SQLException { throw readOnly(); }
    @Override public void updateInt(int column, int x) throws SQLException { throw readOnly(); }
    @Override public void updateLong(int column, long x) throws SQLException { throw readOnly(); }
    @Override public void updateFloat(int column, float x) throws SQLException { throw readOnly(); }
    @Override public void updateDouble(int column, double x) throws SQLException { throw readOnly(); }
    @Override public void updateBigDecimal(int column, BigDecimal x) throws SQLException { throw readOnly(); }
    @Override public void updateString(int column, String x) throws SQLException { throw readOnly(); }
    @Override public void updateBytes(int column, byte[] x) throws SQLException { throw readOnly(); }
    @Override public void updateDate(int column, Date x) throws SQLException { throw readOnly(); }
    @Override public void updateTime(int column, Time x) throws SQLException { throw readOnly(); }
    @Override public void updateTimestamp(int column, Timestamp x) throws SQLException { throw readOnly(); }
    @Override public void updateAsciiStream(int column, InputStream x, int length) throws SQLException { throw readOnly(); }
    @Override public void updateBinaryStream(int column, InputStream x, int length) throws SQLException { throw readOnly(); }
    @Override public void updateCharacterStream(int column, Reader x, int length) throws SQLException { throw readOnly(); }
    @Override public void updateObject(int column, Object x, int scaleOrLength) throws SQLException { throw readOnly(); }
    @Override public void updateObject(int column, Object x) throws SQLException { throw readOnly(); }
    @Override public void updateRef(int column, Ref x) throws SQLException { throw readOnly(); }
    @Override public void updateBlob(int column, Blob x) throws SQLException { throw readOnly(); }
    @Override public void updateClob(int column, Clob x) throws SQLException { throw readOnly(); }
    @Override public void updateArray(int column, Array x) throws SQLException { throw readOnly(); }
    @Override public void updateRowId(int column, RowId x) throws SQLException { throw readOnly(); }
    @Override public void updateNString(int column, String x) throws SQLException { throw readOnly(); }
    @Override public void updateNClob(int column, NClob x) throws SQLException { throw readOnly(); }
    @Override public void updateSQLXML(int column, SQLXML x) throws SQLException { throw readOnly(); }
    @Override public void updateNCharacterStream(int column, Reader x, long length) throws SQLException { throw readOnly(); }
    @Override public void updateAsciiStream(int column, InputStream x, long length) throws SQLException { throw readOnly(); }
    @Override public void updateBinaryStream(int column, InputStream x, long length) throws SQLException { throw readOnly(); }
    @Override public void updateCharacterStream(int column, Reader x, long length) throws SQLException { throw readOnly(); }
    @Override public void updateBlob(int column, InputStream x, long length) throws SQLException { throw readOnly(); }
    @Override public void updateClob(int column, Reader x, long length) throws SQLException { throw readOnly(); }
    @Override public void updateNClob(int column, Reader x, long length) throws SQLException { throw readOnly(); }
    @Override public void updateNCharacterStream(int column, Reader x) throws SQLException { throw readOnly(); }
    @Override public void updateAsciiStream(int column, InputStream x) throws SQLException { throw readOnly(); }
    @Override public void updateBinaryStream(int column, InputStream x) throws SQLException { throw readOnly(); }
    @Override public void updateCharacterStream(int column, Reader x) throws SQLException { throw readOnly(); }
    @Override public void updateBlob(int column, InputStream x) throws SQLException { throw readOnly(); }
    @Override public void updateClob(int column, Reader x) throws SQLException { throw readOnly(); }
    @Override public void updateNClob(int column, Reader x) throws SQLException { throw readOnly(); }
    /**
     * Every update by label is refused the same way; the label is not looked up, so an unknown
     * name also gets the read-only error.
     */
    @Override public void updateNull(String label) throws SQLException { throw readOnly(); }
    @Override public void updateBoolean(String label, boolean x) throws SQLException { throw readOnly(); }
    @Override public void updateByte(String label, byte x) throws SQLException { throw readOnly(); }
    @Override public void updateShort(String label, short x) throws SQLException { throw readOnly(); }
    @Override public void updateInt(String label, int x) throws SQLException { throw readOnly(); }
    @Override public void updateLong(String label, long x) throws SQLException { throw readOnly(); }
    @Override public void updateFloat(String label, float x) throws SQLException { throw readOnly(); }
    @Override public void updateDouble(String label, double x) throws SQLException { throw readOnly(); }
    @Override public void updateBigDecimal(String label, BigDecimal x) throws SQLException { throw readOnly(); }
    @Override public void updateString(String label, String x) throws SQLException { throw readOnly(); }
    @Override public void updateBytes(String label, byte[] x) throws SQLException { throw readOnly(); }
    @Override public void updateDate(String label, Date x) throws SQLException { throw readOnly(); }
    @Override public void updateTime(String label, Time x) throws SQLException { throw readOnly(); }
    @Override public void updateTimestamp(String label, Timestamp x) throws SQLException { throw readOnly(); }
    @Override public void updateAsciiStream(String label, InputStream x, int length) throws SQLException { throw readOnly(); }
    @Override public void updateBinaryStream(String label, InputStream x, int length) throws SQLException { throw readOnly(); }
    @Override public void updateCharacterStream(String label, Reader x, int length) throws SQLException { throw readOnly(); }
    @Override public void updateObject(String label, Object x, int scaleOrLength) throws SQLException { throw readOnly(); }
    @Override public void updateObject(String label, Object x) throws SQLException { throw readOnly(); }
    @Override public void updateRef(String label, Ref x) throws SQLException { throw readOnly(); }
    @Override public void updateBlob(String label, Blob x) throws SQLException { throw readOnly(); }
    @Override public void updateClob(String label, Clob x) throws SQLException { throw readOnly(); }
    @Override public void updateArray(String label, Array x) throws SQLException { throw readOnly(); }
    @Override public void updateRowId(String label, RowId x) throws SQLException { throw readOnly(); }
    @Override public void updateNString(String label, String x) throws SQLException { throw readOnly(); }
    @Override public void updateNClob(String label, NClob x) throws SQLException { throw readOnly(); }
    @Override public void updateSQLXML(String label, SQLXML x) throws SQLException { throw readOnly(); }
    @Override public void updateNCharacterStream(String label, Reader x, long length) throws SQLException { throw readOnly(); }
    @Override public void updateAsciiStream(String label, InputStream x, long length) throws SQLException { throw readOnly(); }
    @Override public void updateBinaryStream(String label, InputStream x, long length) throws SQLException { throw readOnly(); }
    @Override public void updateCharacterStream(String label, Reader x, long length) throws SQLException { throw readOnly(); }
    @Override public void updateBlob(String label, InputStream x, long length) throws SQLException { throw readOnly(); }
    @Override public void updateClob(String label, Reader x, long length) throws SQLException { throw readOnly(); }
    @Override public void updateNClob(String label, Reader x, long length) throws SQLException { throw readOnly(); }
    @Override public void updateNCharacterStream(String label, Reader x) throws SQLException { throw readOnly(); }
    @Override public void updateAsciiStream(String label, InputStream x) throws SQLException { throw readOnly(); }
    @Override public void updateBinaryStream(String label, InputStream x) throws SQLException { throw readOnly(); }
    @Override public void updateCharacterStream(String label, Reader x) throws SQLException { throw readOnly(); }
    @Override public void updateBlob(String label, InputStream x) throws SQLException { throw readOnly(); }
    @Override public void updateClob(String label, Reader x) throws SQLException { throw readOnly(); }
    @Override public void updateNClob(String label, Reader x) throws SQLException { throw readOnly(); }
}
