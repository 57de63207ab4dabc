package TorviRio;

/**
 * Asn1Exception under the name its element family uses.
 */
class CodecException extends Asn1Exception {

    /**
     * Only the message form of Asn1Exception is offered.
     */
    public CodecException(String message) {
        super(message);
    }
}
