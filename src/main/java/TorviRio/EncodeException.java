package TorviRio;

/**
 * Asn1Exception under the name its element family uses.
 */
class EncodeException extends Asn1Exception {

    /**
     * Carries a message only, so getCode returns 0.
     */
    public EncodeException(String message) {
        super(message);
    }
}
