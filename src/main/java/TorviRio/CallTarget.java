/*
 * Abstract receiver with five callback methods for subclasses to implement, two of which share the
 * same bytes-and-flags signature.
 */
package TorviRio;

// Receives the calls a PendingCall runs; waiters synchronize on lock.
abstract class CallTarget {
    Object lock = new Object();

    abstract void onIntCall(int first, int second, int third, int fourth);
    abstract void onBytesCall(int id, String name, int length, byte[] bytes, boolean flag1, boolean flag2);
    abstract void onStringCall(String key, int index, int fourth);
    abstract void onStringIntCall(String text, int fourth);
    abstract void onBytesCallAlt(int id, String name, int length, byte[] bytes, boolean flag1, boolean flag2);
}
