package TorviRio;

import java.text.MessageFormat;

/**
 * Builds the CommandException of an error code and a message whose {0}, {1}... take the
 * arguments. AuthErrors, PropertyErrors, ConnectErrors, SqlErrors, FunctionErrors, ErrorMessages
 * and Errors are this factory under other names.
 */
public class ErrorFactory {

	public static CommandException create(String code, String message, Object... args) {
		// MessageFormat treats a single quote as quoting, so quotes are doubled to keep
		// apostrophes and the placeholders after them. With no arguments the message is kept
		// exactly as written.
		String text = args == null || args.length == 0 ? message : MessageFormat.format(message.replace("'", "''"), args);
		return new CommandException(code, text);
	}

	public static CommandException formatted(String code, String message, Object... args) {
		return create(code, message, args);
	}

	public static CommandException newException(String code, String message, Object... args) {
		return create(code, message, args);
	}

	public static CommandException createException(String code, String message, Object... args) {
		return create(code, message, args);
	}

	/**
	 * Messages are kept in English: the text is returned as given.
	 */
	public static String localize(String message) {
		return message;
	}
}
