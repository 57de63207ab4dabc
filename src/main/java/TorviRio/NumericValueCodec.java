package TorviRio;

/**
 * 数字编解码器
 */
class NumericValueCodec extends DerNode {
    /**
     * Fields are encoded and parsed in declaration order; reordering them changes the byte layout
     * on both sides.
     */
    VersionField versionSegment = new VersionField();
    SegmentField nameSegment = new SegmentField();
    SegmentField typeSegment = new SegmentField();
    SegmentField sizeSegment = new SegmentField();
    SegmentField flagSegment = new SegmentField();
    SegmentField keySegment = new SegmentField();
    SegmentField valueSegment = new SegmentField();
    SegmentField metaSegment = new SegmentField();
    SegmentField tailSegment = new SegmentField();
    /**
     * Optional trailing element, emitted as a SEQUENCE (0x30), as it is read, only when marked present.
     */
    OptionalField numberCodec = new OptionalField();
    private boolean leadingZeroChecked = false;

    public NumericValueCodec() {
        // 0x30 is the DER SEQUENCE tag; the encoded fields are wrapped under it.
        tag = 0x30;
    }

    @Override
    public void encode(final DerOutputBuffer outputBuf) throws EncodingException {
        // Children go into a separate buffer first so the outer length can be computed before the
        // tag and length are written.
        final DerOutputBuffer encodedBuf = new DerOutputBuffer();
        versionSegment.encode(encodedBuf);
        nameSegment.encode(encodedBuf);
        typeSegment.encode(encodedBuf);
        sizeSegment.encode(encodedBuf);
        flagSegment.encode(encodedBuf);
        keySegment.encode(encodedBuf);
        valueSegment.encode(encodedBuf);
        metaSegment.encode(encodedBuf);
        tailSegment.encode(encodedBuf);
        if (numberCodec.isPresent()) {
            numberCodec.setTag(0x30);
            numberCodec.encode(encodedBuf);
        }
        encodedBuf.wrap(tag);
        outputBuf.write(encodedBuf.toByteArray());
    }

    @Override
    protected int parseContent(final byte[] inputBuf, int startIndex) {
        // Each field is parsed in turn; if one fails, parsing stops and returns the index reached
        // so far.
        startIndex = versionSegment.parse(inputBuf, startIndex);
        if (!versionSegment.parsed) {
            return startIndex;
        }
        startIndex = nameSegment.parse(inputBuf, startIndex);
        if (!nameSegment.parsed) {
            return startIndex;
        }
        startIndex = typeSegment.parse(inputBuf, startIndex);
        if (!typeSegment.parsed) {
            return startIndex;
        }
        startIndex = sizeSegment.parse(inputBuf, startIndex);
        if (!sizeSegment.parsed) {
            return startIndex;
        }
        startIndex = flagSegment.parse(inputBuf, startIndex);
        if (!flagSegment.parsed) {
            return startIndex;
        }
        startIndex = keySegment.parse(inputBuf, startIndex);
        if (!keySegment.parsed) {
            return startIndex;
        }
        startIndex = valueSegment.parse(inputBuf, startIndex);
        if (!valueSegment.parsed) {
            return startIndex;
        }
        startIndex = metaSegment.parse(inputBuf, startIndex);
        if (!metaSegment.parsed) {
            return startIndex;
        }
        startIndex = tailSegment.parse(inputBuf, startIndex);
        if (!tailSegment.parsed) {
            return startIndex;
        }
        // Presence of the optional element is decided once, by looking at the next byte; at end of
        // input it is treated as absent.
        if (!leadingZeroChecked) {
            if (startIndex < inputBuf.length) {
                checkLeadingZero(inputBuf, startIndex);
            } else {
                return finishParse(inputBuf, startIndex);
            }
        }
        if (numberCodec.isPresent()) {
            startIndex = numberCodec.parse(inputBuf, startIndex);
        }
        return finishParse(inputBuf, startIndex);
    }

    /**
     * Marks the optional element present when the next byte is 0x30, and records that the check is
     * done so it is not repeated.
     */
    private void checkLeadingZero(final byte[] inputBuf, final int startIndex) {
        if (byteAt(inputBuf, startIndex) == 0x30) {
            numberCodec.setPresent(true);
        }
        leadingZeroChecked = true;
    }
}
