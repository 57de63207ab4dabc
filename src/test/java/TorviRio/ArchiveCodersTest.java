/*
 * Checks archive coders against the XZ library and java.util.zip in both directions, and checks
 * how failures are reported. run connects an input stream and an output buffer to slot 0 of a
 * coder, calls code, and returns what was written.
 */
package TorviRio;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.zip.Deflater;
import java.util.zip.Inflater;
import org.junit.jupiter.api.Test;
import org.tukaani.xz.FinishableOutputStream;
import org.tukaani.xz.FinishableWrapperOutputStream;
import org.tukaani.xz.LZMA2Options;

class ArchiveCodersTest {
    /**
     * 44 bytes repeated 300 times gives 13200 bytes. The repetition lets the data compress far
     * below a tenth of its size, which the check below relies on.
     */
    static final byte[] DATA = "7z coders decode what the libraries encode. ".repeat(300).getBytes();

    static byte[] run(ArchiveCoder coder, byte[] input) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        coder.setInput(0, new CoderInput(new ByteArrayInputStream(input)));
        coder.setOutput(0, new CoderOutput(output));
        coder.code();
        return output.toByteArray();
    }

    @Test
    void lzma2AndDeflateCodersMatchTheLibraries() throws Exception {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        // LZMA2Options.getOutputStream writes raw LZMA2 with no .xz container. Closing the stream
        // in try-with-resources finishes it.
        try (FinishableOutputStream out = new LZMA2Options(6).getOutputStream(new FinishableWrapperOutputStream(raw))) {
            out.write(DATA);
        }
        Lzma2Decoder lzma2 = new Lzma2Decoder();
        // With property byte 22, the decoder must restore DATA exactly.
        lzma2.setProperties(new byte[] { 22 });
        assertArrayEquals(DATA, run(lzma2, raw.toByteArray()));

        byte[] packed = run(new StreamCopier(true), DATA);
        assertTrue(packed.length < DATA.length / 10);
        // Inflater(true) reads raw deflate with no zlib header. The buffer is one byte larger than
        // DATA, so any extra output would show in the count, and finished() confirms the stream
        // ended cleanly.
        Inflater inflater = new Inflater(true);
        inflater.setInput(packed);
        byte[] inflated = new byte[DATA.length + 1];
        assertEquals(DATA.length, inflater.inflate(inflated));
        assertTrue(inflater.finished());
        // StreamCopier(false) must inflate its own output back to DATA.
        assertArrayEquals(DATA, run(new StreamCopier(false), packed));

        Deflater deflater = new Deflater(9, true);
        deflater.setInput(DATA);
        deflater.finish();
        // A buffer of DATA's size holds the compressed form because this data compresses well.
        // copyOf then trims it to the bytes actually written.
        byte[] zip = new byte[DATA.length];
        int length = deflater.deflate(zip);
        assertArrayEquals(DATA, run(new StreamCopier(false), java.util.Arrays.copyOf(zip, length)));
    }

    @Test
    void codersReportTheirErrors() {
        Lzma2Decoder lzma2 = new Lzma2Decoder();
        lzma2.setProperties(new byte[] { 38 });
        // No input or output is set, so the exception must come from the properties alone.
        assertThrows(UnsupportedPropertiesException.class, lzma2::code);

        StreamCopier deflate = new StreamCopier(true);
        deflate.setInput(0, new CoderInput(new ByteArrayInputStream(DATA)));
        // An output that always fails; code must report this as a ProcessingException, not as the
        // IOException itself.
        deflate.setOutput(0, new CoderOutput(new java.io.OutputStream() {
            public void write(int b) throws java.io.IOException {
                throw new java.io.IOException("disk full");
            }
        }));
        assertThrows(ProcessingException.class, deflate::code);
    }
}
