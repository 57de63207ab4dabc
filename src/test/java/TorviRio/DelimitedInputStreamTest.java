/*
 * Splits a byte stream at each occurrence of a delimiter. read() returns bytes as 0 to 255, -2
 * where a delimiter was consumed and -1 at end of input, and drainToDelimiter, readString and
 * readBytes advance the same position. Two cases are checked: a multipart-style body with binary
 * content, and a delimiter that ends exactly where one underlying stream hands over to the next.
 */
package TorviRio;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.SequenceInputStream;
import java.nio.charset.StandardCharsets;
import org.junit.jupiter.api.Test;

class DelimitedInputStreamTest {
    @Test
    void multipartBodySplitsIntoItsParts() throws Exception {
        ByteBufferOutputStream body = new ByteBufferOutputStream();
        byte[] binary = new byte[128];
        // Bytes 0x80 to 0xFF are negative as Java bytes, so the read loop below works only if
        // read() returns them as non-negative ints.
        for (int i = 0; i < binary.length; i++)
            binary[i] = (byte) (0x80 + i);
        body.write("preamble\r\n--XYZ\r\n".getBytes());
        body.write(binary);
        body.write("\r\n--XYZ\r\nsecond\r\n--XYZ--\r\n".getBytes());
        DelimitedInputStream in = new DelimitedInputStream(new ByteArrayInputStream(body.toByteArray()), "\r\n--XYZ".getBytes());

        // Skips the preamble and consumes the first delimiter.
        assertTrue(in.drainToDelimiter());
        ByteBufferOutputStream part = new ByteBufferOutputStream();
        int b;
        while ((b = in.read()) >= 0)
            part.write(b);
        assertEquals(-2, b);
        byte[] first = part.toByteArray();
        // The part is the "\r\n" left after the first delimiter plus the 128 binary bytes: 2 + 128
        // = 130, ending with 0x80 + 127 = 0xFF.
        assertEquals(130, first.length);
        assertEquals((byte) 0xFF, first[129]);
        assertArrayEquals(binary, java.util.Arrays.copyOfRange(first, 2, 130));
        assertEquals("\r\nsecond", in.readString(new TextEncoding(StandardCharsets.US_ASCII)));
        // No delimiter follows the last one, so readBytes returns the rest up to end of input.
        assertEquals("--\r\n", new String(in.readBytes()));
        assertEquals(-1, in.read());

        part.close();
        assertThrows(IOException.class, () -> part.write(1));

        in = new DelimitedInputStream(new SequenceInputStream(new ByteArrayInputStream("P\r\n--XYZ".getBytes()),
                new ByteArrayInputStream("\r\nhello\r\n--XYZ--\r\n".getBytes())), "\r\n--XYZ".getBytes());
        StringBuilder reads = new StringBuilder();
        // The length guard stops the loop if -1 never comes.
        while ((b = in.read()) != -1 && reads.length() < 20)
            reads.append(b == -2 ? "|" : (char) b);
        // Each "|" marks a -2. The first delimiter is the last bytes of the first stream, and the
        // "\r\n" that opens the second stream is not taken as a further match because "hello"
        // follows it.
        assertEquals("P|\r\nhello|--\r\n", reads.toString());
    }
}
