/*
 * Kinds of change an AlterTableAction carries: table or column rename.
 */
package TorviRio;

public enum AlterActionType {
	RENAME_TABLE,
	RENAME_COLUMN
}
