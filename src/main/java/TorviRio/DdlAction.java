package TorviRio;

/** A DDL step of a given type. */
public abstract class DdlAction {
	private final DdlType type;

	/**
	 * Each subclass passes its kind; it never changes afterwards.
	 */
	protected DdlAction(DdlType type) {
		this.type = type;
	}

	public DdlType getType() {
		return type;
	}
}
