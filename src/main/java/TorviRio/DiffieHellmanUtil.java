/*
 * Diffie-Hellman helpers that work on raw BigInteger values through the BCFIPS provider. One
 * generates a key pair for given group parameters; the other combines one's own private value with
 * a peer's public value into the shared secret. Any failure, including a missing provider, is
 * rethrown as CryptoException with the original message.
 */
package TorviRio;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;

import javax.crypto.KeyAgreement;
import javax.crypto.interfaces.DHPrivateKey;
import javax.crypto.interfaces.DHPublicKey;
import javax.crypto.spec.DHParameterSpec;
import javax.crypto.spec.DHPrivateKeySpec;
import javax.crypto.spec.DHPublicKeySpec;

public class DiffieHellmanUtil {
	
	/**
	 * Returns {private x, public y}. l is the length of the private value x in bits.
	 */
	public static BigInteger[] generateDhKeyPair(BigInteger g,
			BigInteger p, int l) throws CryptoException {
		try {
			// DHParameterSpec takes the prime before the generator, which is the reverse of this
			// method's argument order.
			DHParameterSpec dhSpec = new DHParameterSpec(p, g, l);
			KeyPairGenerator dhGen = KeyPairGenerator.getInstance("DH", "BCFIPS");
			dhGen.initialize(dhSpec, SecureRandom.getInstance("DEFAULT", "BCFIPS"));
			
			KeyPair dhPair = dhGen.generateKeyPair();
			BigInteger[] dhValues = new BigInteger[2];
			dhValues[0] = ((DHPrivateKey)dhPair.getPrivate()).getX(); 
			dhValues[1] = ((DHPublicKey)dhPair.getPublic()).getY();
			
			return dhValues;
			
		} catch (Exception ex) {
			throw new CryptoException(ex.getMessage());
			
		}
	}
	
	
	public static byte[] computeDhSecret(BigInteger key, BigInteger x, BigInteger p,
			BigInteger g) throws CryptoException 
	{	
		try {
			// Both values are wrapped as key specs over the same p and g so that the key factory
			// can turn them into provider key objects.
			DHPublicKeySpec dhPubSpec = new DHPublicKeySpec(key, p, g);
			DHPrivateKeySpec dhPrivSpec = new DHPrivateKeySpec(x, p, g);
			
			KeyFactory dhKeyFac = KeyFactory.getInstance("DH", "BCFIPS");
			PublicKey pubKey = dhKeyFac.generatePublic(dhPubSpec);
			PrivateKey privKey = dhKeyFac.generatePrivate(dhPrivSpec);
			
			KeyAgreement dhAgreement = 
					KeyAgreement.getInstance("DH", "BCFIPS");
			dhAgreement.init(privKey);
			// Passing true marks this as the last phase, since a two-party exchange has only one.
			dhAgreement.doPhase(pubKey, true);
			return dhAgreement.generateSecret();
		} catch (Exception ex) {
			throw new CryptoException(ex.getMessage());
		}
		
		
	}
	
}
