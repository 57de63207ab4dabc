package TorviRio;

/** The statement a plan runs for: its settings (max rows) and its connection. */
public class PlannerContext {
	private final DriverStatement statement;

	public PlannerContext(DriverStatement statement) {
		// The statement is held as given; null is not checked.
		this.statement = statement;
	}

	public DriverStatement getStatement() {
		return statement;
	}
}
