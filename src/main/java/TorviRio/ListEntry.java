package TorviRio;

/**
 * Entry of a DfaList.
 */
class ListEntry {
}
