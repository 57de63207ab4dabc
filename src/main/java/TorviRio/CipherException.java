package TorviRio;

/**
 * Failure of a cipher call: bad arguments, wrong call order or a refused tag.
 */
public class CipherException extends CryptoException {

    /**
     * Carries only a message; no cause is attached.
     */
    public CipherException(String message) {
        super(message);
    }
}
