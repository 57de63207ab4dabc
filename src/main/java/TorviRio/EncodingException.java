package TorviRio;

/**
 * Asn1Exception under the name its element family uses.
 */
class EncodingException extends Asn1Exception {

    /**
     * Carries a message only, with no cause attached here.
     */
    public EncodingException(String message) {
        super(message);
    }
}
