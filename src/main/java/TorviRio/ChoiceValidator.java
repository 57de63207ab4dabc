package TorviRio;

/**
 * Checks a choice number against a menu numbered from 1.
 */
public class ChoiceValidator {

	public static boolean isValid(Choice[] choices, int choice) {
		// Numbers start at 1, so an empty menu accepts no choice.
		return choice >= 1 && choice <= choices.length;
	}

	public static void reportInvalid(Choice[] choices) throws SelectionException {
		throw new SelectionException("Please enter a number from 1 to " + choices.length + ".");
	}
}
