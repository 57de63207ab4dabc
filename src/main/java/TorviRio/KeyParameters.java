package TorviRio;

/**
 * Parameters that go with raw key bytes.
 */
interface KeyParameters {
}
