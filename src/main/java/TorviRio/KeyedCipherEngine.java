package TorviRio;

/**
 * An engine that is given its key apart from the CipherEngine calls.
 */
interface KeyedCipherEngine {
    void setKey(byte[] key) throws CipherException;
}
