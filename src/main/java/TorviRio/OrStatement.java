package TorviRio;

/** An UPSERT of the columns' origins into the target table. */
public class OrStatement extends DmlStatement {
	public OrStatement(StatementContext context) {
		super(context);
	}
}
