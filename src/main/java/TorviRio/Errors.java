package TorviRio;

/**
 * ErrorFactory under another name.
 */
public class Errors extends ErrorFactory {
}
