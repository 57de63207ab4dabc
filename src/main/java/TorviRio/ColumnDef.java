/*
 * Immutable value object: the constructor sets all six properties and the getters only read them.
 */
package TorviRio;

/**
 * Describes one column of a result: its table, name, java.sql.Types code, size and nullability.
 */
public class ColumnDef {
    private final String tableName;
    private final String name;
    /**
     * A java.sql.Types constant, for example Types.VARCHAR, which is 12.
     */
    private final int dataType;
    private final int precision;
    private final int scale;
    /**
     * A plain boolean, so there is no unknown state like JDBC's columnNullableUnknown.
     */
    private final boolean nullable;

    public ColumnDef(final String tableName, final String name, final int dataType, final int precision, final int scale, final boolean nullable) {
        this.tableName = tableName;
        this.name = name;
        this.dataType = dataType;
        this.precision = precision;
        this.scale = scale;
        this.nullable = nullable;
    }

    public String getTableName() {
        return tableName;
    }

    public String getName() {
        return name;
    }

    public int getDataType() {
        return dataType;
    }

    public int getPrecision() {
        return precision;
    }

    public int getScale() {
        return scale;
    }

    public boolean isNullable() {
        return nullable;
    }
}
