package TorviRio;

/**
 * A formula function: text arguments in, text out (FormulaOperation and the FormulaFunction
 * interface are this type).
 */
public interface StringFunction {
	String evaluate(String[] args, String[] originalArgs) throws CommandException;
}
