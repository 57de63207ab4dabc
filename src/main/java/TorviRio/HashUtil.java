package TorviRio;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** Message digests by their JCA names. */
public class HashUtil {
	public static byte[] digest(String algorithm, byte[] data) throws NoSuchAlgorithmException {
		// An unknown name throws NoSuchAlgorithmException; each call gets a new digest.
		return MessageDigest.getInstance(algorithm).digest(data);
	}
}
