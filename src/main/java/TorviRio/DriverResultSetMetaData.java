/*
 * Answers JDBC column-metadata queries from a fixed array of column definitions. Each per-column
 * method reaches the array through one checking helper, directly or through another method, so a
 * bad index fails the same way everywhere, even where the answer is a constant or a
 * connection-wide value. The type name, Java class name, signedness and case sensitivity are all
 * derived from the column's java.sql.Types code.
 */
package TorviRio;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;

/**
 * Describes the columns of a result. Column indexes are 1-based.
 */
public class DriverResultSetMetaData implements ResultSetMetaData {
    protected final DriverConnection connection;
    protected final ColumnDef[] columns;
    protected final SqlNode query;

    public DriverResultSetMetaData(final DriverConnection connection, final ColumnDef[] columns, final SqlNode query) {
        this.connection = connection;
        this.columns = columns;
        this.query = query;
    }

    /**
     * Maps the 1-based index to an array slot, so column 1 is columns[0]. An index of 0, a
     * negative index or one past the length (for example 4 with three columns) throws the
     * exception built by DriverExceptions.createException instead of an
     * ArrayIndexOutOfBoundsException.
     */
    private ColumnDef column(final int column) throws SQLException {
        if (column < 1 || column > columns.length)
            throw DriverExceptions.createException(Messages.format("Column index [{0}] is out of range.", String.valueOf(column)));
        return columns[column - 1];
    }

    @Override
    public int getColumnCount() {
        return columns.length;
    }

    @Override
    public String getColumnName(final int column) throws SQLException {
        return column(column).getName();
    }

    @Override
    public String getColumnLabel(final int column) throws SQLException {
        // The label is always reported as the column name itself, so getColumnLabel and
        // getColumnName return the same value.
        return column(column).getName();
    }

    @Override
    public String getTableName(final int column) throws SQLException {
        final String table = column(column).getTableName();
        // A column with no table gives an empty string rather than null, which is what JDBC
        // expects when the value does not apply.
        return table == null ? "" : table;
    }

    @Override
    public String getSchemaName(final int column) throws SQLException {
        // This call is made only for the index check, since the schema comes from the connection
        // and is the same for every column.
        column(column);
        return connection.getSchema() == null ? "" : connection.getSchema();
    }

    @Override
    public String getCatalogName(final int column) throws SQLException {
        column(column);
        return connection.getCatalog() == null ? "" : connection.getCatalog();
    }

    @Override
    public int getColumnType(final int column) throws SQLException {
        return column(column).getDataType();
    }

    @Override
    public String getColumnTypeName(final int column) throws SQLException {
        try {
            // TypeNames reports failure as a CommandException, which is converted here so that
            // callers only see an SQLException.
            return TypeNames.nameOf(getColumnType(column));
        } catch (CommandException e) {
            throw DriverExceptions.toSQLException(e);
        }
    }

    @Override
    public String getColumnClassName(final int column) throws SQLException {
        return TypeMapper.classNameOf(getColumnType(column));
    }

    @Override
    public int getPrecision(final int column) throws SQLException {
        return column(column).getPrecision();
    }

    @Override
    public int getScale(final int column) throws SQLException {
        return column(column).getScale();
    }

    @Override
    public int getColumnDisplaySize(final int column) throws SQLException {
        // The display size reuses the precision and adds no room for a sign or a decimal point.
        return column(column).getPrecision();
    }

    @Override
    public int isNullable(final int column) throws SQLException {
        // The column definition's flag maps to one of two definite constants, so
        // columnNullableUnknown is never returned.
        return column(column).isNullable() ? ResultSetMetaData.columnNullable : ResultSetMetaData.columnNoNulls;
    }

    @Override
    public boolean isSigned(final int column) throws SQLException {
        // Only the listed numeric codes count as signed. For example, Types.VARCHAR or Types.BIT
        // falls to the default and gives false.
        switch (getColumnType(column)) {
            case Types.TINYINT: case Types.SMALLINT: case Types.INTEGER: case Types.BIGINT:
            case Types.REAL: case Types.FLOAT: case Types.DOUBLE: case Types.NUMERIC: case Types.DECIMAL:
                return true;
            default:
                return false;
        }
    }

    @Override
    public boolean isCaseSensitive(final int column) throws SQLException {
        // A column is case sensitive exactly when its type maps to java.lang.String, and any other
        // mapped class gives false.
        return TypeMapper.classNameOf(getColumnType(column)).equals(String.class.getName());
    }

    @Override
    public boolean isSearchable(final int column) throws SQLException {
        column(column);
        return true;
    }

    @Override
    public boolean isCurrency(final int column) throws SQLException {
        column(column);
        return false;
    }

    @Override
    public boolean isAutoIncrement(final int column) throws SQLException {
        column(column);
        return false;
    }

    @Override
    public boolean isReadOnly(final int column) throws SQLException {
        // Every valid column is read-only, so isWritable and isDefinitelyWritable, which negate
        // this, always return false.
        column(column);
        return true;
    }

    @Override
    public boolean isWritable(final int column) throws SQLException {
        return !isReadOnly(column);
    }

    @Override
    public boolean isDefinitelyWritable(final int column) throws SQLException {
        return !isReadOnly(column);
    }

    @Override
    public <T> T unwrap(final Class<T> iface) throws SQLException {
        return DriverExceptions.unwrap(this, iface);
    }

    @Override
    public boolean isWrapperFor(final Class<?> iface) {
        return iface.isInstance(this);
    }
}
