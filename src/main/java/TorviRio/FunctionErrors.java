package TorviRio;

/**
 * ErrorFactory under another name.
 */
public class FunctionErrors extends ErrorFactory {
}
