/*
 * Encodes and parses a DER SEQUENCE (tag 0x30) made of a version, eight segment fields and an
 * optional trailing SEQUENCE, always in that fixed order. encode writes each child into a scratch
 * buffer and then wraps the whole content under the tag. parseContent reads the children in the
 * same order and returns the index reached as soon as one is not marked parsed. The optional
 * element is probed only once per instance, tracked by otherPrimeInfosChecked.
 */
package TorviRio;

/**
 * 数字编解码器
 */
class NumericValueCodec extends DerNode {
    VersionField version = new VersionField();
    SegmentField modulus = new SegmentField();
    SegmentField publicExponent = new SegmentField();
    SegmentField privateExponent = new SegmentField();
    SegmentField prime1 = new SegmentField();
    SegmentField prime2 = new SegmentField();
    SegmentField exponent1 = new SegmentField();
    SegmentField exponent2 = new SegmentField();
    SegmentField coefficient = new SegmentField();
    /**
     * Optional trailing element, emitted as a SEQUENCE (0x30), as it is read, only when marked present.
     */
    OptionalField otherPrimeInfos = new OptionalField();
    /**
     * Set once the byte after coefficient has been examined, and never reset here. A later parse
     * on the same instance therefore skips the probe and keeps the earlier present state.
     */
    private boolean otherPrimeInfosChecked = false;

    public NumericValueCodec() {
        tag = 0x30;
    }

    @Override
    public void encode(final DerOutputBuffer outputBuf) throws EncodingException {
        // Children go into a separate buffer first so the complete content exists before wrap adds
        // the outer tag.
        final DerOutputBuffer encodedBuf = new DerOutputBuffer();
        version.encode(encodedBuf);
        modulus.encode(encodedBuf);
        publicExponent.encode(encodedBuf);
        privateExponent.encode(encodedBuf);
        prime1.encode(encodedBuf);
        prime2.encode(encodedBuf);
        exponent1.encode(encodedBuf);
        exponent2.encode(encodedBuf);
        coefficient.encode(encodedBuf);
        if (otherPrimeInfos.isPresent()) {
            // Forcing tag 0x30 makes the output match what checkOtherPrimeInfos looks for when
            // parsing.
            otherPrimeInfos.setTag(0x30);
            otherPrimeInfos.encode(encodedBuf);
        }
        encodedBuf.wrap(tag);
        outputBuf.write(encodedBuf.toByteArray());
    }

    @Override
    protected int parseContent(final byte[] inputBuf, int startIndex) {
        // Each child parse returns the next index. A false parsed flag stops parsing at that point
        // and returns the index reached.
        startIndex = version.parse(inputBuf, startIndex);
        if (!version.parsed) {
            return startIndex;
        }
        startIndex = modulus.parse(inputBuf, startIndex);
        if (!modulus.parsed) {
            return startIndex;
        }
        startIndex = publicExponent.parse(inputBuf, startIndex);
        if (!publicExponent.parsed) {
            return startIndex;
        }
        startIndex = privateExponent.parse(inputBuf, startIndex);
        if (!privateExponent.parsed) {
            return startIndex;
        }
        startIndex = prime1.parse(inputBuf, startIndex);
        if (!prime1.parsed) {
            return startIndex;
        }
        startIndex = prime2.parse(inputBuf, startIndex);
        if (!prime2.parsed) {
            return startIndex;
        }
        startIndex = exponent1.parse(inputBuf, startIndex);
        if (!exponent1.parsed) {
            return startIndex;
        }
        startIndex = exponent2.parse(inputBuf, startIndex);
        if (!exponent2.parsed) {
            return startIndex;
        }
        startIndex = coefficient.parse(inputBuf, startIndex);
        if (!coefficient.parsed) {
            return startIndex;
        }
        // If the input ends right after coefficient, parsing finishes without probing and the
        // checked flag stays false. Example: a 40-byte buffer whose coefficient ends at index 40
        // goes straight to finishParse.
        if (!otherPrimeInfosChecked) {
            if (startIndex < inputBuf.length) {
                checkOtherPrimeInfos(inputBuf, startIndex);
            } else {
                return finishParse(inputBuf, startIndex);
            }
        }
        // True only when the probe found 0x30 at startIndex.
        if (otherPrimeInfos.isPresent()) {
            startIndex = otherPrimeInfos.parse(inputBuf, startIndex);
        }
        return finishParse(inputBuf, startIndex);
    }

    /**
     * Marks the optional element present only when the next byte is 0x30, and marks the check done
     * in either case.
     */
    private void checkOtherPrimeInfos(final byte[] inputBuf, final int startIndex) {
        if (byteAt(inputBuf, startIndex) == 0x30) {
            otherPrimeInfos.setPresent(true);
        }
        otherPrimeInfosChecked = true;
    }
}
