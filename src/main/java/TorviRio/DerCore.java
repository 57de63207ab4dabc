package TorviRio;

import java.util.Arrays;

/**
 * Resumable DER decoding shared by the element families. A call that runs out of bytes returns the
 * position reached; a later call with the same offset and more bytes goes on from there. Without
 * a content hook the element keeps its raw content and encodes it back unchanged.
 */
abstract class DerCore {

    /**
     * Callers set present; decoding never changes it.
     */
    boolean present = false;
    boolean headerDecoded;
    int headerLength;
    int contentLength;
    byte[] content;
    boolean done;
    private int end;

    /** The tag to expect, 0 for any; after decoding, the tag found. */
    abstract int getTag();

    abstract void setTag(int tag);

    public boolean isPresent() {
        return present;
    }

    public void setPresent(boolean present) {
        this.present = present;
    }

    int decodeElement(byte[] data, int offset) {
        if (done) {
            // Already decoded: returns the element's end without reading data.
            return offset + headerLength + contentLength;
        }
        if (!headerDecoded) {
            // The tag and first length byte must be there before the header size is known.
            if (offset + 2 > data.length) {
                return offset;
            }
            int first = data[offset + 1] & 0xFF;
            // Below 0x80 the length is that byte, and the header is 2 bytes; 0x82 means two more
            // length bytes, a 4-byte header.
            int size = first < 0x80 ? 2 : 2 + (first & 0x7F);
            if (offset + size > data.length) {
                return offset;
            }
            int found = data[offset] & 0xFF;
            if (getTag() != 0 && found != getTag()) {
                throw new Asn1Exception("Expected tag 0x" + Integer.toHexString(getTag()) + " at " + offset
                        + ", found 0x" + Integer.toHexString(found) + ".");
            }
            setTag(found);
            headerLength = size;
            contentLength = ByteUtil.readLength(data, offset + size, size);
            headerDecoded = true;
        }
        // end is recomputed from the offset on every call, so a retry must pass the same offset.
        end = offset + headerLength + contentLength;
        return decodeBody(data, offset + headerLength);
    }

    /** Content hook; each family routes it to its own name. */
    int decodeBody(byte[] data, int offset) {
        // Content not all there yet: return offset so the caller retries with more bytes.
        if (end > data.length) {
            return offset;
        }
        content = Arrays.copyOfRange(data, offset, end);
        done = true;
        return end;
    }

    /** Ends constructed content: done at its end, waiting while its bytes are not all there yet. */
    int endContent(byte[] data, int offset) {
        if (offset == end) {
            done = true;
        } else if (offset > end || end <= data.length) {
            throw new Asn1Exception("Content ends at " + offset + " but its length ends it at " + end + ".");
        }
        return offset;
    }

    int tagAt(byte[] data, int offset) {
        return data[offset] & 0xFF;
    }

    void encodeElement(Asn1Buffer out) {
        Asn1Buffer buffer = new Asn1Buffer();
        buffer.write(content);
        buffer.wrapWithTag(getTag());
        out.write(buffer.toByteArray());
    }
}
