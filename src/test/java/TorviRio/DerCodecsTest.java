/*
 * Round-trips DER encodings through several decoder and encoder classes. Each decodes known bytes,
 * some produced by the JDK or the openssl command, then re-encodes them into its own output buffer
 * type, and the result must equal the input byte for byte. One test gives a codec a truncated
 * prefix before the full input. Another checks that a wrong tag or length raises Asn1Exception.
 */
package TorviRio;

import static org.junit.jupiter.api.Assertions.*;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPrivateCrtKey;
import java.util.Arrays;
import java.util.HexFormat;
import javax.security.auth.x500.X500Principal;
import org.junit.jupiter.api.Test;

class DerCodecsTest {
    static byte[] hex(String s) {
        // Spaces are removed so byte strings can be written in groups.
        return HexFormat.of().parseHex(s.replace(" ", ""));
    }

    @Test
    void knownDerBytesDecodeAndEncodeBack() throws Exception {
        byte[] seq = hex("30 0B 06 03 55 04 03 0C 04 54 65 73 74");
        SequenceCodec atv = new SequenceCodec();
        // decodeHeader returns the bytes consumed: the 2-byte header plus the 11 content bytes
        // that length byte 0x0B gives, 13 in all.
        assertEquals(seq.length, atv.decodeHeader(seq, 0));
        assertTrue(atv.success);
        assertEquals("Test", new String(atv.second.content));
        Asn1Buffer out = new Asn1Buffer();
        atv.encodeTo(out);
        assertArrayEquals(seq, out.toByteArray());

        byte[] name = new X500Principal("CN=Test+O=Org").getEncoded();
        SetOfEncoder rdn = new SetOfEncoder();
        // Offset 2 skips the outer two-byte header of the encoded name, so decoding starts at the
        // set holding both attributes.
        rdn.decodeHeader(name, 2);
        assertEquals(2, rdn.elements.size());
        out = new Asn1Buffer();
        rdn.encodeTo(out);
        // The expected bytes put the shorter element (length 0x0A) before the longer one (0x0B),
        // the order DER requires for SET OF members, which are sorted by their encodings.
        assertArrayEquals(hex("31 19 30 0A 06 03 55 04 0A 13 03 4F 72 67 30 0B 06 03 55 04 03 13 04 54 65 73 74"), out.toByteArray());

        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(512);
        KeyPair pair = generator.generateKeyPair();
        byte[] pkcs8 = pair.getPrivate().getEncoded();
        // Offsets 7 to 22 hold the algorithm identifier in the PKCS#8 encoding of this 512-bit
        // key, which the next assertion checks; the offset depends on the header lengths of that
        // key size.
        byte[] algorithm = Arrays.copyOfRange(pkcs8, 7, 22);
        assertArrayEquals(hex("30 0D 06 09 2A 86 48 86 F7 0D 01 01 01 05 00"), algorithm);
        PairSequence algorithmId = new PairSequence();
        algorithmId.parse(algorithm, 0);
        DerWriter writer = new DerWriter();
        // The same 15 bytes go through two more classes, each with its own writer, and each must
        // reproduce them.
        algorithmId.encode(writer);
        assertArrayEquals(algorithm, writer.toByteArray());
        PairedDelimiterMatcher matcher = new PairedDelimiterMatcher();
        matcher.match(algorithm, 0);
        assertTrue(matcher.matched);
        ByteWriter bytes = new ByteWriter();
        matcher.writeTo(bytes);
        assertArrayEquals(algorithm, bytes.toByteArray());

        // Offset 26 is where the PKCS#1 key inside the PKCS#8 wrapper begins for this key size.
        byte[] pkcs1 = Arrays.copyOfRange(pkcs8, 26, pkcs8.length);
        NumericValueCodec key = new NumericValueCodec();
        key.parse(pkcs1, 0);
        assertTrue(key.parsed);
        // DER INTEGER content is big-endian two's complement, the form the BigInteger(byte[])
        // constructor reads.
        assertEquals(((RSAPrivateCrtKey) pair.getPrivate()).getModulus(), new BigInteger(key.modulus.content));
        DerOutputBuffer keyOut = new DerOutputBuffer();
        key.encode(keyOut);
        assertArrayEquals(pkcs1, keyOut.toByteArray());

        // Needs openssl on the PATH, and its stderr is discarded. A three-prime key makes the
        // optional other-prime information present.
        Process openssl = new ProcessBuilder("openssl", "genpkey", "-algorithm", "RSA", "-pkeyopt", "rsa_keygen_primes:3", "-outform", "DER")
                .redirectError(ProcessBuilder.Redirect.DISCARD).start();
        byte[] threePrimes = openssl.getInputStream().readAllBytes();
        NumericValueCodec multiPrime = new NumericValueCodec();
        multiPrime.parse(threePrimes, 0);
        assertTrue(multiPrime.otherPrimeInfos.isPresent());
        keyOut = new DerOutputBuffer();
        multiPrime.encode(keyOut);
        assertArrayEquals(threePrimes, keyOut.toByteArray());

        // The two extensions differ only by the three bytes 01 01 FF. paddingStage must be enabled
        // for the 17-byte form and not for the 14-byte one, and both must re-encode unchanged.
        for (String extension : new String[] { "30 0F 06 03 55 1D 13 01 01 FF 04 05 30 03 01 01 FF", "30 0C 06 03 55 1D 13 04 05 30 03 01 01 FF" }) {
            byte[] ext = hex(extension);
            FramedPacketCodec codec = new FramedPacketCodec();
            assertEquals(ext.length, codec.read(ext, 0));
            assertTrue(codec.decoded);
            assertEquals(ext.length == 17, codec.paddingStage.isEnabled());
            PacketBuffer packet = new PacketBuffer();
            codec.writeTo(packet);
            assertArrayEquals(ext, packet.toByteArray());
        }
    }

    @Test
    void extendedCodecResumesWithMoreBytes() {
        byte[] full = hex("30 20 02 01 01 02 01 02 02 01 03 A1 0D 30 0B 06 03 55 04 03 0C 04 54 65 73 74 04 01 FF A2 03 02 01 05");
        ExtendedCodec codec = new ExtendedCodec();
        // With only the first 20 of 34 bytes, decode must leave complete false rather than throw.
        codec.decode(Arrays.copyOf(full, 20), 0);
        assertFalse(codec.complete);
        // Decoding again from offset 0 with all 34 bytes (0x20 content bytes plus a 2-byte header)
        // returns the full length and completes.
        assertEquals(full.length, codec.decode(full, 0));
        assertTrue(codec.complete);
        assertTrue(codec.flagOneCodec.isPresent() && codec.flagTwoCodec.isPresent());
        assertEquals(1, codec.flagOneCodec.elements.size());
        EncodeBuffer out = new EncodeBuffer();
        codec.encode(out);
        assertArrayEquals(full, out.toByteArray());
    }

    @Test
    void wrongTagOrLengthIsRefused() {
        // Tag 0x31 in place of 0x30.
        assertThrows(Asn1Exception.class, () -> new SequenceCodec().decodeHeader(hex("31 0B 06 03 55 04 03 0C 04 54 65 73 74"), 0));
        // Same content, but the length byte is raised to 0x0C and an extra zero byte follows.
        assertThrows(Asn1Exception.class, () -> new SequenceCodec().decodeHeader(hex("30 0C 06 03 55 04 03 0C 04 54 65 73 74 00"), 0));
    }
}
