package TorviRio;

/**
 * Holds a key and makes ciphers that encrypt or decrypt with it.
 */
interface CipherEngine {
    void setKey(byte[] key) throws CipherException;

    /**
     * The encryptor and decryptor made here use the key given by setKey.
     */
    ModeCipher newEncryptor() throws CipherException;

    ModeCipher newDecryptor() throws CipherException;
}
