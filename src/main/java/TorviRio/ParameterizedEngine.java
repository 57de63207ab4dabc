package TorviRio;

/**
 * The sizes and IV a CipherEngine uses for its next ciphers.
 */
interface ParameterizedEngine {
    /** The key size in bits. */
    void setBitLength(int bits);

    /**
     * The IV used by the next ciphers the engine creates.
     */
    void setIv(byte[] iv);

    int getTagBits();
}
