package TorviRio;

/**
 * Target an Acceptor hands to.
 */
interface AcceptTarget {
}
