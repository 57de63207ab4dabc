package TorviRio;

/**
 * Runs a block cipher, which a subclass gives as processBlock over block, in a mode:
 * 1 ECB, 2 CBC, 5 CFB encrypting; 3 ECB, 4 CBC, 6 CFB decrypting; 7 OFB and 8 CTR both ways.
 * ECB and CBC take whole blocks only; CFB feeds back segmentSize bytes a step; OFB and CTR start
 * streamBlockOffset blocks and cipherBlockOffset bytes into their key stream.
 */
abstract class BlockCipherEngine implements ModeCipher {
    protected boolean keyReady;
    protected boolean ivReady;
    protected int mode = 1;
    protected byte[] block;

    private final int blockSize;
    private final int ivSize;
    private final int segment;
    private final byte[] register;
    private long skip;
    private int used;

    /**
     * The IV's first ivSize bytes start the chaining block (counter in CTR); the rest is zero.
     */
    BlockCipherEngine(byte[] iv, int blockSize, int ivSize, int segmentSize,
                      int streamBlockOffset, int cipherBlockOffset) {
        this.blockSize = blockSize;
        this.ivSize = ivSize;
        segment = segmentSize;
        block = new byte[blockSize];
        register = new byte[blockSize];
        // An IV shorter than ivSize makes arraycopy throw; bytes beyond ivSize are not read.
        if (iv != null)
            System.arraycopy(iv, 0, register, 0, ivSize);
        // Key-stream bytes to discard first, e.g. 2 blocks of 16 plus 3 bytes skips 35.
        skip = (long) streamBlockOffset * blockSize + cipherBlockOffset;
    }

    /** Transforms block in place: the inverse cipher in modes 3 and 4, else the forward one. */
    protected abstract void processBlock() throws Exception;

    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public boolean isFullBlockMode() {
        // Modes 1 to 4 are ECB and CBC, which take whole blocks only.
        return mode <= 4;
    }

    @Override
    public int getBlockSize() {
        return blockSize;
    }

    @Override
    public int getIvSize() {
        return ivSize;
    }

    @Override
    public int processBytes(byte[] in, int off, int len, byte[] out, int outOff) throws Exception {
        if (!keyReady || !ivReady)
            throw new CipherException("Key or IV not set.");
        if (mode <= 4) {
            // A trailing partial block is dropped, and the shorter count returned makes
            // processBytesCopy throw.
            len -= len % blockSize;
            for (int i = 0; i < len; i += blockSize) {
                System.arraycopy(in, off + i, block, 0, blockSize);
                // CBC encrypting XORs the plaintext with the previous ciphertext, or the IV,
                // before the cipher.
                if (mode == 2)
                    xor(register);
                processBlock();
                // CBC decrypting XORs after the inverse cipher, then keeps this input block for
                // the next one; it is read before out is written, so in and out may share a buffer
                // at the same offset.
                if (mode == 4) {
                    xor(register);
                    System.arraycopy(in, off + i, register, 0, blockSize);
                }
                if (mode == 2)
                    System.arraycopy(block, 0, register, 0, blockSize);
                System.arraycopy(block, 0, out, outOff + i, blockSize);
            }
            return len;
        }
        // The offset is used up once, in OFB and CTR only; CFB ignores it.
        for (; skip > 0 && mode >= 7; skip--)
            next(block[keyIndex()]);
        for (int i = 0; i < len; i++) {
            byte b = in[off + i];
            byte o = (byte) (b ^ block[keyIndex()]);
            out[outOff + i] = o;
            // CFB chains on ciphertext: the input when decrypting, the output when encrypting. OFB
            // and CTR ignore this byte.
            next(mode == 6 ? b : o);
        }
        return len;
    }

    @Override
    public byte[] processBytesCopy(byte[] in, int off, int len) throws Exception {
        byte[] out = new byte[len];
        if (processBytes(in, off, len, out, 0) != len)
            throw new CipherException("Input is not a whole number of blocks.");
        return out;
    }

    private void xor(byte[] b) {
        for (int i = 0; i < blockSize; i++)
            block[i] ^= b[i];
    }

    // Index of the next key-stream byte in block, making a new key-stream block when none is left.
    private int keyIndex() throws Exception {
        // used is 0 when the current key-stream block is spent.
        if (used == 0) {
            System.arraycopy(register, 0, block, 0, blockSize);
            processBlock();
            // In OFB the output block becomes the next input.
            if (mode == 7)
                System.arraycopy(block, 0, register, 0, blockSize);
            // CTR is a big-endian increment with carry, e.g. ...00 FF becomes ...01 00; all FF
            // wraps to zero.
            for (int i = blockSize - 1; mode == 8 && i >= 0 && ++register[i] == 0; i--)
                ;
        }
        return used;
    }

    // Ends the use of a key-stream byte; in CFB the ciphertext byte is kept for feedback.
    private void next(byte feedback) {
        // CFB stores the ciphertext byte in place of its key byte, building the segment to feed
        // back.
        if (mode < 7)
            block[used] = feedback;
        if (++used == (mode < 7 ? segment : blockSize)) {
            used = 0;
            if (mode < 7) {
                // Shift the register left by segment bytes and append the new segment; with
                // segment 1 the oldest byte drops out.
                System.arraycopy(register, segment, register, 0, blockSize - segment);
                System.arraycopy(block, 0, register, blockSize - segment, segment);
            }
        }
    }
}
