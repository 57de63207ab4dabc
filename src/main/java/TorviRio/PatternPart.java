package TorviRio;

/**
 * Element of any tag, kept as its raw content.
 */
class PatternPart extends PatternNode {
}
