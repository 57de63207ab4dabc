/*
 * A DML statement node that hands its context to DmlStatement.
 */
package TorviRio;

public class DeleteStatement extends DmlStatement {
	public DeleteStatement(StatementContext context) {
		super(context);
	}
}
