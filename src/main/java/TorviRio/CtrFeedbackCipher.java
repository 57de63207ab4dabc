/*
 * Encrypts or decrypts 16-byte blocks under a per-block tweak. Each block is XORed with the tweak,
 * run through the data key, and XORed again, after which the tweak is doubled. The tweak starts as
 * the counter encrypted under the second key half and is re-derived from an incremented counter
 * every refreshBytes bytes, counted across calls. processBytes handles whole blocks only, while
 * processBytesCopy also takes a trailing partial block by ciphertext stealing. Counter, tweak and
 * block count persist between calls, so one instance serves one stream processed in order.
 */
package TorviRio;

/***********************
 带 tweak 的分组工作模式：tweak 块每处理一块按 GF(2^128) 倍增，
 末尾不完整块使用密文挪用处理
 ***********************/
class CtrFeedbackCipher implements ModeCipher {
    /**
     * 循环次数
     */
    private int rounds = 10;
    /**
     * 轮密钥
     */
    private int[] roundKeys = new int[64];
    /**
     * 是否为加密
     */
    private boolean encrypting;

    /**
     * tweak 轮密钥
     */
    private int[] tweakKeys = null;
    /**
     * 计数器块
     */
    private byte[] counterBlock = null;
    /**
     * 计数器
     */
    long counter;
    /**
     * Blocks processed by earlier calls, so the refresh falls on the same blocks however the data
     * is split into calls.
     */
    private long blockCount;

    protected byte[] buffer = null;

    public int refreshBytes = 512; // 每处理 refreshBytes 字节更新一次计数器块

    /**
     * 密钥前半部分用于数据，后半部分用于 tweak
     */
    CtrFeedbackCipher(byte[] key, boolean encrypt) {
        encrypting = encrypt;

        // A 32-byte key gives two 16-byte halves: the first for data and the second for tweaks.
        // The tweak schedule is always expanded for encryption and reuses the round count from the
        // data half.
        int halfLength = key.length / 2;

        tweakKeys = new int[64];
        int[] otherKeys = new int[64];

        buffer = new byte[16];

        // 加密模式下，用此句生成轮密钥
        if (encrypting) {
            rounds = BlockCipherCore.expandKey(key, 0, halfLength, roundKeys, otherKeys);
        } else { // 解密模式下，使用解密轮密钥
            rounds = BlockCipherCore.expandKey(key, 0, halfLength, otherKeys, roundKeys);
        }
        // 生成 tweak 轮密钥
        BlockCipherCore.expandKey(key, halfLength, halfLength, tweakKeys, otherKeys);
    }

    @Override
    public boolean isFullBlockMode() {
        return true;
    }

    /**
     * 获取块大小
     */
    @Override
    public int getBlockSize() {
        return 16;
    }

    /**
     * 获取iv长度
     */
    @Override
    public int getIvSize() {
        return 16;
    }

    /**
     * 只处理完整的块，返回处理的字节数
     */
    @Override
    public int processBytes(byte[] inBuf, int inOff, int len, byte[] outBuf,
                            int outOff) throws Exception {
        // len is rounded down to whole blocks, so 40 becomes 32 and the caller must keep the 8
        // leftover bytes.
        int n = len / 16;
        n = n * 16;

        // With allowStealing false, a nonzero remainder would throw, which is why len is first cut
        // down to a multiple of 16.
        processInternal(inBuf, inOff, n, outBuf, outOff, false);

        return n;
    }

    /**
     * 处理全部输入并返回新数组
     */
    @Override
    public byte[] processBytesCopy(byte[] inBuf, int inOff, int len)
            throws Exception {
        byte[] outBuf = new byte[len];

        // Stealing is allowed, so zero or any len of 16 or more works and the output holds exactly
        // len bytes, while 1 to 15 bytes throw.
        this.processInternal(inBuf, inOff, len, outBuf, 0, true);

        return outBuf;
    }

    /**
     * 设置计数器
     */
    public void setCounter(long value) {
        // Takes effect at the next tweak derivation, which is the first processing call or the
        // next refresh.
        counter = value;
    }

    /**
     * 设置更新计数器块的字节间隔
     */
    public void setRefreshBytes(int value) {
        refreshBytes = value;
    }

    /**
     * 用 tweak 密钥加密计数器，得到新的计数器块
     */
    private void nextCounterBlock() {
        // The tweak is the counter written into a 16-byte block and encrypted with the tweak key
        // schedule.
        ByteUtils.writeLong(counter, counterBlock, 0, 16);
        BlockCipherCore.encryptBlock(counterBlock, tweakKeys, rounds);
    }

    private void doubleBlock() {
        byte carryOut = 0;
        byte carryIn = 0;
        // Doubles the tweak in GF(2^128) with little-endian byte order. Each byte shifts left and
        // takes in the top bit of the byte before it, and a bit carried out of the last byte folds
        // into byte 0 as 0x87.
        for (int i = 0; i < 16; i++) {
            carryOut = (byte) ((counterBlock[i] >> 7) & 1);
            counterBlock[i] = (byte) ((counterBlock[i] << 1) + carryIn);
            counterBlock[i] &= 0xff;
            carryIn = carryOut;
        }

        if (carryOut != 0) {
            counterBlock[0] ^= 0x87;
        }
    }

    private void cipherBuffer() {
        if (encrypting) {
            BlockCipherCore.encryptBlock(buffer, roundKeys, rounds);
        } else {
            BlockCipherCore.decryptBlock(buffer, roundKeys, rounds);
        }
    }

    private void processInternal(byte[] inBuf, int inOff, int len,
                                 byte[] outBuf, int outOff, boolean allowStealing) throws CipherException {
        if (len == 0)
            return;

        // Fewer than 16 bytes leave no whole block to steal from, so they are rejected even when
        // stealing is allowed.
        if (len < 16) {
            throw new CipherException("Invalid Input.");
        }

        int blocks = len / 16; // 块数
        int left = len % 16; // 余下字节数

        if (!allowStealing && (left > 0)) {
            throw new CipherException("Invalid Input.");
        }

        // 有余下字节时，最后一个完整块留给密文挪用处理
        if (left > 0) {
            // With a partial tail, the last whole block is held back to pair with it. For 40
            // bytes, one block goes through the loop and then 16+8 bytes go through stealing.
            blocks--;
        }

        // The tweak is derived lazily on the first call, from whatever counter is set at that
        // moment.
        if (counterBlock == null) {
            counterBlock = new byte[16];
            this.nextCounterBlock();
        }

        int i = 0;
        for (; (i < blocks) && (len > 0); len -= 16, i++) {
            System.arraycopy(inBuf, inOff, buffer, 0, 16);
            inOff += 16;

            // Every refreshBytes/16 blocks, counted across calls, the counter is bumped and the tweak
            // re-derived; for example, 512 gives a refresh every 32 blocks. A refreshBytes below 16
            // makes this a division by zero.
            if ((((blockCount + i) % (refreshBytes / 16) == 0)) && (i != 0)) {
                counter++;
                this.nextCounterBlock();
            }

            for (int j = 0; j < 16; j++) {
                buffer[j] ^= counterBlock[j];
            }

            this.cipherBuffer();

            for (int j = 0; j < 16; j++) {
                buffer[j] ^= counterBlock[j];

            }

            this.doubleBlock();

            System.arraycopy(buffer, 0, outBuf, outOff, 16);
            outOff += 16;
        }

        // Checked again after the loop so that a refresh boundary falling exactly at the end of a
        // call applies to the next call's first block, which the in-loop test skips because i is 0
        // there.
        if ((((blockCount + i) % (refreshBytes / 16) == 0)) && (i != 0)) {
            counter++;
            this.nextCounterBlock();
        }
        blockCount += i;

        // 截取处理
        if (left > 0) {
            byte[] orgCounter = new byte[16];

            // Decryption applies the last two tweaks in swapped order: the held-back block uses
            // the next, doubled tweak, and the saved original is restored for the merged block.
            if (!encrypting) {
                System.arraycopy(counterBlock, 0, orgCounter, 0,
                        16);
                this.doubleBlock();
            }

            System.arraycopy(inBuf, inOff, buffer, 0, 16);
            inOff += 16;

            for (int j = 0; j < 16; j++) {
                buffer[j] ^= counterBlock[j];
            }

            this.cipherBuffer();

            for (int j = 0; j < 16; j++) {
                buffer[j] ^= counterBlock[j];
            }

            // Encryption uses the current tweak for the held-back block and the doubled tweak for
            // the merged final block.
            if (encrypting) {
                this.doubleBlock();
            }

            byte[] leftBlock = new byte[left];

            // The first left bytes of the processed block become the short last output piece.
            System.arraycopy(buffer, 0, leftBlock, 0, left);

            // Only the first left bytes of buffer are overwritten with the tail input, so its
            // remaining bytes still hold the stolen bytes of the processed block.
            System.arraycopy(inBuf, inOff, buffer, 0, left);

            if (!encrypting) {
                System.arraycopy(orgCounter, 0, counterBlock, 0,
                        16);
            }

            for (int j = 0; j < 16; j++) {
                buffer[j] ^= counterBlock[j];
            }

            this.cipherBuffer();

            for (int j = 0; j < 16; j++) {
                buffer[j] ^= counterBlock[j];
            }

            // The merged block is written before the short piece, so for 40 bytes they land at
            // offsets 16 and 32.
            System.arraycopy(buffer, 0, outBuf, outOff, 16);
            outOff += 16;

            System.arraycopy(leftBlock, 0, outBuf, outOff, left);
        }
    }
}
