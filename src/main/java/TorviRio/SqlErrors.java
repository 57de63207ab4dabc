package TorviRio;

/**
 * ErrorFactory under another name.
 */
public class SqlErrors extends ErrorFactory {
}
