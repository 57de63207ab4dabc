/*
 * Renames DerCore's hooks for this element family. parse runs decodeElement and records in parsed
 * whether the element finished. decodeBody forwards to parseContent, which by default copies the
 * raw content.
 */
package TorviRio;

/**
 * DER element whose entry is parse and whose content hook is parseContent.
 */
class DerNode extends DerCore {
    int tag;
    boolean parsed;

    @Override
    int getTag() {
        return tag;
    }

    @Override
    void setTag(int tag) {
        this.tag = tag;
    }

    public int parse(byte[] data, int offset) {
        int result = decodeElement(data, offset);
        // parsed stays false when the bytes ran out; calling parse again at the same offset with
        // more data resumes the element.
        parsed = done;
        return result;
    }

    @Override
    int decodeBody(byte[] data, int offset) {
        return parseContent(data, offset);
    }

    protected int parseContent(byte[] data, int offset) {
        return super.decodeBody(data, offset);
    }

    protected int finishParse(byte[] data, int offset) {
        return endContent(data, offset);
    }

    protected int byteAt(byte[] data, int offset) {
        return tagAt(data, offset);
    }

    public void encode(DerOutputBuffer out) throws EncodingException {
        encodeElement(out);
    }
}
