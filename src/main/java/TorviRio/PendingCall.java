/*
 * A queue method records one call kind and its arguments, overwriting any earlier pending call.
 * execute later dispatches to the matching target method while holding the lock taken from
 * target.lock at construction, then signals that lock.
 */
package TorviRio;

// Holds one deferred call to the target and runs it later under the target's lock.
class PendingCall {
    private CallTarget target;
    private Object lock;
    private int kind;
    private int arg1;
    private int arg2;
    private int arg3;
    String name;
    int length;
    byte[] bytes;
    boolean flag1;
    boolean flag2;
    String key;
    int index;
    int arg4;
    String text;

    PendingCall(CallTarget target) { this.target = target; this.lock = target.lock; }
    /**
     * arg4 is shared by kinds 1, 3 and 4; kinds 2 and 5 put their id in arg1.
     */
    void queueIntCall(int first, int second, int third, int fourth) { kind = 1; this.arg1 = first; this.arg2 = second; this.arg3 = third; this.arg4 = fourth; }
    void queueBytesCall(int id, String name, int length, byte[] bytes, boolean flag1, boolean flag2) { kind = 2; this.arg1 = id; this.name = name; this.length = length; this.bytes = bytes; this.flag1 = flag1; this.flag2 = flag2; }
    void queueStringCall(String key, int index, int fourth) { kind = 3; this.key = key; this.index = index; this.arg4 = fourth; }
    void queueStringIntCall(String text, int fourth) { kind = 4; this.text = text; this.arg4 = fourth; }
    void queueBytesCallAlt(int id, String name, int length, byte[] bytes, boolean flag1, boolean flag2) { kind = 5; this.arg1 = id; this.name = name; this.length = length; this.bytes = bytes; this.flag1 = flag1; this.flag2 = flag2; }

    void execute() {
        synchronized (lock) {
            // kind is cleared before dispatch, so isIdle is true even if the target call throws.
            // With kind 0 nothing is called, but Locks.signal still runs.
            int k = kind;
            kind = 0;
            switch (k) {
                case 1: target.onIntCall(arg1, arg2, arg3, arg4); break;
                case 2: target.onBytesCall(arg1, name, length, bytes, flag1, flag2); break;
                case 3: target.onStringCall(key, index, arg4); break;
                case 4: target.onStringIntCall(text, arg4); break;
                case 5: target.onBytesCallAlt(arg1, name, length, bytes, flag1, flag2); break;
                default: break;
            }
            Locks.signal(lock);
        }
    }

    boolean isIdle() { return kind == 0; }
}
