/*
 * Holds the old and new column definitions of a column rename, tagged with the RENAME_COLUMN
 * action type and read back through getters.
 */
package TorviRio;

public class RenameColumnAction extends AlterTableAction {
	private final ColumnDefinition oldColumn;
	private final ColumnDefinition newColumn;

	public RenameColumnAction(ColumnDefinition oldColumn, ColumnDefinition newColumn) {
		super(AlterActionType.RENAME_COLUMN);
		this.oldColumn = oldColumn;
		this.newColumn = newColumn;
	}

	public ColumnDefinition getOldColumn() {
		return oldColumn;
	}

	public ColumnDefinition getNewColumn() {
		return newColumn;
	}
}
