package TorviRio;

/**
 * Encrypts or decrypts byte ranges in one direction, with or without an authentication tag.
 */
interface ModeTransformer {
    byte[] unwrapBlocks(byte[] in, int off, int length, boolean copy) throws Exception;

    byte[] wrapBlocks(byte[] in, int off, int length, boolean copy) throws Exception;

    /** Sets the key (an empty one keeps the current key), its length in bytes and the IV. */
    void initIv(byte[] key, int len, byte[] iv) throws CipherException;

    byte[] appendTag(byte[] in, int off, int length, boolean copy) throws Exception;

    byte[] verifyTag(byte[] in, int off, int length, boolean copy) throws Exception;
}
