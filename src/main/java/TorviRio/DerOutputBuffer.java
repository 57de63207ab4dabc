package TorviRio;

/**
 * Asn1Buffer under the name its element family uses.
 */
class DerOutputBuffer extends Asn1Buffer {

    /**
     * Same as wrapWithTag, under the name this family calls.
     */
    public void wrap(int tag) {
        wrapWithTag(tag);
    }
}
