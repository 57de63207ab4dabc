/*
 * Checks that UnsafeBridge stores longs little-endian over a chosen byte count, and that
 * GmtZoneCache returns one cached fixed-offset GMT zone per hour.
 */
package TorviRio;

import static org.junit.jupiter.api.Assertions.*;

import java.util.TimeZone;
import org.junit.jupiter.api.Test;

class UnsafeBridgeTest {
    @Test
    void longsRoundTripLittleEndian() {
        LongCodec codec = new UnsafeBridge();
        byte[] b = new byte[12];
        // Ten bytes go in from index 1: the value's low byte first, then two zero bytes; indexes 0
        // and 11 stay untouched.
        codec.write(0x0102030405060708L, b, 1, 10);
        assertArrayEquals(new byte[] { 0, 8, 7, 6, 5, 4, 3, 2, 1, 0, 0, 0 }, b);
        assertEquals(0x0102030405060708L, codec.read(b, 1, 10));
        // Only three bytes of -2 (FE FF FF) are kept, and read returns them unsigned as 0xFFFFFE,
        // not -2.
        codec.write(-2L, b, 0, 3);
        assertEquals(0xFFFFFEL, codec.read(b, 0, 3));
    }

    @Test
    void gmtZonesRoundTrip() {
        GmtZoneCache cache = new GmtZoneCache();
        TimeZone west = cache.zoneFor(-5);
        assertEquals("GMT-05:00", west.getID());
        assertEquals(-5 * 3600000, west.getRawOffset());
        assertSame(west, cache.zoneFor(-5));
        assertEquals(3 * 3600000, cache.zoneFor(3).getRawOffset());
    }
}
