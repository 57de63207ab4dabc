package TorviRio;

/**
 * Working state of one GCM message, filled and advanced by GcmEngine.
 */
class GcmState {
    /**
     * Package-private fields, set directly by GcmEngine and GcmCipherEngine.
     */
    byte[] ghash;
    byte[] counter;
    byte[] initialCounter;
    byte[] buffer;
    int bufferPos;
    int phase;
    boolean directCounter;
    long aadBits;
    long dataBits;
    long[] tableLow;
    long[] tableHigh;
    Object extraState;
    long blocksLeft;
    int[] roundKeys;
    int rounds;
}
