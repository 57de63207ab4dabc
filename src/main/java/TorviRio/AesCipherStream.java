package TorviRio;

class AesCipherStream extends BlockCipherEngine {
    private int[] maskingKeys = new int[16];
    private byte[] rotationKeys = new byte[16];
    private int rounds = 16;

    AesCipherStream(final byte[] cipherKey, final byte[] iv,
                    final int segmentSize, final int streamBlockOffset,
                    final int cipherBlockOffset) {
        // Both 8s are handed to the base engine as is; the key, IV and offsets pass through
        // unchanged.
        super(iv, 8, 8, segmentSize, streamBlockOffset, cipherBlockOffset);
        // setupKey fills maskingKeys and rotationKeys and returns the round count, replacing the
        // default of 16.
        rounds = BlockCipherCore.setupKey(cipherKey, maskingKeys, rotationKeys);
        // Key and IV are set in the constructor, so both are marked ready right away.
        keyReady = true;
        ivReady = true;
    }

    @Override
    protected void processBlock() throws Exception {
        // modes 3 and 4 run the reverse transform, every other mode the forward one
        if (mode != 4 && mode != 3) {
            BlockCipherCore.transformForward(block, maskingKeys, rotationKeys, rounds);
        } else {
            BlockCipherCore.transformReverse(block, maskingKeys, rotationKeys, rounds);
        }
    }
}
