/*
 * Implements GCM authenticated encryption as static functions over a shared GcmState: a
 * counter-mode keystream from BlockCipher.encryptBlock plus GHASH over the ciphertext. state.phase
 * enforces the call order init, absorbIv zero or more times, absorbAad at least once (null is
 * allowed) to leave phase 0, crypt at least once, then doFinal; calls out of order throw
 * CipherException. buffer and bufferPos carry partial 16-byte blocks between calls, so input may
 * arrive in pieces of any size. aadBits counts IV bits in phase 0 and AAD bits afterwards, and
 * dataBits counts ciphertext bits for the final length block.
 */
package TorviRio;

public class GcmEngine extends CipherBase
{
  public GcmEngine()
    throws CipherException
  {
  }

  /**
   * Resets every GCM field and builds the hash-key tables; initHashKeys reads state.roundKeys and
   * state.rounds, so these must be set first. blocksLeft starts at -1, which counts away from the
   * zero that incrementCounter rejects.
   */
  static void init(GcmState state)
  {
    state.ghash = new byte[16];
    state.counter = new byte[16];
    state.initialCounter = new byte[16];
    state.buffer = new byte[16];
    state.bufferPos = 0;
    state.phase = 0;
    state.directCounter = true;
    state.aadBits = 0L;
    state.dataBits = 0L;
    state.tableLow = new long[16];
    state.tableHigh = new long[16];
    state.extraState = null;
    state.blocksLeft = -1;

    initHashKeys(state);
  }

  /**
   * The hash key is the encryption of a zero block, split into high and low 64-bit halves; the
   * 16-entry tables it fills drive the nibble-wise multiplication in multiplyH.
   */
  private static void initHashKeys(GcmState state)
  {
    byte[] hashKey = new byte[16];
    BlockCipher.encryptBlock(hashKey, state.roundKeys, state.rounds);
    long high = readWord(hashKey, 0) << 32 | readWord(hashKey, 4);
    long low = readWord(hashKey, 8) << 32 | readWord(hashKey, 12);
    // Entry 8 holds the key itself; the loop fills entries 4, 2 and 1, each one the previous entry
    // shifted right by one bit, with the reduction value XORed into the top half when the bit
    // shifted out was 1.
    state.tableLow[8] = low;
    state.tableHigh[8] = high;
    for (int j = 4; j > 0; j >>>= 1)
    {
      long reduction = (low & 1L) * -520093696L;
      low = low >>> 1 | high << 63;
      high = high >>> 1 ^ reduction << 32;
      state.tableLow[j] = low;
      state.tableHigh[j] = high;
    }
    // Fills the remaining entries by linearity: for k = 2, 4, 8, entry k+j is entry k XOR entry j,
    // so entry n is the XOR of the entries for n's set bits, e.g. entry 5 = 4 ^ 1 and entry 7 = 4
    // ^ 3; entry 0 stays zero from init.
    int k = 2;
    while (k <= 8)
    {
      long entryLow = state.tableLow[k];
      long entryHigh = state.tableHigh[k];
      for (int j = 0; j < k; j++)
      {
        state.tableLow[k + j] = (entryLow ^ state.tableLow[j]);
        state.tableHigh[k + j] = (entryHigh ^ state.tableHigh[j]);
      }
      k *= 2;
    }
  }

  /**
   * Absorbs IV bytes (hashed as in GCM's J0 computation) and may be called repeatedly before the
   * first absorbAad; partial blocks carry over in buffer.
   */
  public static void absorbIv(GcmState state, byte[] input)
    throws CipherException
  {
    if (state.phase != 0)
      throw new CipherException("Invalid call.");
    if ((state.bufferPos < 0) || (state.bufferPos >= 16))
      throw new CipherException("Invalid arguments.");
    if (input == null)
      input = new byte[0];
    // More than 12 IV bytes in total rules out using the IV directly as J0; absorbAad takes the
    // direct form only when exactly 12 bytes are buffered.
    if (input.length + state.bufferPos > 12)
      state.directCounter = false;
    int i = 0;
    int j = 0;
    // With no partial block pending, whole 16-byte blocks are hashed straight from input and only
    // the remainder is buffered; for example, 20 bytes hash one block and leave 4 in buffer, with
    // j continuing from i.
    if (state.bufferPos == 0)
    {
      while (i < (input.length & 0xFFFFFFF0))
      {
        for (int k = 0; k < 16; k++)
          state.ghash[k] ^= input[(i + k)];
        multiplyH(state, state.ghash);
        state.aadBits += 128L;
        i += 16;
      }
      j += i;
    }
    while (i < input.length)
    {
      state.buffer[state.bufferPos] = input[(j++)];
      state.bufferPos += 1;
      if (state.bufferPos == 16)
      {
        for (int m = 0; m < 16; m++)
          state.ghash[m] ^= state.buffer[m];
        multiplyH(state, state.ghash);
        state.bufferPos = 0;
        state.aadBits += 128L;
      }
      i++;
    }
  }

  /**
   * The first call turns the absorbed IV into J0 and switches to phase 1, then XORs the AAD into
   * ghash and multiplies after each full 16 bytes. Unlike absorbIv, partial AAD bytes go straight
   * into ghash, and bufferPos only counts them.
   */
  public static void absorbAad(GcmState state, byte[] input)
    throws CipherException
  {
    if ((state.bufferPos > 16) || (state.bufferPos < 0))
      throw new CipherException("Invalid arguments.");
    if (state.phase == 0)
    {
      // For exactly 12 IV bytes, J0 is the IV followed by a 32-bit counter of 1.
      if ((state.directCounter) && (state.bufferPos == 12))
      {
        System.arraycopy(state.buffer, 0, state.counter, 0, 12);
        state.counter[12] = 0;
        state.counter[13] = 0;
        state.counter[14] = 0;
        state.counter[15] = 1;
      }
      else
      {
        // For other IV lengths, the leftover bytes are hashed, then a final block of 64 zero bits
        // and the 64-bit IV bit length; the GHASH result becomes J0. A 16-byte IV gives aadBits
        // 128, so that block ends 00 00 00 80.
        for (int i = 0; i < state.bufferPos; i++)
          state.ghash[i] ^= state.buffer[i];
        if (state.bufferPos > 0)
        {
          state.aadBits += 8 * state.bufferPos;
          multiplyH(state, state.ghash);
        }
        for (int i = 0; i < 8; i++)
          state.buffer[i] = 0;
        writeWord((int)(state.aadBits >>> 32), state.buffer, 8);
        writeWord((int)state.aadBits, state.buffer, 12);
        for (int j = 0; j < 16; j++)
          state.ghash[j] ^= state.buffer[j];
        multiplyH(state, state.ghash);
        System.arraycopy(state.ghash, 0, state.counter, 0, 16);
        // ghash restarts from zero for the AAD and ciphertext hash.
        state.ghash = new byte[16];
      }
      // J0 is kept in initialCounter for the tag in doFinal, while crypt advances counter.
      System.arraycopy(state.counter, 0, state.initialCounter, 0, 16);
      state.buffer = new byte[16];
      state.bufferPos = 0;
      state.aadBits = 0L;
      state.phase = 1;
    }
    if ((state.phase != 1) || (state.bufferPos >= 16))
      throw new CipherException("Invalid arguments.");
    if (input == null)
      input = new byte[0];
    int j = 0;
    int k = 0;
    if (state.bufferPos == 0)
    {
      while (j < (input.length & 0xFFFFFFF0))
      {
        for (int m = 0; m < 16; m++)
          state.ghash[m] ^= input[(j + m)];
        multiplyH(state, state.ghash);
        state.aadBits += 128L;
        j += 16;
      }
      k += j;
    }
    while (j < input.length)
    {
      state.ghash[state.bufferPos] ^= input[(k++)];
      state.bufferPos += 1;
      if (state.bufferPos == 16)
      {
        multiplyH(state, state.ghash);
        state.bufferPos = 0;
        state.aadBits += 128L;
      }
      j++;
    }
  }

  /**
   * Encrypts plain into cipher or decrypts cipher into plain by XOR with the keystream block in
   * buffer; the ciphertext bytes are hashed in both directions. The byte count is plain.length in
   * both cases, so for decryption plain is the output array sized like the input, and cipher must
   * be at least that long. A null plain does nothing beyond the phase change.
   */
  public static void crypt(GcmState state, byte[] plain, byte[] cipher, boolean encrypt)
    throws CipherException
  {
    if ((state.bufferPos > 16) || (state.bufferPos < 0))
      throw new CipherException("Invalid arguments.");
    if (state.phase == 1)
    {
      // Multiplies in a partial AAD block already XORed into ghash, so aadBits ends as the exact
      // AAD bit length.
      if (state.bufferPos > 0)
      {
        state.aadBits += 8 * state.bufferPos;
        multiplyH(state, state.ghash);
      }
      // The first keystream block is the encryption of J0 + 1.
      incrementCounter(state);
      System.arraycopy(state.counter, 0, state.buffer, 0, 16);
      BlockCipher.encryptBlock(state.buffer, state.roundKeys, state.rounds);
      state.bufferPos = 0;
      state.phase = 2;
    }
    if (state.phase != 2)
      throw new CipherException("Invalid arguments.");
    if (plain == null)
      plain = new byte[0];
    int i = 0;
    // The whole-block fast path runs only when aligned; it prepares the next keystream block right
    // after each block, so bufferPos stays 0.
    if (state.bufferPos == 0)
    {
      if (encrypt)
        while (i < (plain.length & 0xFFFFFFF0))
        {
          for (int k = 0; k < 16; k++)
          {
            cipher[(i + k)] = ((byte)(plain[(i + k)] ^ state.buffer[k]));
            state.ghash[k] ^= cipher[(i + k)];
          }
          state.dataBits += 128L;
          multiplyH(state, state.ghash);
          incrementCounter(state);
          System.arraycopy(state.counter, 0, state.buffer, 0, 16);
          BlockCipher.encryptBlock(state.buffer, state.roundKeys, state.rounds);
          i += 16;
        }
      else
        while (i < (plain.length & 0xFFFFFFF0))
        {
          for (int m = 0; m < 16; m++)
          {
            state.ghash[m] ^= cipher[(i + m)];
            plain[(i + m)] = ((byte)(cipher[(i + m)] ^ state.buffer[m]));
          }
          state.dataBits += 128L;
          multiplyH(state, state.ghash);
          incrementCounter(state);
          System.arraycopy(state.counter, 0, state.buffer, 0, 16);
          BlockCipher.encryptBlock(state.buffer, state.roundKeys, state.rounds);
          i += 16;
        }
    }
    // In the byte path, a used-up keystream block (bufferPos 16) is hashed and replaced only when
    // another byte arrives. A call can therefore end at 16, leaving doFinal to finish it, which is
    // why the checks allow 16.
    while (i < plain.length)
    {
      if (state.bufferPos == 16)
      {
        state.dataBits += 128L;
        multiplyH(state, state.ghash);
        incrementCounter(state);
        System.arraycopy(state.counter, 0, state.buffer, 0, 16);
        BlockCipher.encryptBlock(state.buffer, state.roundKeys, state.rounds);
        state.bufferPos = 0;
      }
      byte b;
      if (encrypt)
      {
        cipher[i] = ((byte)(plain[i] ^ state.buffer[state.bufferPos]));
        b = cipher[i];
      }
      else
      {
        b = cipher[i];
        plain[i] = ((byte)(cipher[i] ^ state.buffer[state.bufferPos]));
      }
      state.ghash[(state.bufferPos++)] ^= b;
      i++;
    }
  }

  /**
   * Hashes any partial data block, then the length block (AAD bits, then data bits, 64 bits each),
   * and writes E(J0) XOR GHASH as the tag, cut to tag.length when that is under 16. Phase 2 is
   * required, so crypt must have run, even with null input.
   */
  public static void doFinal(GcmState state, byte[] tag)
    throws CipherException
  {
    if ((state.bufferPos > 16) || (state.bufferPos < 0))
      throw new CipherException("Invalid arguments.");
    if (state.phase != 2)
      throw new CipherException("Invalid arguments.");
    if (state.bufferPos > 0)
    {
      state.dataBits += 8 * state.bufferPos;
      multiplyH(state, state.ghash);
    }
    writeWord((int)(state.aadBits >>> 32), state.buffer, 0);
    writeWord((int)state.aadBits, state.buffer, 4);
    writeWord((int)(state.dataBits >>> 32), state.buffer, 8);
    writeWord((int)state.dataBits, state.buffer, 12);
    for (int i = 0; i < 16; i++)
      state.ghash[i] ^= state.buffer[i];
    multiplyH(state, state.ghash);
    System.arraycopy(state.initialCounter, 0, state.buffer, 0, 16);
    BlockCipher.encryptBlock(state.buffer, state.roundKeys, state.rounds);
    for (int i = 0; (i < 16) && (i < tag.length); i++)
      tag[i] = ((byte)(state.buffer[i] ^ state.ghash[i]));
    // Resetting phase to 0 lets absorbIv start again, but ghash, counters and bit counts are not
    // cleared here.
    state.phase = 0;
  }

  /**
   * Reads four bytes as an unsigned big-endian 32-bit value; the masks stop each byte's sign
   * extension.
   */
  private static long readWord(byte[] bytes, int offset)
  {
    return bytes[offset] << 24 & 0xFF000000L | bytes[offset + 1] << 16 & 0xFF0000L | bytes[offset + 2] << 8 & 0xFF00L | bytes[offset + 3] & 0xFFL;
  }

  /**
   * Writes value big-endian to offset..offset+3; the post-increment on the first store shifts the
   * later indices, so offset + 2 is the last byte.
   */
  private static void writeWord(int value, byte[] bytes, int offset)
  {
    bytes[(offset++)] = ((byte)(value >>> 24));
    bytes[offset] = ((byte)(value >>> 16));
    bytes[(offset + 1)] = ((byte)(value >>> 8));
    bytes[(offset + 2)] = ((byte)value);
  }

  // Multiplies the block by the hash key in place using the 4-bit tables.
  private static void multiplyH(GcmState state, byte[] block)
  {
    // Walks nibbles from byte 15 back to byte 0, low nibble before high. The start value is the
    // entry for byte 15's low nibble, so that nibble skips its shift. Each 4-bit shift folds the
    // dropped nibble's reduction value into the top 16 bits.
    byte last = (byte)(block[15] & 0xF);
    long low = state.tableLow[last];
    long high = state.tableHigh[last];
    for (int j = 15; j >= 0; j--)
    {
      byte lowNibble = (byte)(block[j] & 0xF);
      byte highNibble = (byte)((block[j] & 0xFF) >>> 4);
      if (j != 15)
      {
        int dropped = (int)(low & 0xF);
        low = high << 60 | low >>> 4;
        high = high >>> 4 ^ reductionTable[dropped] << 48;
        low ^= state.tableLow[lowNibble];
        high ^= state.tableHigh[lowNibble];
      }
      int dropped = (int)(low & 0xF);
      low = high << 60 | low >>> 4;
      high = high >>> 4 ^ reductionTable[dropped] << 48;
      low ^= state.tableLow[highNibble];
      high ^= state.tableHigh[highNibble];
    }
    // Stores high then low back into block as 16 big-endian bytes.
    writeWord((int)(high >>> 32), block, 0);
    writeWord((int)high, block, 4);
    writeWord((int)(low >>> 32), block, 8);
    writeWord((int)low, block, 12);
  }

  // Increments the low 32 bits of the counter block.
  private static void incrementCounter(GcmState state)
    throws CipherException
  {
    // A positive blocksLeft caps the number of counter steps; at 0 it throws before incrementing.
    if (state.blocksLeft == 0)
      throw new CipherException("Too many blocks.");
    state.blocksLeft -= 1;
    int i = 15;
    // The carry moves from byte 15 toward byte 12 and stops there, so the count wraps within 32
    // bits; for example, ...00 00 00 FF becomes ...00 00 01 00.
    while ((i >= 12) && ((++state.counter[i] & 0xFF) == 0))
      i--;
  }

  // Reduction constants for shifting a product by four bits.
  private static final long[] reductionTable = { 0L, 7200L, 14400L, 9312L, 28800L, 27808L, 18624L, 21728L, 57600L, 64800L, 55616L, 50528L, 37248L, 36256L, 43456L, 46560L };
}
