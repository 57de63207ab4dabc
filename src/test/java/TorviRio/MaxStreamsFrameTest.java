/*
 * Writes and reads MAX_STREAMS frames and checks the wire bytes: frame type 0x12 followed by the
 * stream limit as an RFC 9000 variable-length integer.
 */
package TorviRio;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.HexFormat;
import org.junit.jupiter.api.Test;

class MaxStreamsFrameTest {
    @Test
    void maxStreamsUsesRfc9000Varints() {
        // The four values need 1, 2, 4 and 8 bytes, the lengths that the two top bits of a
        // varint's first byte select.
        long[] values = { 10, 100, 494878333L, 151288809941952652L };
        String[] wire = { "120a", "124064", "129d7f3e7d", "12c2197c5eff14e88c" };
        for (int i = 0; i < values.length; i++) {
            MaxStreamsFrame frame = new MaxStreamsFrame();
            frame.maxStreams = values[i];
            ByteBuffer bytes = ByteBuffer.allocate(16);
            frame.write(new QuicBuffer(bytes));
            assertEquals(wire[i], HexFormat.of().formatHex(Arrays.copyOf(bytes.array(), bytes.position())));
            // flip sets the limit to what was written and the position to 0, so the same buffer
            // can be read.
            bytes.flip();
            QuicBuffer in = new QuicBuffer(bytes);
            // The type is read here, so read() parses only the limit that follows.
            assertEquals(0x12, in.readVarLong());
            MaxStreamsFrame read = new MaxStreamsFrame();
            read.read(in);
            assertEquals(values[i], read.maxStreams);
        }
    }
}
