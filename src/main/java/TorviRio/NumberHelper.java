package TorviRio;

/** Number parsing for the formula functions. */
public class NumberHelper {
	/** Parses text into out[0]; false when it is null or not a number. */
	public static boolean tryParseDouble(String text, double[] out) {
		try {
			out[0] = Double.parseDouble(text.trim());
			return true;
		} catch (NullPointerException | NumberFormatException e) {
			return false;
		}
	}

	/** Always throws: the function's error for a value that is not a number. */
	public static void reportInvalidNumber(String function, String value) throws CommandException {
		throw FunctionErrors.create(function, "'{0}' is not a valid number.", value);
	}
}
