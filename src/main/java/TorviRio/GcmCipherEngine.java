/*
 * Adapts GcmEngine's AES-GCM routines to the CipherEngine interface. The engine holds the key, the
 * key length in bits and the IV. newEncryptor and newDecryptor each build a GcmCipher that expands
 * the key and absorbs the IV in its constructor, so setKey, setBitLength and setIv must come
 * first; later changes only reach ciphers made afterwards. Each cipher owns its own GcmState and
 * takes no additional authenticated data.
 */
package TorviRio;

import java.security.MessageDigest;
import java.util.Arrays;

/**
 * AES-GCM as a CipherEngine, so that CipherStreamMode can drive GcmEngine. Each cipher it makes
 * handles one message with the IV set at that time and a 128-bit tag.
 */
class GcmCipherEngine implements CipherEngine, ParameterizedEngine {
    private byte[] key = new byte[0];
    /**
     * Key length in bits; the constructor passes bits / 8 as the key's byte count, so 256 gives 32
     * bytes.
     */
    private int bits;
    private byte[] iv;

    @Override
    public void setKey(byte[] key) {
        this.key = key;
    }

    @Override
    public void setBitLength(int bits) {
        this.bits = bits;
    }

    @Override
    public void setIv(byte[] iv) {
        this.iv = iv;
    }

    @Override
    public int getTagBits() {
        return 128;
    }

    @Override
    public ModeCipher newEncryptor() throws CipherException {
        return new GcmCipher(true);
    }

    @Override
    public ModeCipher newDecryptor() throws CipherException {
        return new GcmCipher(false);
    }

    private class GcmCipher implements AeadCipher {
        private final GcmState state = new GcmState();
        private final boolean encrypt;
        private byte[] tag;
        private byte[] expected;

        GcmCipher(boolean encrypt) throws CipherException {
            this.encrypt = encrypt;
            // Sixty words hold the largest AES key schedule: 15 round keys of 4 words each for a
            // 256-bit key.
            state.roundKeys = new int[60];
            // The value returned by the key expansion is kept as the state's round count.
            state.rounds = BlockCipherCore.expandKey(key, 0, bits / 8, state.roundKeys, new int[60]);
            GcmEngine.init(state);
            GcmEngine.absorbIv(state, iv);
            // Passing null means no additional authenticated data goes into the tag.
            GcmEngine.absorbAad(state, null);
        }

        @Override
        public boolean isFullBlockMode() {
            // GCM encrypts in counter mode, so input need not be a whole number of 16-byte blocks.
            return false;
        }

        @Override
        public int getBlockSize() {
            return 16;
        }

        @Override
        public int getIvSize() {
            // Twelve bytes is the standard GCM IV length.
            return 12;
        }

        @Override
        public int processBytes(byte[] in, int off, int len, byte[] out, int outOff) throws CipherException {
            // The input slice is copied into its own array and the result copied back to out at
            // outOff; the method always reports len bytes written.
            byte[] from = Arrays.copyOfRange(in, off, off + len);
            byte[] to = new byte[len];
            if (encrypt)
                GcmEngine.crypt(state, from, to, true);
            else
                GcmEngine.crypt(state, to, from, false);
            System.arraycopy(to, 0, out, outOff, len);
            return len;
        }

        @Override
        public byte[] processBytesCopy(byte[] in, int off, int len) throws CipherException {
            // processBytesCopy finishes the message by writing the tag right after the data, so
            // each cipher takes exactly one such call.
            byte[] out = new byte[len];
            processBytes(in, off, len, out, 0);
            tag = new byte[getTagBits() / 8];
            GcmEngine.doFinal(state, tag);
            // Decryption must call setExpectedTag beforehand; otherwise no comparison is made. On
            // a mismatch it throws, so no output is returned.
            if (expected != null && !MessageDigest.isEqual(tag, expected))
                throw new CipherException("Authentication tag mismatch.");
            return out;
        }

        @Override
        public byte[] getTag() {
            return tag;
        }

        @Override
        public void setExpectedTag(byte[] tag) {
            expected = tag;
        }
    }
}
