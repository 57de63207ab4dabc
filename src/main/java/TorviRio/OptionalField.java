package TorviRio;

/**
 * Element of any tag, kept as its raw content.
 */
class OptionalField extends DerNode {
}
