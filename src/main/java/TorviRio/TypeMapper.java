/*
 * Maps java.sql.Types codes to the names of the Java classes that hold their values, and converts
 * a column value to a requested class. convert returns a value that is null or already of the
 * class as it is. Otherwise it picks one branch, chosen mostly by the target class and, for date
 * targets, by whether the value is a date or text. A parse failure (an IllegalArgumentException)
 * and any case where no branch returns both end in the same SQLException, built through
 * DriverExceptions.
 */
package TorviRio;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.sql.SQLException;
import java.sql.Types;

/**
 * Java classes of the java.sql.Types codes, and conversion of column values to them.
 */
public class TypeMapper {
    /**
     * Returns Class.getName strings, so the binary codes give "[B" rather than "byte[]". TINYINT
     * and SMALLINT widen to Integer, and any code not listed, such as CLOB, gives
     * java.lang.Object.
     */
    public static String classNameOf(final int type) {
        switch (type) {
            case Types.CHAR: case Types.VARCHAR: case Types.LONGVARCHAR:
            case Types.NCHAR: case Types.NVARCHAR: case Types.LONGNVARCHAR:
                return String.class.getName();
            case Types.NUMERIC: case Types.DECIMAL:
                return BigDecimal.class.getName();
            case Types.BIT: case Types.BOOLEAN:
                return Boolean.class.getName();
            case Types.TINYINT: case Types.SMALLINT: case Types.INTEGER:
                return Integer.class.getName();
            case Types.BIGINT:
                return Long.class.getName();
            case Types.REAL:
                return Float.class.getName();
            case Types.FLOAT: case Types.DOUBLE:
                return Double.class.getName();
            case Types.BINARY: case Types.VARBINARY: case Types.LONGVARBINARY:
                return byte[].class.getName();
            case Types.DATE:
                return java.sql.Date.class.getName();
            case Types.TIME:
                return java.sql.Time.class.getName();
            case Types.TIMESTAMP:
                return java.sql.Timestamp.class.getName();
            default:
                return Object.class.getName();
        }
    }

    /**
     * Null stays null; a value that cannot be read as the type gives an SQLException.
     */
    public static <T> T convert(final Object value, final Class<T> type) throws SQLException {
        // isInstance is false for null, so the null test comes first; casting null returns null.
        if (value == null || type.isInstance(value))
            return type.cast(value);
        try {
            if (type == String.class)
                return type.cast(value instanceof byte[] ? "0x" + java.util.HexFormat.of().withUpperCase().formatHex((byte[]) value) : value.toString());
            if (type == Boolean.class) {
                if (value instanceof Number)
                    return type.cast(((Number) value).doubleValue() != 0);
                final String s = value.toString().trim();
                // Text is trimmed, so " 1 " is true. Text such as "yes" matches neither test and
                // reaches the error below.
                if (s.equalsIgnoreCase("true") || s.equals("1"))
                    return type.cast(true);
                if (s.equalsIgnoreCase("false") || s.equals("0"))
                    return type.cast(false);
            } else if (Number.class.isAssignableFrom(type)) {
                // A Boolean counts as 1 or 0, and text is parsed as a BigDecimal, so "1e3" is
                // accepted. Bad text throws NumberFormatException, which is an
                // IllegalArgumentException and is caught below.
                final Number n = value instanceof Number ? (Number) value
                        : value instanceof Boolean ? (Number) ((Boolean) value ? 1 : 0) : new BigDecimal(value.toString().trim());
                // Narrowing follows Java's rules: the fraction is dropped and high bits are lost,
                // so "2.9" gives 2.
                if (type == Integer.class) return type.cast(n.intValue());
                if (type == Long.class) return type.cast(n.longValue());
                if (type == Double.class) return type.cast(n.doubleValue());
                if (type == Float.class) return type.cast(n.floatValue());
                if (type == Short.class) return type.cast(n.shortValue());
                if (type == Byte.class) return type.cast(n.byteValue());
                // Going through toString gives Double 0.1 as exactly 0.1. A Number class not
                // listed here, such as BigInteger, falls through to the error.
                if (type == BigDecimal.class) return type.cast(new BigDecimal(n.toString()));
            } else if (type == byte[].class && value instanceof String) {
                return type.cast(((String) value).getBytes(StandardCharsets.UTF_8));
            } else if (value instanceof java.util.Date || value instanceof DateValue) {
                // LocalDate is built through java.sql.Date, so the day is taken in the JVM's
                // default time zone.
                final long time = value instanceof DateValue ? ((DateValue) value).getMillis() : ((java.util.Date) value).getTime();
                if (type == java.sql.Date.class) return type.cast(new java.sql.Date(time));
                if (type == java.sql.Time.class) return type.cast(new java.sql.Time(time));
                if (type == java.sql.Timestamp.class) return type.cast(new java.sql.Timestamp(time));
                if (type == java.time.LocalDate.class) return type.cast(new java.sql.Date(time).toLocalDate());
            } else if (value instanceof String) {
                final String s = ((String) value).trim();
                // valueOf accepts only the JDBC escape forms (yyyy-[m]m-[d]d, hh:mm:ss, and the
                // date with the time and an optional fraction). Any other text throws
                // IllegalArgumentException.
                if (type == java.sql.Date.class) return type.cast(java.sql.Date.valueOf(s));
                if (type == java.sql.Time.class) return type.cast(java.sql.Time.valueOf(s));
                if (type == java.sql.Timestamp.class) return type.cast(java.sql.Timestamp.valueOf(s));
            }
        } catch (IllegalArgumentException e) {
            // falls through to the error below
        }
        // Example: a java.util.Date asked for as Integer fails in the BigDecimal parse and ends
        // here.
        throw DriverExceptions.createException(Messages.format("Cannot convert the value [{0}] to {1}.", value, type.getSimpleName()));
    }
}
