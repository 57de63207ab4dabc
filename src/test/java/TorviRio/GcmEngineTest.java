/*
 * Checks a GCM implementation against published AES-128 test cases. It runs them through the
 * static engine functions that share a GcmState, and through a cipher stream mode that appends or
 * checks the tag. Engine calls go init, IV, AAD, crypt, doFinal, and the last test shows that
 * doFinal before crypt, AAD after crypt, and crypt without an IV all throw.
 */
package TorviRio;

import static org.junit.jupiter.api.Assertions.*;

import java.util.HexFormat;
import org.junit.jupiter.api.Test;

class GcmEngineTest {
    // McGrew-Viega GCM test cases 3 and 4 (AES-128): the same key, IV and plaintext; 4 has AAD.
    static final byte[] KEY = hex("feffe9928665731c6d6a8f9467308308");
    static final byte[] IV = hex("cafebabefacedbaddecaf888");
    /**
     * 60 bytes of plaintext, the length test case 4 uses.
     */
    static final String P = "d9313225f88406e5a55909c5aff5269a86a7a9531534f7da2e4c303d8a318a72"
            + "1c3c0c95956809532fcf0e2449a6b525b16aedf5aa0de657ba637b39";
    static final String C = "42831ec2217774244b7221b784d0d49ce3aa212f2c02a4e035c17e2329aca12e"
            + "21d514b25466931c7d8f6a5aac84aa051ba30b396a0aac973d58e091";

    static byte[] hex(String s) {
        return HexFormat.of().parseHex(s);
    }

    /**
     * expandKey fills the 60-int schedule, given a second 60-int array, and returns the round
     * count stored beside the keys.
     */
    static GcmState start(byte[] aad) throws CipherException {
        GcmState s = new GcmState();
        s.roundKeys = new int[60];
        s.rounds = BlockCipherCore.expandKey(KEY, 0, 16, s.roundKeys, new int[60]);
        GcmEngine.init(s);
        GcmEngine.absorbIv(s, IV);
        GcmEngine.absorbAad(s, aad);
        return s;
    }

    @Test
    void testCase4WithAad() throws Exception {
        byte[] aad = hex("feedfacedeadbeeffeedfacedeadbeefabaddad2");
        byte[] out = new byte[60];
        byte[] tag = new byte[16];
        GcmState s = start(aad);
        // Encrypts the 60 bytes into out, then doFinal writes the 16-byte tag.
        GcmEngine.crypt(s, hex(P), out, true);
        GcmEngine.doFinal(s, tag);
        assertEquals(C, HexFormat.of().formatHex(out));
        assertEquals("5bc94fbc3221a5db94fae95ae7121a47", HexFormat.of().formatHex(tag));

        // A second state built from the same key, IV and AAD is used for decryption.
        s = start(aad);
        byte[] plain = new byte[60];
        // The argument order stays plaintext then ciphertext; false makes crypt fill the first
        // array from the second.
        GcmEngine.crypt(s, plain, out, false);
        assertArrayEquals(hex(P), plain);
    }

    static CipherStreamMode mode(boolean decrypt) {
        // An anonymous subclass whose instance initializer sets the engine and direction fields.
        return new CipherStreamMode() {
            {
                engine = new GcmCipherEngine();
                decrypting = decrypt;
            }
        };
    }

    @Test
    void testCase3ThroughCipherStreamMode() throws Exception {
        // Test case 3 uses 64 bytes: the 60 shared bytes plus 4 more.
        byte[] plain = hex(P + "1aafd255");
        CipherStreamMode enc = mode(false);
        enc.initIv(KEY, 16, IV);
        // The result is the 64 ciphertext bytes followed by the 16-byte tag, 80 in all.
        byte[] sealed = enc.appendTag(plain, 0, 64, true);
        assertEquals(C + "473f5985" + "4d5c2af327cd64a62cf35abd2ba6fab4", HexFormat.of().formatHex(sealed));

        CipherStreamMode dec = mode(true);
        dec.initIv(KEY, 16, IV);
        assertArrayEquals(plain, dec.verifyTag(sealed, 0, 80, true));

        // Flips the low bit of the last tag byte, so verification must fail.
        sealed[79] ^= 1;
        dec.initIv(new byte[0], 16, IV);
        assertThrows(CipherException.class, () -> dec.verifyTag(sealed, 0, 80, true));
    }

    @Test
    void callOrderAndLengths() throws Exception {
        GcmState s = start(null);
        // doFinal before any crypt call is refused, even with the IV and AAD in place.
        assertThrows(CipherException.class, () -> GcmEngine.doFinal(s, new byte[16]));
        GcmEngine.crypt(s, new byte[3], new byte[3], true);
        // AAD after data has been processed is refused.
        assertThrows(CipherException.class, () -> GcmEngine.absorbAad(s, new byte[1]));

        GcmState fresh = new GcmState();
        fresh.roundKeys = s.roundKeys;
        fresh.rounds = s.rounds;
        GcmEngine.init(fresh);
        // init without an IV leaves crypt refusing.
        assertThrows(CipherException.class, () -> GcmEngine.crypt(fresh, new byte[1], new byte[1], true));
        // A 15-byte key length is rejected.
        assertThrows(IllegalArgumentException.class, () -> BlockCipherCore.expandKey(KEY, 0, 15, new int[60], new int[60]));
    }
}
