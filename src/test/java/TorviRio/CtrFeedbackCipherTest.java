/*
 * Checks a sector-based block cipher that takes a 32-byte key, written as two 16-byte halves, and
 * a sector number. It tests known-answer vectors in both directions, compares a two-unit run with
 * separate per-sector runs and chunked calls with a single call, and checks lengths that are not
 * whole blocks. Each helper call builds a new cipher, so no state passes between runs.
 */
package TorviRio;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import java.util.HexFormat;
import org.junit.jupiter.api.Test;

class CtrFeedbackCipherTest {
    static final HexFormat HEX = HexFormat.of();

    /**
     * Sets the sector before processing and returns a new output array as long as the input, as
     * the 17- and 19-byte vectors show.
     */
    static byte[] run(String key, long sector, byte[] in, boolean encrypt) throws Exception {
        CtrFeedbackCipher c = new CtrFeedbackCipher(HEX.parseHex(key), encrypt);
        c.setCounter(sector);
        return c.processBytesCopy(in, 0, in.length);
    }

    // IEEE 1619 XTS-AES-128 vectors 2, 15 and 17 (the last two steal ciphertext).
    @Test
    void ieee1619Vectors() throws Exception {
        String k2 = "11111111111111111111111111111111" + "22222222222222222222222222222222";
        String k15 = "fffefdfcfbfaf9f8f7f6f5f4f3f2f1f0" + "bfbebdbcbbbab9b8b7b6b5b4b3b2b1b0";
        String[][] vectors = {
            { k2, "3333333333", "44".repeat(32), "c454185e6a16936e39334038acef838bfb186fff7480adc4289382ecd6d394f0" },
            { k15, "123456789a", "000102030405060708090a0b0c0d0e0f10", "6c1625db4671522d3d7599601de7ca09ed" },
            { k15, "123456789a", "000102030405060708090a0b0c0d0e0f101112", "e5df1351c0544ba1350b3363cd8ef4beedbf9d" },
        };
        for (String[] v : vectors) {
            // The sector column is hex, so "3333333333" becomes the long 0x3333333333.
            long sector = Long.parseLong(v[1], 16);
            byte[] c = run(v[0], sector, HEX.parseHex(v[2]), true);
            assertEquals(v[3], HEX.formatHex(c));
            // Decrypting the produced ciphertext with the same key and sector must give back the
            // plaintext.
            assertEquals(v[2], HEX.formatHex(run(v[0], sector, c, false)));
        }
    }

    @Test
    void dataUnitsAndShortInput() throws Exception {
        String key = "27182818284590452353602874713526" + "31415926535897932384626433832795";
        byte[] p = new byte[1024];
        // 1024 zero bytes from sector 0 span two 512-byte data units.
        byte[] c = run(key, 0, p, true);
        // The second 512-byte data unit uses the next sector number.
        assertArrayEquals(run(key, 1, new byte[512], true), Arrays.copyOfRange(c, 512, 1024));
        // Split into calls of 256 bytes, the data units fall on the same blocks.
        CtrFeedbackCipher chunked = new CtrFeedbackCipher(HEX.parseHex(key), true);
        byte[] out = new byte[1024];
        // Four 256-byte calls spread each 512-byte data unit over two calls, so the cipher must
        // keep its position between calls.
        for (int off = 0; off < 1024; off += 256)
            chunked.processBytes(p, off, 256, out, off);
        assertArrayEquals(c, out);

        CtrFeedbackCipher x = new CtrFeedbackCipher(HEX.parseHex(key), true);
        // Of 40 bytes it reports 32, two whole 16-byte blocks, leaving 8 bytes unreported.
        assertEquals(32, x.processBytes(new byte[40], 0, 40, new byte[40], 0));
        // 15 bytes is less than one block and is refused.
        assertThrows(CipherException.class, () -> x.processBytesCopy(new byte[15], 0, 15));
    }
}
