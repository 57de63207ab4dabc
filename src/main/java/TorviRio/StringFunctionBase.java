package TorviRio;

import java.util.Arrays;

/**
 * A formula function applied to a value (the first argument) with the remaining arguments as
 * parameters.
 */
public abstract class StringFunctionBase implements StringFunction {
	public abstract String apply(String value, String[] params) throws CommandException;

	@Override
	public String evaluate(String[] args, String[] originalArgs) throws CommandException {
		// No arguments gives value null and no params; ["a","b","c"] gives "a" and ["b","c"].
		return apply(args.length > 0 ? args[0] : null, Arrays.copyOfRange(args, Math.min(1, args.length), args.length));
	}
}
