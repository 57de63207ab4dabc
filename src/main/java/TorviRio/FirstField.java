package TorviRio;

/**
 * OBJECT IDENTIFIER element.
 */
class FirstField extends Asn1Element {

    public FirstField() {
        // 0x06 is the universal tag of an OBJECT IDENTIFIER.
        tag = 0x06;
    }
}
