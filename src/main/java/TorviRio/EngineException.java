package TorviRio;

/**
 * Unchecked failure with an error code; the root of the codec, archive and EDI exceptions.
 */
public class EngineException extends RuntimeException {

    /**
     * Stays 0 for instances built from a message or cause alone.
     */
    private int code;

    public EngineException(int code, String message) {
        super(message);
        this.code = code;
    }

    public EngineException(String message) {
        super(message);
    }

    public EngineException(Throwable cause) {
        super(cause);
    }

    public int getCode() {
        return code;
    }
}
