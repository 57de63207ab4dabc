package TorviRio;

/**
 * Asn1Buffer under the name its element family uses.
 */
class DerWriter extends Asn1Buffer {
}
