/*
 * Decodes a DER SET OF by reading elements back to back until the content length is used up, then
 * lets checkEnd close the content.
 */
package TorviRio;

import java.util.ArrayList;
import java.util.List;

/**
 * DER SET OF: decodes elements made by newElement until its content ends.
 */
abstract class Asn1SetOf extends Asn1Element {

    List<Asn1Element> elements = new ArrayList<>();

    protected abstract Asn1Element newElement();

    @Override
    protected int decodeContent(byte[] data, int offset) {
        int end = offset + contentLength;
        for (int i = 0; offset < end; i++) {
            // Elements from an earlier decode are reused in order; newElement is called only when
            // the index reaches the list's size.
            if (i == elements.size()) {
                elements.add(newElement());
            }
            Asn1Element element = elements.get(i);
            offset = element.decodeHeader(data, offset);
            // A failed element ends decoding at its offset, skipping checkEnd.
            if (!element.success) {
                return offset;
            }
        }
        return checkEnd(data, offset);
    }
}
