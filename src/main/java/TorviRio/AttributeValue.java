package TorviRio;

/**
 * One attribute type and value, the element of a SetOfEncoder.
 */
class AttributeValue extends SequenceCodec {
}
