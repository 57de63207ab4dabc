package TorviRio;

/** The SELECT that defines a view. */
public class ViewNode extends SelectStatement {
	/**
	 * Built like any SelectStatement. This type only marks it as a view's definition.
	 */
	public ViewNode(StatementContext context) {
		super(context);
	}
}
