package TorviRio;

/** A column of a CREATE or ALTER TABLE; dataType is a java.sql.Types code. */
public class ColumnDefinition {
	public String name;
	public int dataType;
	public int length;
	public int scale;
	/**
	 * Columns are nullable until set otherwise; primaryKey and unique start false.
	 */
	public boolean nullable = true;
	public boolean primaryKey;
	public boolean unique;
	public String identity;
	public String defaultValue;

	public ColumnDefinition(String name, int dataType) {
		this.name = name;
		this.dataType = dataType;
	}

	public String getName() {
		return name;
	}
}
