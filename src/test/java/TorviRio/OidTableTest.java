/*
 * Checks lookups between algorithm names and OIDs in both directions, and that unknown input comes
 * back unchanged.
 */
package TorviRio;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class OidTableTest {
    @Test
    void namesAndOidsMapBothWays() {
        assertEquals("1.2.840.113549.3.7", OidTable.nameToOid("3DESCBC"));
        // The mapping is not symmetric: "3DESCBC" gives an OID whose name is "3DES", and "SHA-256"
        // comes back as "SHA256".
        assertEquals("3DES", OidTable.oidToName(OidTable.nameToOid("3DESCBC")));
        assertEquals("DES", OidTable.oidToName(OidTable.nameToOid("DESCBC")));
        assertEquals("SHA256", OidTable.oidToName(OidTable.nameToOid("SHA-256")));
        assertEquals("2.16.840.1.101.3.4.1.46", OidTable.nameToOid("AESGCM256"));
        assertEquals("AESGCM256", OidTable.oidToName("2.16.840.1.101.3.4.1.46"));
        // An unknown name or OID is returned as given.
        assertEquals("Unknown", OidTable.nameToOid("Unknown"));
        assertEquals("1.2.3", OidTable.oidToName("1.2.3"));
    }
}
