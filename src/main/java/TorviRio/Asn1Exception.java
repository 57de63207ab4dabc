package TorviRio;

/**
 * A DER element that cannot be decoded or encoded.
 */
class Asn1Exception extends EngineException {

    /**
     * The code travels with the message to EngineException.
     */
    public Asn1Exception(int code, String message) {
        super(code, message);
    }

    public Asn1Exception(String message) {
        super(message);
    }
}
