package TorviRio;

import java.sql.Types;

/** A column of a table script: the column descriptor with the script's attributes as options. */
public class FieldDefinition extends ColumnDef {
	private final Settings options = new Settings();

	/**
	 * tableAlias and label are not kept.
	 */
	public FieldDefinition(String tableName, String tableAlias, String name, String label, int type, int size) {
		super(tableName, name, type, size, 0, true);
	}

	public FieldDefinition(String name, String label) {
		// A column known by name only is VARCHAR of size 2000, with no table.
		this(null, null, name, label, Types.VARCHAR, 2000);
	}

	public String getOption(String name) {
		return options.get(name);
	}

	public void setOption(String name, String value) {
		options.set(name, value);
	}

	public int getType() {
		return getDataType();
	}

	/** A key or a timestamp input: a lookup by it answers with one object. */
	public boolean isTimestampField() {
		// Both options are read with false as their default.
		return StringUtils.toBoolean(getOption("key"), false) || StringUtils.toBoolean(getOption("other:timestamp"), false);
	}

	/** An input, or a column marked other:mirror: its value is the filter's, not the server's. */
	public boolean isMirror() {
		// #element must equal input exactly, case included.
		return "input".equals(getOption("#element")) || StringUtils.toBoolean(getOption("other:mirror"), false);
	}
}
