package TorviRio;

/**
 * Element of any tag, kept as its raw content.
 */
class TaggedCodec extends BlockElement {
}
