/*
 * Collects every written byte in memory through a ByteArrayBuilder, and any write after close
 * throws an IOException. toByteArray stays usable after close. It hands back the collected bytes
 * and empties the buffer, so each call returns only what was written since the previous call.
 */
package TorviRio;

import java.io.IOException;
import java.io.OutputStream;

/**
 * 字节缓冲区输出流
 */
class ByteBufferOutputStream extends OutputStream {
    private ByteArrayBuilder buffer = new ByteArrayBuilder();
    private boolean closed = false;

    @Override
    public void write(final int b) throws IOException {
        if (closed) {
            throw new IOException("Output stream was already closed.");
        }

        buffer.appendByte((byte) (b & 0xff));
    }

    @Override
    public void write(final byte[] data, final int off, final int len) throws IOException {
        if (closed) {
            throw new IOException("Output stream was already closed.");
        }

        buffer.appendBytes(data, off, len);
    }

    @Override
    public void close() throws IOException {
        closed = true;
    }

    public byte[] toByteArray() {
        // The result is taken before clear, so clearing the builder cannot empty the returned
        // array.
        final byte[] result = buffer.toByteArray();
        buffer.clear();
        return result;
    }
}
