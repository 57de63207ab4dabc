/*
 * A DER node preset to the ASN.1 INTEGER tag, 0x02.
 */
package TorviRio;

/**
 * INTEGER element.
 */
class SegmentField extends DerNode {
    public SegmentField() {
        tag = 0x02;
    }
}
