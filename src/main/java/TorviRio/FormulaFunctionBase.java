package TorviRio;

/**
 * A formula function computed from its arguments alone.
 */
public abstract class FormulaFunctionBase implements StringFunction {
	public abstract String evaluate(String[] args) throws CommandException;

	@Override
	public String evaluate(String[] args, String[] originalArgs) throws CommandException {
		// The original arguments are ignored; only the evaluated ones count.
		return evaluate(args);
	}
}
