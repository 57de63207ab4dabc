package TorviRio;

/**
 * Common base of the cipher classes.
 */
public class CipherBase {
}
