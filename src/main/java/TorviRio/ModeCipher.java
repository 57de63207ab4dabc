package TorviRio;

/**
 * A keyed cipher in one direction, run over byte ranges.
 */
interface ModeCipher {
    /** Whether processBytes handles only whole blocks. */
    boolean isFullBlockMode();

    int getBlockSize();

    int getIvSize();

    /** Processes what it can of the range into out and returns the byte count. */
    int processBytes(byte[] in, int off, int len, byte[] out, int outOff) throws Exception;

    /** Processes the whole range as the rest of the message. */
    byte[] processBytesCopy(byte[] in, int off, int len) throws Exception;
}
