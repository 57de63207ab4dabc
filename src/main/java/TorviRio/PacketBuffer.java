package TorviRio;

/**
 * Asn1Buffer under the name its element family uses; putLength wraps with the tag.
 */
class PacketBuffer extends Asn1Buffer {

    /**
     * Despite the name, takes a tag, not a length.
     */
    public void putLength(int tag) {
        wrapWithTag(tag);
    }
}
