/*
 * Base of the actions an ALTER TABLE carries; each subclass fixes its AlterActionType when
 * constructed.
 */
package TorviRio;

public abstract class AlterTableAction implements SqlFragment {
	private final AlterActionType actionType;

	protected AlterTableAction(AlterActionType actionType) {
		this.actionType = actionType;
	}

	public AlterActionType getActionType() {
		return actionType;
	}
}
