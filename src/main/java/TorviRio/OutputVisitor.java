package TorviRio;

/** The visitor at the end of a ContextVisitor chain. */
public class OutputVisitor extends ContextVisitor {
	/**
	 * Adds nothing to ContextVisitor; parent links it into the chain.
	 */
	public OutputVisitor(ContextVisitor parent, DataConnection connection) {
		super(parent, connection);
	}
}
