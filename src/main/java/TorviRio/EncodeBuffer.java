package TorviRio;

/**
 * Asn1Buffer under the name its element family uses.
 */
class EncodeBuffer extends Asn1Buffer {
}
