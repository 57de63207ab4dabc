package TorviRio;

/** An equality or IN test of a column against a value, found in a WHERE clause. */
public class CriteriaFilter {
	/**
	 * Plain holder: every field starts null until whoever finds the test sets it.
	 */
	private String column;
	private String value;
	private TableName table;
	private Operator operator;

	public String getColumn() {
		return column;
	}

	public void setColumn(String column) {
		this.column = column;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public TableName getTable() {
		return table;
	}

	public void setTable(TableName table) {
		this.table = table;
	}

	public Operator getOperator() {
		return operator;
	}

	public void setOperator(Operator operator) {
		this.operator = operator;
	}
}
