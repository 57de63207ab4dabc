package TorviRio;

import java.text.MessageFormat;

/**
 * Fills the {0}, {1}... places of a message.
 */
public class Messages {
    public static String format(final String pattern, final Object... args) {
        return MessageFormat.format(pattern, args);
    }
}
