package TorviRio;

/** An UPSERT of the columns' origins into the target table. */
public class UpsertStatement extends DmlStatement {
	/**
	 * All behaviour comes from DmlStatement. This type only marks the statement as an UPSERT.
	 */
	public UpsertStatement(StatementContext context) {
		super(context);
	}
}
