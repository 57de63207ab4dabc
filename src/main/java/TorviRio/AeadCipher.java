package TorviRio;

/**
 * A ModeCipher that authenticates: the encryptor gives a tag, the decryptor checks one.
 */
interface AeadCipher extends ModeCipher {
    /** The tag of the message finished by processBytesCopy. */
    byte[] getTag();

    /** The tag the next processBytesCopy must reproduce, or it fails. */
    void setExpectedTag(byte[] tag);
}
