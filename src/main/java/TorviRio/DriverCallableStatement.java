/*
 * Extends the prepared statement for procedure calls. Named inputs go into namedParameters, and
 * output registrations go into outParameters, keyed by index or by name. The typed getters read
 * outValues by the same key through TypeMapper and record whether the value was null. Before
 * binding, bind gives each still-unbound '?' a null entry in the inherited parameters when an
 * output or a named input covers it. The procedure's parameter list comes from the connection's
 * schema script for the name the call uses.
 */
package TorviRio;

import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.DatabaseMetaData;
import java.sql.Date;
import java.sql.NClob;
import java.sql.ParameterMetaData;
import java.sql.Ref;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLXML;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A procedure call: parameters are bound by index or by name; output parameters are registered
 * by index or name and read from the values the call returns.
 */
public class DriverCallableStatement extends DriverPreparedStatement implements CallableStatement {
    /**
     * Inputs set by parameter name. clearParameters empties this map after the superclass's own
     * clearing.
     */
    protected final Map<String, Object> namedParameters = new HashMap<String, Object>();
    /**
     * Registered outputs. The key is an Integer index or a String name, both kept in one map, and
     * the value is the SQL type given at registration. A second registration for the same key
     * replaces the type.
     */
    protected final Map<Object, Integer> outParameters = new HashMap<Object, Integer>();
    /**
     * Values the call returned, keyed like outParameters; a key with no entry reads as null.
     */
    protected final Map<Object, Object> outValues = new HashMap<Object, Object>();
    /**
     * Whether the last out read found null. Every typed getter sets it, including the primitive
     * ones that then return zero or false.
     */
    private boolean wasNull;

    public DriverCallableStatement(final String sql, final DriverConnection connection, final int resultSetType, final int concurrency, final int holdability) {
        super(sql, connection, resultSetType, concurrency, holdability, Statement.NO_GENERATED_KEYS);
    }

    /**
     * The value is stored only after checkOpen passes, and setting the same name again replaces
     * it. A null from setNull is kept as a value, so the name still counts as present in bind.
     */
    protected void set(final String name, final Object value) throws SQLException {
        checkOpen();
        namedParameters.put(name, value);
    }

    /**
     * Every getter goes through here. The key is the Integer index for the index overloads and the
     * String name for the name overloads, so getInt(1) and getInt("1") read different entries. The
     * lookup sets wasNull before TypeMapper converts the value to the requested type.
     */
    private <T> T out(final Object key, final Class<T> type) throws SQLException {
        final Object value = outValues.get(key);
        wasNull = value == null;
        return TypeMapper.convert(value, type);
    }

    /**
     * Gives the primitive getters their JDBC default: a null converted value becomes false or
     * zero, while wasNull, already set by out, still reports the null.
     */
    private static <T> T or(final T value, final T whenNull) {
        return value == null ? whenNull : value;
    }

    /**
     * A null string stays null instead of becoming an empty reader.
     */
    private static Reader reader(final String value) {
        return value == null ? null : new StringReader(value);
    }

    /**
     * The procedure the SQL calls, with its inputs (IN) and outputs (OUT) in the order
     * getProcedureColumns lists them; null when it calls none.
     */
    private ProcedureInfo procedure(final ParsedStatement parsed) throws Exception {
        final SelectNode select = parsed.getSelect();
        // Only a parsed SELECT that SqlFormatter reports as an exec counts as a call. Anything
        // else returns null, and the caller falls back to plain prepared-statement behaviour.
        if (select == null || !SqlFormatter.isExec(select))
            return null;
        final String name = select.getTable().getName();
        // A missing script for the name is an error, not a fallback.
        final TableScript script = connection.getSchemaScripts().script(name, true);
        if (script == null)
            throw ErrorFactory.create("500", "Procedure not found: [{0}].", name);
        final List<ParameterDef> defs = new ArrayList<ParameterDef>();
        // Each script column becomes one parameter, in column order. An #element option of exactly
        // "output" makes it OUT, and anything else makes it IN. Its type and precision come from
        // the column and its scale is 0. It is nullable unless the required option reads true, and
        // a missing option counts as false.
        for (final FieldDefinition f : script.columns)
            defs.add(new ParameterDef(f.getName(), "output".equals(f.getOption("#element")) ? DatabaseMetaData.procedureColumnOut : DatabaseMetaData.procedureColumnIn,
                    f.getType(), f.getPrecision(), 0, !StringUtils.toBoolean(f.getOption("required"), false)));
        // The info carries script.name rather than the name the SQL used.
        return new ProcedureInfo(script.name, defs);
    }

    /**
     * A procedure call's parameters are the procedure's inputs and outputs.
     */
    @Override
    public ParameterMetaData getParameterMetaData() throws SQLException {
        // Parses sql afresh on every call. A statement that is not a call gets the inherited
        // metadata, and any failure, including a missing procedure, is rethrown as an SQLException
        // by DriverExceptions.
        checkOpen();
        try {
            final ProcedureInfo procedure = procedure(ParsedStatement.parse(sql));
            // The callable metadata is built by the connection's class factory from the
            // procedure's list of IN and OUT parameters.
            return procedure == null ? super.getParameterMetaData() : connection.getClassFactory().createCallableParameterMetaData(procedure);
        } catch (final Exception e) {
            throw DriverExceptions.toSQLException(e);
        }
    }

    /**
     * A "?" left unbound is an out parameter when it is registered as one, by its index or by the
     * name of the procedure's parameter at its place, or an input bound by that name.
     */
    @Override
    protected void bind(final ParsedStatement parsed) throws SQLException {
        final ProcedureInfo procedure;
        try {
            // Unlike getParameterMetaData, this uses the ParsedStatement passed in rather than
            // parsing sql again.
            procedure = procedure(parsed);
        } catch (final Exception e) {
            throw DriverExceptions.toSQLException(e);
        }
        // Walks every '?' by its 1-based position, and the procedure's parameter at the same
        // position supplies the name. Past the end of that list, or with no procedure, the name is
        // null, and the name lookups then look for a null key.
        for (int i = 1; i <= parsed.getParameters().size(); i++) {
            final String name = procedure != null && i <= procedure.getParameters().size() ? procedure.getParameters().get(i - 1).getName() : null;
            // Example: a call has two '?', an OUT is registered as index 2, and an input is set by
            // the name of the procedure's first parameter. Both positions gain a null entry here,
            // so super.bind finds an entry at each position. An index that already holds a value
            // is never overwritten. Only a null placeholder is stored; the named value itself
            // stays in namedParameters.
            if (!parameters.containsKey(i) && (outParameters.containsKey(i) || outParameters.containsKey(name) || namedParameters.containsKey(name)))
                parameters.put(i, null);
        }
        // The inherited binding runs last, once the placeholders exist.
        super.bind(parsed);
    }

    @Override
    public boolean wasNull() {
        // Reports only the most recent out read, by index or by name; it is false before any read.
        return wasNull;
    }

    @Override
    public void clearParameters() {
        // outParameters and outValues are left as they are.
        super.clearParameters();
        namedParameters.clear();
    }

    /**
     * Each overload records only the SQL type, so scale and type name are not kept. An index and a
     * name are separate keys even when they mean the same parameter.
     */
    @Override public void registerOutParameter(int index, int sqlType) { outParameters.put(index, sqlType); }
    @Override public void registerOutParameter(int index, int sqlType, int scale) { outParameters.put(index, sqlType); }
    @Override public void registerOutParameter(int index, int sqlType, String typeName) { outParameters.put(index, sqlType); }
    @Override public void registerOutParameter(String name, int sqlType) { outParameters.put(name, sqlType); }
    @Override public void registerOutParameter(String name, int sqlType, int scale) { outParameters.put(name, sqlType); }
    @Override public void registerOutParameter(String name, int sqlType, String typeName) { outParameters.put(name, sqlType); }

    /**
     * Each index getter converts the stored out value to its return type through out. The object
     * getters ignore the type map, and the date and time getters ignore the Calendar.
     */
    @Override public String getString(int index) throws SQLException { return out(index, String.class); }
    @Override public String getNString(int index) throws SQLException { return out(index, String.class); }
    /**
     * The primitive getters return false or zero for null through or, so callers must check
     * wasNull to tell a stored zero from no value.
     */
    @Override public boolean getBoolean(int index) throws SQLException { return or(out(index, Boolean.class), false); }
    @Override public byte getByte(int index) throws SQLException { return or(out(index, Byte.class), (byte) 0); }
    @Override public short getShort(int index) throws SQLException { return or(out(index, Short.class), (short) 0); }
    @Override public int getInt(int index) throws SQLException { return or(out(index, Integer.class), 0); }
    @Override public long getLong(int index) throws SQLException { return or(out(index, Long.class), 0L); }
    @Override public float getFloat(int index) throws SQLException { return or(out(index, Float.class), 0f); }
    @Override public double getDouble(int index) throws SQLException { return or(out(index, Double.class), 0d); }
    /**
     * The deprecated scale argument is not applied; the value is returned as TypeMapper converts
     * it.
     */
    @Override @Deprecated public BigDecimal getBigDecimal(int index, int scale) throws SQLException { return out(index, BigDecimal.class); }
    @Override public BigDecimal getBigDecimal(int index) throws SQLException { return out(index, BigDecimal.class); }
    @Override public byte[] getBytes(int index) throws SQLException { return out(index, byte[].class); }
    @Override public Date getDate(int index) throws SQLException { return out(index, Date.class); }
    @Override public Date getDate(int index, Calendar cal) throws SQLException { return out(index, Date.class); }
    @Override public Time getTime(int index) throws SQLException { return out(index, Time.class); }
    @Override public Time getTime(int index, Calendar cal) throws SQLException { return out(index, Time.class); }
    @Override public Timestamp getTimestamp(int index) throws SQLException { return out(index, Timestamp.class); }
    @Override public Timestamp getTimestamp(int index, Calendar cal) throws SQLException { return out(index, Timestamp.class); }
    @Override public Object getObject(int index) throws SQLException { return out(index, Object.class); }
    @Override public Object getObject(int index, Map<String, Class<?>> map) throws SQLException { return out(index, Object.class); }
    @Override public <T> T getObject(int index, Class<T> type) throws SQLException { return out(index, type); }
    @Override public Ref getRef(int index) throws SQLException { return out(index, Ref.class); }
    @Override public Blob getBlob(int index) throws SQLException { return out(index, Blob.class); }
    @Override public Clob getClob(int index) throws SQLException { return out(index, Clob.class); }
    @Override public NClob getNClob(int index) throws SQLException { return out(index, NClob.class); }
    @Override public Array getArray(int index) throws SQLException { return out(index, Array.class); }
    @Override public URL getURL(int index) throws SQLException { return out(index, URL.class); }
    @Override public RowId getRowId(int index) throws SQLException { return out(index, RowId.class); }
    @Override public SQLXML getSQLXML(int index) throws SQLException { return out(index, SQLXML.class); }
    /**
     * Both stream getters read the whole value as a string first and wrap it in a reader.
     */
    @Override public Reader getCharacterStream(int index) throws SQLException { return reader(out(index, String.class)); }
    @Override public Reader getNCharacterStream(int index) throws SQLException { return reader(out(index, String.class)); }

    /**
     * The name getters mirror the index ones but look up the String name. They see only outputs
     * stored under that name, not under the parameter's position.
     */
    @Override public String getString(String name) throws SQLException { return out(name, String.class); }
    @Override public String getNString(String name) throws SQLException { return out(name, String.class); }
    @Override public boolean getBoolean(String name) throws SQLException { return or(out(name, Boolean.class), false); }
    @Override public byte getByte(String name) throws SQLException { return or(out(name, Byte.class), (byte) 0); }
    @Override public short getShort(String name) throws SQLException { return or(out(name, Short.class), (short) 0); }
    @Override public int getInt(String name) throws SQLException { return or(out(name, Integer.class), 0); }
    @Override public long getLong(String name) throws SQLException { return or(out(name, Long.class), 0L); }
    @Override public float getFloat(String name) throws SQLException { return or(out(name, Float.class), 0f); }
    @Override public double getDouble(String name) throws SQLException { return or(out(name, Double.class), 0d); }
    @Override public BigDecimal getBigDecimal(String name) throws SQLException { return out(name, BigDecimal.class); }
    @Override public byte[] getBytes(String name) throws SQLException { return out(name, byte[].class); }
    @Override public Date getDate(String name) throws SQLException { return out(name, Date.class); }
    @Override public Date getDate(String name, Calendar cal) throws SQLException { return out(name, Date.class); }
    @Override public Time getTime(String name) throws SQLException { return out(name, Time.class); }
    @Override public Time getTime(String name, Calendar cal) throws SQLException { return out(name, Time.class); }
    @Override public Timestamp getTimestamp(String name) throws SQLException { return out(name, Timestamp.class); }
    @Override public Timestamp getTimestamp(String name, Calendar cal) throws SQLException { return out(name, Timestamp.class); }
    @Override public Object getObject(String name) throws SQLException { return out(name, Object.class); }
    @Override public Object getObject(String name, Map<String, Class<?>> map) throws SQLException { return out(name, Object.class); }
    @Override public <T> T getObject(String name, Class<T> type) throws SQLException { return out(name, type); }
    @Override public Ref getRef(String name) throws SQLException { return out(name, Ref.class); }
    @Override public Blob getBlob(String name) throws SQLException { return out(name, Blob.class); }
    @Override public Clob getClob(String name) throws SQLException { return out(name, Clob.class); }
    @Override public NClob getNClob(String name) throws SQLException { return out(name, NClob.class); }
    @Override public Array getArray(String name) throws SQLException { return out(name, Array.class); }
    @Override public URL getURL(String name) throws SQLException { return out(name, URL.class); }
    @Override public RowId getRowId(String name) throws SQLException { return out(name, RowId.class); }
    @Override public SQLXML getSQLXML(String name) throws SQLException { return out(name, SQLXML.class); }
    @Override public Reader getCharacterStream(String name) throws SQLException { return reader(out(name, String.class)); }
    @Override public Reader getNCharacterStream(String name) throws SQLException { return reader(out(name, String.class)); }

    /**
     * Every named setter goes through set. setNull stores null, and the SQL type, Calendar, scale
     * and length arguments are all dropped.
     */
    @Override public void setNull(String name, int sqlType) throws SQLException { set(name, null); }
    @Override public void setNull(String name, int sqlType, String typeName) throws SQLException { set(name, null); }
    @Override public void setBoolean(String name, boolean x) throws SQLException { set(name, x); }
    @Override public void setByte(String name, byte x) throws SQLException { set(name, x); }
    @Override public void setShort(String name, short x) throws SQLException { set(name, x); }
    @Override public void setInt(String name, int x) throws SQLException { set(name, x); }
    @Override public void setLong(String name, long x) throws SQLException { set(name, x); }
    @Override public void setFloat(String name, float x) throws SQLException { set(name, x); }
    @Override public void setDouble(String name, double x) throws SQLException { set(name, x); }
    @Override public void setBigDecimal(String name, BigDecimal x) throws SQLException { set(name, x); }
    @Override public void setString(String name, String x) throws SQLException { set(name, x); }
    @Override public void setNString(String name, String x) throws SQLException { set(name, x); }
    @Override public void setBytes(String name, byte[] x) throws SQLException { set(name, x); }
    @Override public void setDate(String name, Date x) throws SQLException { set(name, x); }
    @Override public void setDate(String name, Date x, Calendar cal) throws SQLException { set(name, x); }
    @Override public void setTime(String name, Time x) throws SQLException { set(name, x); }
    @Override public void setTime(String name, Time x, Calendar cal) throws SQLException { set(name, x); }
    @Override public void setTimestamp(String name, Timestamp x) throws SQLException { set(name, x); }
    @Override public void setTimestamp(String name, Timestamp x, Calendar cal) throws SQLException { set(name, x); }
    @Override public void setObject(String name, Object x) throws SQLException { set(name, x); }
    @Override public void setObject(String name, Object x, int targetSqlType) throws SQLException { set(name, x); }
    @Override public void setObject(String name, Object x, int targetSqlType, int scale) throws SQLException { set(name, x); }
    @Override public void setURL(String name, URL x) throws SQLException { set(name, x); }
    @Override public void setRowId(String name, RowId x) throws SQLException { set(name, x); }
    @Override public void setSQLXML(String name, SQLXML x) throws SQLException { set(name, x); }
    @Override public void setBlob(String name, Blob x) throws SQLException { set(name, x); }
    /**
     * Streams and readers are stored as the objects given and are not read here; the length
     * argument is not checked against them.
     */
    @Override public void setBlob(String name, InputStream x) throws SQLException { set(name, x); }
    @Override public void setBlob(String name, InputStream x, long length) throws SQLException { set(name, x); }
    @Override public void setClob(String name, Clob x) throws SQLException { set(name, x); }
    @Override public void setClob(String name, Reader x) throws SQLException { set(name, x); }
    @Override public void setClob(String name, Reader x, long length) throws SQLException { set(name, x); }
    @Override public void setNClob(String name, NClob x) throws SQLException { set(name, x); }
    @Override public void setNClob(String name, Reader x) throws SQLException { set(name, x); }
    @Override public void setNClob(String name, Reader x, long length) throws SQLException { set(name, x); }
    @Override public void setAsciiStream(String name, InputStream x) throws SQLException { set(name, x); }
    @Override public void setAsciiStream(String name, InputStream x, int length) throws SQLException { set(name, x); }
    @Override public void setAsciiStream(String name, InputStream x, long length) throws SQLException { set(name, x); }
    @Override public void setBinaryStream(String name, InputStream x) throws SQLException { set(name, x); }
    @Override public void setBinaryStream(String name, InputStream x, int length) throws SQLException { set(name, x); }
    @Override public void setBinaryStream(String name, InputStream x, long length) throws SQLException { set(name, x); }
    @Override public void setCharacterStream(String name, Reader x) throws SQLException { set(name, x); }
    @Override public void setCharacterStream(String name, Reader x, int length) throws SQLException { set(name, x); }
    @Override public void setCharacterStream(String name, Reader x, long length) throws SQLException { set(name, x); }
    @Override public void setNCharacterStream(String name, Reader x) throws SQLException { set(name, x); }
    @Override public void setNCharacterStream(String name, Reader x, long length) throws SQLException { set(name, x); }
}
