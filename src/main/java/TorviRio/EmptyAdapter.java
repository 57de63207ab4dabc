/*
 * An AdapterBase subclass that declares no members of its own.
 */
package TorviRio;

class EmptyAdapter extends AdapterBase {
}
