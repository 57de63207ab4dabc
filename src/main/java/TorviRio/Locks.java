package TorviRio;

// Monitor helpers; the caller holds the lock.
final class Locks {
    private Locks() { }

    static void signal(Object lock) { lock.notifyAll(); }
}
