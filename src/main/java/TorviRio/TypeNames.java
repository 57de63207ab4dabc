/*
 * Gives the JDBCType name of a java.sql.Types code, for example VARCHAR for Types.VARCHAR, and
 * reports an unknown code as a CommandException.
 */
package TorviRio;

import java.sql.JDBCType;

/**
 * SQL type names of the java.sql.Types codes.
 */
public class TypeNames {
    public static String nameOf(final int type) throws CommandException {
        try {
            return JDBCType.valueOf(type).getName();
        } catch (IllegalArgumentException e) {
            throw new CommandException("", Messages.format("Unknown SQL type [{0}].", String.valueOf(type)), e);
        }
    }
}
