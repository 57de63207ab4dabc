/*
 * Implements HASHBYTES(algorithm, input) with exactly two arguments and a VARBINARY result. The
 * algorithm name is lower-cased and matched against md5, sha1, sha2_256, sha2_512 and
 * sha3_224/256/384/512, then mapped to the matching Java digest names. String input is first
 * turned into bytes with PlatformUtil.toBytes.
 */
package TorviRio;

import java.sql.Types;

public class HashBytesFunction extends SqlFunction {
	public HashBytesFunction() {
		super("HASHBYTES", Types.VARBINARY, 2, 2);
	}

	@Override
	public Object evaluate(EvaluationContext context, Object[] parameters) throws Exception {
		super.checkArguments(parameters);

		// A null in either argument yields null before the input type is checked.
		if (!isNull(parameters[0]) && !isNull(parameters[1])) {
			String algorithm = parameters[0].toString().toLowerCase();
			byte[] byteArray = null;

			if (parameters[1] instanceof String || parameters[1] instanceof byte[]) {
				if (parameters[1] instanceof String) {
					byteArray = PlatformUtil.toBytes((String) parameters[1]);
				} else if (parameters[1] instanceof byte[]) {
					byteArray = (byte[]) parameters[1];
				}

				// A name outside the listed set falls through every branch and returns null rather
				// than raising an error.
				if (algorithm.equals("md5"))
					return HashUtil.digest("MD5", byteArray);
				else if (algorithm.equals("sha1"))
					return HashUtil.digest("SHA-1", byteArray);
				else if (algorithm.equals("sha2_256"))
					return HashUtil.digest("SHA-256", byteArray);
				else if (algorithm.equals("sha2_512"))
					return HashUtil.digest("SHA-512", byteArray);
				else if (algorithm.equals("sha3_224"))
					return HashUtil.digest("SHA3-224", byteArray);
				else if (algorithm.equals("sha3_256"))
					return HashUtil.digest("SHA3-256", byteArray);
				else if (algorithm.equals("sha3_384"))
					return HashUtil.digest("SHA3-384", byteArray);
				else if (algorithm.equals("sha3_512"))
					return HashUtil.digest("SHA3-512", byteArray);
			} else {
				throw SqlErrors.create("Function", SqlErrors.localize("The parameter is not valid for function HASHBYTES. Only string or binary inputs are accepted."), new Object[0]);
			}
		}

		return null;
	}
}
