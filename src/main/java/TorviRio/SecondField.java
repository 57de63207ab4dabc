package TorviRio;

/**
 * Element of any tag, kept as its raw content.
 */
class SecondField extends Asn1Element {
}
