package TorviRio;

/** An INSERT of the columns' origins into the target table. */
public class InsertStatement extends DmlStatement {
	public InsertStatement(StatementContext context) {
		// All behaviour comes from DmlStatement; this type only marks an INSERT.
		super(context);
	}
}
