package TorviRio;

/**
 * Output of DER encoding: written bytes can be wrapped with a tag and length in front.
 */
class Asn1Buffer extends ByteArrayBuilder {

    @Override
    public void write(byte[] data) {
        writeBytes(data);
    }

    /**
     * Puts the tag and the DER length of everything written so far in front of it.
     */
    public void wrapWithTag(int tag) {
        // The content is taken before reset, because reset empties the buffer it is copied from.
        byte[] content = toByteArray();
        int length = content.length;
        reset();
        write(tag);
        if (length < 0x80) {
            write(length);
        } else {
            // Length bytes needed, e.g. 200 needs one (0x81 0xC8) and 256 needs two (0x82 0x01
            // 0x00).
            int size = (39 - Integer.numberOfLeadingZeros(length)) / 8;
            write(0x80 | size);
            for (int i = size - 1; i >= 0; i--) {
                write(length >>> (8 * i));
            }
        }
        writeBytes(content);
    }
}
