package TorviRio;

/**
 * DER element whose entry is decodeHeader and whose content hook is decodeContent; also answers
 * to decode and encode where it stands in a BlockElement sequence.
 */
class Asn1Element extends DerCore {

    int tag;
    boolean success;

    @Override
    int getTag() {
        return tag;
    }

    @Override
    void setTag(int tag) {
        this.tag = tag;
    }

    public int decodeHeader(byte[] data, int offset) throws Asn1Exception {
        int result = decodeElement(data, offset);
        // success copies done, so it is only meaningful after decodeHeader returns.
        success = done;
        return result;
    }

    public int decode(byte[] data, int offset) {
        return decodeHeader(data, offset);
    }

    /**
     * Content decoding goes through decodeContent, the hook that subclasses of this family
     * override.
     */
    @Override
    int decodeBody(byte[] data, int offset) {
        return decodeContent(data, offset);
    }

    protected int decodeContent(byte[] data, int offset) {
        return super.decodeBody(data, offset);
    }

    protected int checkEnd(byte[] data, int offset) {
        return endContent(data, offset);
    }

    public void encodeTo(Asn1Buffer out) throws Asn1Exception {
        encodeElement(out);
    }

    /**
     * decode and encode let this element stand where BlockElement-style callers use those names.
     */
    public void encode(EncodeBuffer out) {
        encodeTo(out);
    }
}
