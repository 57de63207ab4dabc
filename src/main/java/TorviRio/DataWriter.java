/*
 * Declares write operations addressed either by an integer slot or by a table name: naming and
 * text for a slot, byte chunks at offsets, timed or indexed entries, blobs, records with flags,
 * and slot selection or clearing.
 */
package TorviRio;

public interface DataWriter {
    void setNameAt(int i, String name);
    void setTextAt(int i, String text);
    void writeChunk(int i, long offset, int length, byte[] data);
    void addTimedEntry(String tableName, String key, boolean currentRecord, long updateTime, String jsonValue);
    void putBlob(String tableName, byte[] data);
    void selectIndex(int i);
    void addEntry(String tableName, int recordIndex, String jsonValue);
    void clearIndex(int i);
    void writeRecord(byte[] data, String tableName, String key, String hashMap, boolean[] activeFlags);
    void select(String key);
}
