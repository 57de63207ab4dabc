package TorviRio;

/** An INSERT of the columns' origins into the target table. */
public class SelectWhere extends DmlStatement {
	public SelectWhere(StatementContext context) {
		super(context);
	}
}
