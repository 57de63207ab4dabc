package TorviRio;

/**
 * Base of adapters.
 */
class AdapterBase {
}
