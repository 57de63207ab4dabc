/*
 * Checks AesCipherStream on single 8-byte blocks. For each key (16, 10 and 5 bytes), a new stream
 * must encrypt the fixed plaintext to the expected hex, and a second stream with the same
 * arguments, switched with setMode(3), must restore the plaintext.
 */
package TorviRio;

import static org.junit.jupiter.api.Assertions.*;

import java.util.HexFormat;
import org.junit.jupiter.api.Test;

class AesCipherStreamTest {
    // RFC 2144 B.1: 128, 80 and 40-bit keys on plaintext 0123456789ABCDEF.
    @Test
    void rfc2144SingleBlockVectors() throws Exception {
        // Upper-case output so that formatHex matches the expected strings; parseHex reads either
        // case.
        HexFormat hex = HexFormat.of().withUpperCase();
        byte[] plain = hex.parseHex("0123456789ABCDEF");
        String[][] vectors = {
            { "0123456712345678234567893456789A", "238B4FE5847E44B2" },
            { "01234567123456782345", "EB6A711A2C02271B" },
            { "0123456712", "7AC816D16E9B302E" },
        };
        for (String[] v : vectors) {
            AesCipherStream enc = new AesCipherStream(hex.parseHex(v[0]), new byte[8], 8, 0, 0);
            byte[] c = enc.processBytesCopy(plain, 0, 8);
            assertEquals(v[1], hex.formatHex(c));
            // A separate stream, so decryption does not start from state left by encryption.
            AesCipherStream dec = new AesCipherStream(hex.parseHex(v[0]), new byte[8], 8, 0, 0);
            dec.setMode(3);
            assertArrayEquals(plain, dec.processBytesCopy(c, 0, 8));
        }
    }
}
