/*
 * An expression that says whether it is a literal and yields a TypedValue.
 */
package TorviRio;

public interface ValueExpression {
	boolean isLiteral();

	TypedValue getValue();
}
