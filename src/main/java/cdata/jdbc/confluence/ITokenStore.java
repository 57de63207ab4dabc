/*
 * Contract for reading and writing string tokens by key, and for taking and releasing a lock on a
 * key with a given lifetime value.
 */
package cdata.jdbc.confluence;

public interface ITokenStore {
    String readToken(final String key) throws Exception;
    void writeToken(final String key, final String value) throws Exception;

    void acquireLock(final String key, final int lifetime) throws Exception;
    void releaseLock(final String key) throws Exception;
}
