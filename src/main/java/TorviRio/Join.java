package TorviRio;

/** A FROM item with the way it is joined to what precedes it (no type for the first one). */
public class Join {
	TableName table;
	final JoinType type;
	Condition on;

	public Join(TableName table, JoinType type, Condition on) {
		this.table = table;
		this.type = type;
		this.on = on;
	}

	public TableName getTable() {
		return table;
	}

	public JoinType getType() {
		return type;
	}

	public Condition getCondition() {
		return on;
	}
}
