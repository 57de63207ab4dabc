/*
 * Checks that a new 20-byte header starts uncompressed, and that sequence, compressed flag and
 * version read back what was set.
 */
package TorviRio;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class HeaderFlagsTest {
    @Test
    void fieldsReadBackWhatWasSet() {
        HeaderFlags flags = new HeaderFlags();
        assertEquals(20, flags.getLength());
        assertFalse(flags.isCompressed());
        // 1L << 40 needs 41 bits, beyond an int, so the sequence field must keep more than 32
        // bits.
        flags.setSequence(1L << 40);
        flags.setCompressed(true);
        flags.setVersion(200);
        assertEquals(1L << 40, flags.getSequence());
        assertTrue(flags.isCompressed());
        assertEquals(200, flags.getVersion());
    }
}
