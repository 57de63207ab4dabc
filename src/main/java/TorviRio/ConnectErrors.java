package TorviRio;

/**
 * ErrorFactory under another name.
 */
public class ConnectErrors extends ErrorFactory {
}
