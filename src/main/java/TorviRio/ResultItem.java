package TorviRio;

/**
 * An item of a named result list.
 */
class ResultItem {
}
