/*
 * Pairs a byte array with a read offset that starts at zero.
 */
package TorviRio;

class ByteCursor {
    byte[] bytes;
    int offset = 0;
}
