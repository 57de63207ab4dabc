/*
 * Contract for getting a token store for a connection string, where getting the store may throw.
 */
package cdata.jdbc.confluence;

public interface ITokenStoreFactory {
    ITokenStore getStore(final String connectionString) throws Exception;
}
