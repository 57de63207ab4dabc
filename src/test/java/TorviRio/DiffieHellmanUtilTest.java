/*
 * Checks that two Diffie-Hellman key pairs over one 2048-bit group from SunJCE give the same
 * shared secret on both sides, and that an invalid peer value is rejected.
 */
package TorviRio;

import static org.junit.jupiter.api.Assertions.*;

import java.math.BigInteger;
import java.security.KeyPairGenerator;
import javax.crypto.interfaces.DHPublicKey;
import javax.crypto.spec.DHParameterSpec;
import org.junit.jupiter.api.Test;

class DiffieHellmanUtilTest {
    @Test
    void bothSidesReachTheSameSecret() throws Exception {
        new SecuritySettings().apply("UseFIPSCompliantAPI=true");
        KeyPairGenerator groups = KeyPairGenerator.getInstance("DH", "SunJCE");
        groups.initialize(2048);
        // Only p and g are kept from the generated key; its own key pair is discarded.
        DHParameterSpec dh = ((DHPublicKey) groups.generateKeyPair().getPublic()).getParams();
        BigInteger p = dh.getP();
        BigInteger g = dh.getG();

        // Each result holds the private exponent at index 0, of exactly 1024 bits, and the public
        // value g^x mod p at index 1.
        BigInteger[] a = DiffieHellmanUtil.generateDhKeyPair(g, p, 1024);
        BigInteger[] b = DiffieHellmanUtil.generateDhKeyPair(g, p, 1024);
        assertEquals(1024, a[0].bitLength());
        assertEquals(g.modPow(a[0], p), a[1]);
        // Each side combines the other's public value with its own private exponent.
        byte[] s = DiffieHellmanUtil.computeDhSecret(b[1], a[0], p, g);
        assertArrayEquals(s, DiffieHellmanUtil.computeDhSecret(a[1], b[0], p, g));
        // 256 bytes is the 2048-bit size of p.
        assertEquals(256, s.length);

        // A peer public value of 1 is refused.
        assertThrows(CryptoException.class, () -> DiffieHellmanUtil.computeDhSecret(BigInteger.ONE, a[0], p, g));
    }
}
