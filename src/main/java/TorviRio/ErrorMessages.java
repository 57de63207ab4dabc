package TorviRio;

/**
 * ErrorFactory under another name.
 */
public class ErrorMessages extends ErrorFactory {
}
