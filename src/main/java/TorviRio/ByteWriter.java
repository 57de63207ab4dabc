package TorviRio;

/**
 * Asn1Buffer under the name its element family uses; writeInt wraps with the tag.
 */
class ByteWriter extends Asn1Buffer {

    /**
     * The argument is the tag to wrap with, not a value to write.
     */
    public void writeInt(int tag) {
        wrapWithTag(tag);
    }
}
