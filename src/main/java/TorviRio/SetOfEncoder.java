/*
 * Encodes and decodes an ASN.1 SET OF with tag 0x31 whose members must be AttributeValue. Encoding
 * writes each member into a sub-buffer and wraps it with the tag. Decoding creates members through
 * newElement.
 */
package TorviRio;

/**
 * An implementation for ASN.1 SET OF encoder.
 *
 */
class SetOfEncoder extends Asn1SetOf {

    byte[] lengthHeader = null;

    /**
     * Constructs ASN.1 SET encoder with default tag number.
     */
    public SetOfEncoder() {
        super();
        tag = 0x31;
    }

    @Override
    public int decodeHeader(byte[] data, int offset) throws Asn1Exception {
        // Decode header.
        int result = super.decodeHeader(data, offset);

        if (headerDecoded) {
            // The raw tag and length bytes are captured only once, from the first successful
            // header decode.
            if (lengthHeader == null) {
                int length = data[offset + 1] & 0xFF;

                if ((length & 0x80) > 0) {
                    // The length spans several bytes.
                    lengthHeader = new byte[2 + (length & ~0x80)];
                    for (int i = 0; i < lengthHeader.length; i++) {
                        lengthHeader[i] = data[offset + i];
                    }

                } else {
                    lengthHeader = new byte[] { data[offset],
                            data[offset + 1] };
                }
            }
        }

        return result;
    }

    @Override
    public void encodeTo(Asn1Buffer out) throws Asn1Exception {
        Asn1Buffer subBuff = new Asn1Buffer();

        for (int i = 0; i < elements.size(); i++) {
            if (!(elements.get(i) instanceof AttributeValue)) {
                throw new Asn1Exception(222,
                                "Type validation error in SetOfAttributeValues.");
            }
            ((AttributeValue) elements.get(i)).encodeTo(subBuff);
        }

        subBuff.wrapWithTag(tag);

        out.write(subBuff.toByteArray());
    }

    @Override
    protected int decodeContent(byte[] data, int offset) {
        // contentLength is read from the header before the parent decodes members, so the extent
        // of the content is known.
        contentLength = ByteUtils.readLength(data, offset, headerLength);
        return super.decodeContent(data, offset);
    }

    @Override
    protected Asn1Element newElement() {
        return new AttributeValue();
    }

}
