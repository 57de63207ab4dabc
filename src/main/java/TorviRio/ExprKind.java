package TorviRio;

/** Which part of a statement a NodeVisitor is in. */
public enum ExprKind {
	/**
	 * Only two parts are told apart: the table and the criteria.
	 */
	TABLE,
	CRITERIA
}
