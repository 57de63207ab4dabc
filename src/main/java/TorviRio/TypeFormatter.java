package TorviRio;

import java.sql.JDBCType;
import java.sql.Types;

public final class TypeFormatter {
	private TypeFormatter() {
	}

	/** The SQL name of a java.sql.Types code, with the length (and scale) where the type takes them. */
	public static String format(int dataType, int length, int scale) {
		// JDBCType.valueOf throws IllegalArgumentException for a code that is not a java.sql.Types
		// value.
		String name = JDBCType.valueOf(dataType).getName();
		switch (dataType) {
			case Types.CHAR: case Types.VARCHAR: case Types.NCHAR: case Types.NVARCHAR: case Types.BINARY: case Types.VARBINARY:
				return length > 0 ? name + "(" + length + ")" : name;
			case Types.DECIMAL: case Types.NUMERIC:
				// DECIMAL with length 10 and scale 2 gives DECIMAL(10,2). A length of 0 or less
				// drops both numbers.
				return length > 0 ? name + "(" + length + "," + scale + ")" : name;
			default:
				return name;
		}
	}
}
