package TorviRio;

/**
 * A formula function: text arguments in, text out.
 */
public interface StringFunction {
	/**
	 * Implementations may use originalArgs beside args; StringFunctionBase ignores it.
	 */
	String evaluate(String[] args, String[] originalArgs) throws CommandException;
}
