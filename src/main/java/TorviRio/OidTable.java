package TorviRio;

/**
 * Contains a mapping between hash, asymmetric, and symmetric OIDs and their textual 
 * representation.
 */
class OidTable {
	public String name = "";
	public String oid = "";

	public OidTable(String name, String oid) {
		this.name = name;
		this.oid = oid;
	}

	/**
	 * Several names share one OID, so oidToName returns the first name listed for that OID:
	 * "1.2.840.113549.3.2" always maps back to "RC2", and "1.3.14.3.2.7" to "DES". Reordering the
	 * entries changes those reverse lookups.
	 */
	private static final OidTable[] ALGORITHMS = { new OidTable("RC2",
		"1.2.840.113549.3.2"), new OidTable("RC2CBC40", "1.2.840.113549.3.2"), new OidTable(
		"RC2CBC64", "1.2.840.113549.3.2"), new OidTable("RC2CBC128", "1.2.840.113549.3.2"), 
		new OidTable("SHA1", "1.3.14.3.2.26"), new OidTable("MD2",
		"1.2.840.113549.2.2"), new OidTable("MD5", "1.2.840.113549.2.5"), new OidTable("MD2RSA",
		"1.2.840.113549.1.1.2"), new OidTable("MD4RSA", "1.2.840.113549.1.1.3"), new OidTable(
		"MD5RSA", "1.2.840.113549.1.1.4"), new OidTable("SHA1RSA", "1.2.840.113549.1.1.5"),
		new OidTable("RC2CBC", "1.2.840.113549.3.2"), new OidTable("RC4", "1.2.840.113549.3.4"),
		new OidTable("DES", "1.3.14.3.2.7"), new OidTable("3DES", "1.2.840.113549.3.7"),
		new OidTable("DESCBC", "1.3.14.3.2.7"), new OidTable("3DESCBC", "1.2.840.113549.3.7"),
		new OidTable("DES_EDE3_CBC", "1.2.840.113549.3.7"),
		new OidTable("AES", "2.16.840.1.101.3.4.1.2"),
		new OidTable("AESCBC128", "2.16.840.1.101.3.4.1.2"),
		new OidTable("AESCBC192", "2.16.840.1.101.3.4.1.22"),
		new OidTable("AESCBC256", "2.16.840.1.101.3.4.1.42"),
		new OidTable("AESGCM", "2.16.840.1.101.3.4.1.6"),
		new OidTable("AESGCM128", "2.16.840.1.101.3.4.1.6"),
		new OidTable("AESGCM192", "2.16.840.1.101.3.4.1.26"),
		new OidTable("AESGCM256", "2.16.840.1.101.3.4.1.46"), new OidTable("SHA256",
		"2.16.840.1.101.3.4.2.1"), new OidTable("SHA-256", "2.16.840.1.101.3.4.2.1"),
		new OidTable("SHA384", "2.16.840.1.101.3.4.2.2"), new OidTable("SHA-384",
		"2.16.840.1.101.3.4.2.2"), new OidTable("SHA512", "2.16.840.1.101.3.4.2.3"),
		new OidTable("SHA-512", "2.16.840.1.101.3.4.2.3"), new OidTable("SHA224",
		"2.16.840.1.101.3.4.2.4"), new OidTable("SHA-224", "2.16.840.1.101.3.4.2.4") };

	/**
	 * Takes an algorithm textual name and maps that to the proper string
	 * representation of the OID.
	 * If the specified algorithm name cannot be matched, it is simply returned.
	 * @param algorithm - String name of algorithm
	 * @return String OID representation of algorithm
	 */
	static String nameToOid(String algorithm) {
		if ((algorithm == null) || (algorithm.length() <= 0))
			return algorithm;

		for (int i = 0; i < ALGORITHMS.length; i++) {
			if (algorithm.equals(ALGORITHMS[i].name)) {
				return ALGORITHMS[i].oid;
			}
		}
		return algorithm;
	}

	/**
	 * Takes an algorithm OID representation and returns the textual name of the algorithm.
	 * If the specified algorithm OID cannot be matched, it is simply returned.
	 * @param algorithm - String OID representation of algorithm
	 * @return String textual name of algorithm
	 */
	static String oidToName(String algorithm) {
		if ((algorithm == null) || (algorithm.length() <= 0))
			return algorithm;

		for (int i = 0; i < ALGORITHMS.length; i++) {
			if (algorithm.equals(ALGORITHMS[i].oid)) {
				return ALGORITHMS[i].name;
			}
		}
		return algorithm;
	}
}
