/*
 * Checks that PendingCall queues a call to a target and runs it once on execute under the target's
 * lock, then reports idle, so a repeated execute records nothing.
 */
package TorviRio;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

class PendingCallTest {
    @Test
    void queuedCallRunsOnceUnderTheTargetsLock() {
        List<Object> seen = new ArrayList<>();
        CallTarget target = new CallTarget() {
            // Records whether the current thread holds the target's lock during the call.
            void onIntCall(int a, int b, int c, int d) { seen.add(List.of(a, b, c, d, Thread.holdsLock(lock))); }
            void onBytesCall(int id, String name, int length, byte[] bytes, boolean f1, boolean f2) { seen.add(List.of(id, name, length, bytes, f1, f2)); }
            void onStringCall(String key, int index, int d) { seen.add(List.of(key, index, d)); }
            void onStringIntCall(String text, int d) { seen.add(List.of(text, d)); }
            // Records "alt", which must not appear, so queueBytesCall must reach onBytesCall.
            void onBytesCallAlt(int id, String name, int length, byte[] bytes, boolean f1, boolean f2) { seen.add("alt"); }
        };
        PendingCall call = new PendingCall(target);
        byte[] bytes = { 1, 2 };
        call.queueIntCall(1, 2, 3, 4);
        assertFalse(call.isIdle());
        call.execute();
        assertTrue(call.isIdle());
        // Nothing is queued, so nothing is recorded.
        call.execute();
        call.queueBytesCall(7, "n", 2, bytes, true, false);
        call.execute();
        call.queueStringCall("k", 5, 6);
        call.execute();
        // Lists compare arrays by reference, so this holds only if the same bytes array reaches
        // onBytesCall. The true at the end of the first entry is the lock flag from the int call.
        assertEquals(List.of(List.of(1, 2, 3, 4, true), List.of(7, "n", 2, bytes, true, false), List.of("k", 5, 6)), seen);
    }
}
