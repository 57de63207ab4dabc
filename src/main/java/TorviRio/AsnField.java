package TorviRio;

/**
 * Element of any tag, kept as its raw content.
 */
class AsnField extends AsnElement {
}
