package TorviRio;

class AesCipherStream extends BlockCipherEngine {
    private int[] keyWords = new int[16];
    private byte[] nonce = new byte[16];
    private int rounds = 16;

    AesCipherStream(final byte[] cipherKey, final byte[] iv,
                    final int bufferSize, final int streamBlockOffset,
                    final int cipherBlockOffset) {
        // Both 8s are handed to the base engine as is; the key, IV and offsets pass through
        // unchanged.
        super(iv, 8, 8, bufferSize, streamBlockOffset, cipherBlockOffset);
        // setupKey fills keyWords and nonce and returns the round count, replacing the default of
        // 16.
        rounds = BlockCipherCore.setupKey(cipherKey, keyWords, nonce);
        // Key and IV are set in the constructor, so both are marked ready right away.
        keyReady = true;
        ivReady = true;
    }

    @Override
    protected void processBlock() throws Exception {
        // modes 3 and 4 run the reverse transform, every other mode the forward one
        if (mode != 4 && mode != 3) {
            BlockCipherCore.transformForward(block, keyWords, nonce, rounds);
        } else {
            BlockCipherCore.transformReverse(block, keyWords, nonce, rounds);
        }
    }
}
