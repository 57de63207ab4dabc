package TorviRio;

/**
 * An implementation for ASN.1 SEQUENCE encoder.
 *
 */
class SequenceCodec extends Asn1Element {

    FirstField first = new FirstField();
    SecondField second = new SecondField();

    /**
     * Constructs ASN.1 SEQUENCE encoder with default tag number.
     */
    public SequenceCodec() {
        super();
        tag = 0x30;
    }

    @Override
    public void encodeTo(Asn1Buffer out) throws Asn1Exception {
        Asn1Buffer subBuff = new Asn1Buffer();

        first.encodeTo(subBuff);
        second.encodeTo(subBuff);
        subBuff.wrapWithTag(tag);

        out.write(subBuff.toByteArray());
    }

    @Override
    protected int decodeContent(byte[] data, int offset) {
        // Decode first element.
        int offs = first.decodeHeader(data, offset);
        if (!first.success) {
            return offs;
        }

        // Decode second element.
        offs = second.decodeHeader(data, offs);
        if (!second.success) {
            return offs;
        }

        // Check end of the sequence content.
        return checkEnd(data, offs);

    }
}
