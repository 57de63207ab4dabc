package TorviRio;

/**
 * The AES block functions of BlockCipherCore under the name GcmEngine uses.
 */
class BlockCipher extends BlockCipherCore {
}
