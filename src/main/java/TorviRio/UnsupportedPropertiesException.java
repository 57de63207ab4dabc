package TorviRio;

/**
 * Coder properties the coder cannot handle.
 */
class UnsupportedPropertiesException extends ArchiveException {

    /**
     * Lzma2Decoder.code() throws this when it is set with properties byte 38.
     */
    public UnsupportedPropertiesException(String message) {
        super(message);
    }
}
