/*
 * Adds alias names for ByteArrayOutputStream's write and reset, plus a static search for one byte
 * array inside a range of another.
 */
package TorviRio;

import java.io.ByteArrayOutputStream;

/**
 * Growing byte array.
 */
class ByteArrayBuilder extends ByteArrayOutputStream {

    public void append(byte[] data, int offset, int length) {
        write(data, offset, length);
    }

    public void appendBytes(byte[] data, int offset, int length) {
        write(data, offset, length);
    }

    public void appendByte(byte b) {
        write(b);
    }

    public void clear() {
        reset();
    }

    /**
     * First index in [from, to) where the whole needle starts, or -1.
     */
    public static int indexOf(byte[] hay, byte[] needle, int from, int to) {
        // The last start tried is to minus the needle length, so no byte at or past to is read;
        // for from 0, to 5 and a needle of 2 bytes, starts 0 to 3 are tried.
        for (int i = from; i <= to - needle.length; i++) {
            int j = 0;
            while (j < needle.length && hay[i + j] == needle[j]) {
                j++;
            }
            // An empty needle matches at once, giving from whenever from is at most to.
            if (j == needle.length) {
                return i;
            }
        }
        return -1;
    }
}
