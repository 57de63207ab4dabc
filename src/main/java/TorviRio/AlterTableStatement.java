/*
 * Node of the parsed statement tree: the SqlNode base stores the table, this class the action,
 * both set once in the constructor.
 */
package TorviRio;

/** ALTER TABLE getTable() with one action. */
public class AlterTableStatement extends SqlNode {
	private final AlterTableAction action;

	public AlterTableStatement(StatementContext context, TableName table, AlterTableAction action) {
		super(context);
		setTable(table);
		this.action = action;
	}

	public AlterTableAction getAction() {
		return action;
	}
}
