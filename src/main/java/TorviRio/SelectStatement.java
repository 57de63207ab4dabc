package TorviRio;

/**
 * A SELECT. Built with a target table and no FROM list, it is an UPDATE of that table setting
 * each column to its origin.
 */
public class SelectStatement extends SelectQuery {
	/**
	 * Whether this is written as a query, an UPDATE or an EXEC depends on its table and FROM list.
	 */
	public SelectStatement(StatementContext context) {
		super(context);
	}
}
