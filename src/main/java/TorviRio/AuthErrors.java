package TorviRio;

/**
 * ErrorFactory under another name.
 */
public class AuthErrors extends ErrorFactory {
}
