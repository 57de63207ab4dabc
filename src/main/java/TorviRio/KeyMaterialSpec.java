/*
 * KeySpec that keeps the given key bytes and KeyParameters references, with no accessors.
 */
package TorviRio;

import java.security.spec.KeySpec;

class KeyMaterialSpec implements KeySpec
{
	private KeyParameters parameters;
	private byte[] keyBytes;

	public KeyMaterialSpec(byte[] keyBytes, KeyParameters parameters) 
	{
		this.parameters = parameters;
		this.keyBytes = keyBytes;
	}
}
