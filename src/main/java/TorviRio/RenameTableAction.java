/*
 * Holds the new table name of a table rename, tagged with the RENAME_TABLE action type.
 */
package TorviRio;

public class RenameTableAction extends AlterTableAction {
	private final TableName newName;

	public RenameTableAction(TableName newName) {
		super(AlterActionType.RENAME_TABLE);
		this.newName = newName;
	}

	public TableName getNewName() {
		return newName;
	}
}
