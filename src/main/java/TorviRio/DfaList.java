/*
 * Gives typed access to EntryList's items by casting the element at an index to ListEntry.
 */
package TorviRio;

class DfaList extends EntryList {
    public ListEntry getDfa(int index) {
        return (ListEntry)this.items.get(index);
    }
}
