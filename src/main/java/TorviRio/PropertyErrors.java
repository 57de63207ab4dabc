package TorviRio;

/**
 * ErrorFactory under another name.
 */
public class PropertyErrors extends ErrorFactory {
}
