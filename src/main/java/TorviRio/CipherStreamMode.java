/*
 * Adapts a ModeCipher to the ModeTransformer calls. initIv keys the engine, sets its bit length
 * and IV, then creates the encryptor or decryptor that every other method uses, so it must run
 * first. The four processing methods share one pattern. With copy true, the whole input goes
 * through processBytesCopy. Otherwise it goes through processBytes into a buffer of input length,
 * which is then cut to the count the cipher reports. On the copy path the tag methods also treat
 * the cipher as an AeadCipher.
 */
package TorviRio;

public abstract class CipherStreamMode implements ModeTransformer {
    protected CipherEngine engine;
    protected ModeCipher cipher;
    protected boolean decrypting;

    @Override
    public byte[] unwrapBlocks(byte[] in, int off, int length, boolean copy)
            throws Exception {
        byte[] r;

        if (copy) {
            r = cipher.processBytesCopy(in, off, length);
        } else {
            r = new byte[length];
            int i = cipher.processBytes(in, off, length, r, 0);
            // A mode may process fewer bytes than given. For example, one that handles only whole
            // 16-byte blocks turns 40 input bytes into 32, so the result is trimmed to that count.
            if (i != length) {
                byte[] r1 = new byte[i];
                System.arraycopy(r, 0, r1, 0, i);
                r = r1;
            }
        }

        return r;
    }

    @Override
    public byte[] wrapBlocks(byte[] in, int off, int length, boolean copy)
            throws Exception {
        byte[] r;

        if (copy) {
            r = cipher.processBytesCopy(in, off, length);
        } else {
            r = new byte[length];
            int i = cipher.processBytes(in, off, length, r, 0);
            if (i != length) {
                byte[] r1 = new byte[i];
                System.arraycopy(r, 0, r1, 0, i);
                r = r1;
            }
        }

        return r;
    }

    @Override
    public void initIv(byte[] key, int len, byte[] iv) throws CipherException {
        // An empty key skips setKey and keeps the engine's current key. len is given in bytes and
        // passed on in bits, so 32 becomes 256.
        if (key.length > 0) {
            if (engine instanceof KeyedCipherEngine)
                ((KeyedCipherEngine) engine).setKey(key);
            else
                engine.setKey(key);
        }

        ((ParameterizedEngine) engine).setBitLength(len * 8);
        ((ParameterizedEngine) engine).setIv(iv);

        // When decrypting is true the decryptor is chosen, and when it is false the encryptor.
        if (decrypting) {
            cipher = engine.newDecryptor();
        } else {
            cipher = engine.newEncryptor();
        }

    }

    @Override
    public byte[] appendTag(byte[] in, int off, int length, boolean copy)
            throws Exception {
        byte[] r;

        if (copy) {
            byte[] d = cipher.processBytesCopy(in, off, length);
            byte[] m = ((AeadCipher) cipher).getTag();

            // Output is the processed data followed directly by the tag from getTag, so its length
            // is the data length plus the tag length.
            r = new byte[d.length + m.length];
            System.arraycopy(d, 0, r, 0, d.length);
            System.arraycopy(m, 0, r, d.length, m.length);
        } else {
            r = new byte[length];
            int i = cipher.processBytes(in, off, length, r, 0);
            if (i != length) {
                byte[] r1 = new byte[i];
                System.arraycopy(r, 0, r1, 0, i);
                r = r1;
            }
        }

        return r;
    }

    @Override
    public byte[] verifyTag(byte[] in, int off, int length, boolean copy)
            throws Exception {
        byte[] r;

        if (copy) {
            // The tag length is the engine's tag bits divided by eight, so 128 bits gives 16. The
            // last that many input bytes become the expected tag, and only the bytes before them
            // are processed.
            byte[] m = new byte[((ParameterizedEngine) engine).getTagBits() / 8];
            System.arraycopy(in, off + length - m.length, m, 0, m.length);

            ((AeadCipher) cipher).setExpectedTag(m);

            r = cipher.processBytesCopy(in, off, length
                    - m.length);
        } else {
            r = new byte[length];
            int i = cipher.processBytes(in, off, length, r, 0);
            if (i != length) {
                byte[] r1 = new byte[i];
                System.arraycopy(r, 0, r1, 0, i);
                r = r1;
            }
        }

        return r;
    }
}
