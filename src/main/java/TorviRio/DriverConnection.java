/*
 * Implements a JDBC connection that keeps its parsed connection properties and the JDBC settings
 * callers set, and hands statements, prepared and callable statements and metadata to the
 * ClassFactory given at construction. Static helpers build the property set from the property
 * table's defaults, the caller's info and the connection string, and describe each property for
 * tools. Signing in, through ConnectionAuthenticator and OAuthSetup, happens on the first
 * getSettings call, and its result is kept for the connection's life. The schema scripts are read
 * on the first getSchemaScripts call and kept until clearMetadataCache drops them.
 */
package TorviRio;

import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverPropertyInfo;
import java.sql.NClob;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLClientInfoException;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Savepoint;
import java.sql.Statement;
import java.sql.Struct;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executor;

/**
 * The driver's connection: it holds the connection properties and makes every JDBC object
 * through its class factory.
 */
public class DriverConnection implements Connection, ConnectionHandle, PlannerConnection, DataConnection {
    /** Strings per record of the property table: 0 name, 3 default, 4 choices, 5 description, 6 required. */
    private static final int RECORD = 19;

    private final String url;
    /**
     * Read case-insensitively by getProperty and written by saveProperty through put, which keeps
     * one key per name ignoring case; getSettings copies these only on its first call, so later
     * saves do not reach settings already built.
     */
    private final Properties properties;
    private final ClassFactory classFactory;
    /**
     * Kept apart from the connection properties; setClientInfo(Properties) replaces its whole
     * content and getClientInfo() returns this object itself.
     */
    private final Properties clientInfo = new Properties();
    private Map<String, Class<?>> typeMap = new HashMap<String, Class<?>>();
    /**
     * Set by close and abort and never cleared; only the statement factories and getMetaData check
     * it, through checkOpen.
     */
    private boolean closed;
    private boolean autoCommit = true;
    private boolean readOnly;
    /**
     * Holdability for statements made without one; it is read at each call, so setHoldability
     * affects only statements made afterwards.
     */
    private int holdability = ResultSet.HOLD_CURSORS_OVER_COMMIT;
    private int networkTimeout;
    private String catalog;
    private String schema;
    /**
     * Both this and schemaScripts are built lazily under the connection's lock by getSettings and
     * getSchemaScripts; null means not built yet.
     */
    private ConnectSettings settings;
    private ScriptSchema schemaScripts;

    public DriverConnection(final String url, final Properties properties, final ClassFactory classFactory) {
        this.url = url;
        this.properties = properties;
        this.classFactory = classFactory;
    }

    /**
     * The property table's defaults, then info, then the Name=Value; pairs of the connection
     * string as ConfigReader.parse splits them. Names ignore case and take the table's spelling.
     */
    public static Properties parseConnectionString(final String text, final Properties info) throws SQLException {
        // Layers in rising priority: table defaults, then info, then the string, each later put
        // replacing an earlier key that matches ignoring case. Example: if the table spells a
        // property Timeout with default 30, info has timeout=60 and the string has TIMEOUT=90, the
        // result holds just Timeout=90.
        final Properties result = new Properties();
        final String[] table = ConfluenceConnectionProperties5.instance.getProperties();
        // Only records with a non-empty default are seeded; a property without one stays absent,
        // so getProperty returns null for it until set.
        for (int i = 0; i < table.length; i += RECORD)
            if (!table[i + 3].isEmpty())
                result.setProperty(table[i], table[i + 3]);
        // A null info is allowed and just skips this layer.
        if (info != null)
            for (final String name : info.stringPropertyNames())
                put(result, name, info.getProperty(name));

        final Map<String, String> pairs;
        try {
            pairs = ConfigReader.parse(text);
        } catch (final IllegalArgumentException e) {
            // ConfigReader reports malformed text with IllegalArgumentException, which is rethrown
            // through DriverExceptions.createException with the same message.
            throw DriverExceptions.createException(e.getMessage());
        }
        for (final Map.Entry<String, String> pair : pairs.entrySet())
            put(result, pair.getKey(), pair.getValue());
        return result;
    }

    private static void put(final Properties properties, final String name, final String value) {
        // A name matching a table record takes the table's spelling; the loop does not stop, so if
        // several records match ignoring case the last one wins. Unknown names keep the caller's
        // spelling.
        String key = name;
        final String[] table = ConfluenceConnectionProperties5.instance.getProperties();
        for (int i = 0; i < table.length; i += RECORD)
            if (table[i].equalsIgnoreCase(name))
                key = table[i];
        // Every existing key equal ignoring case is removed first, so changing spelling never
        // leaves two entries for one property. stringPropertyNames returns a set not backed by the
        // Properties, so removing while iterating it is allowed.
        for (final String old : properties.stringPropertyNames())
            if (old.equalsIgnoreCase(name))
                properties.remove(old);
        properties.setProperty(key, value);
    }

    /**
     * One entry per property of the table, with its current value from properties.
     */
    public static DriverPropertyInfo[] getPropertyInfo(final Properties properties) {
        final String[] table = ConfluenceConnectionProperties5.instance.getProperties();
        // Integer division over the record stride: a table of 38 strings gives 2 entries, the
        // second record starting at index 19.
        final DriverPropertyInfo[] result = new DriverPropertyInfo[table.length / RECORD];
        for (int k = 0; k < result.length; k++) {
            final int i = k * RECORD;
            // The value is looked up with the table's exact spelling, which is the spelling put
            // stores for known names; it is null when unset.
            result[k] = new DriverPropertyInfo(table[i], properties.getProperty(table[i]));
            // Choices are the comma-separated list, so "a,b" gives {"a", "b"}; an empty string
            // gives null rather than one empty choice.
            result[k].choices = table[i + 4].isEmpty() ? null : table[i + 4].split(",");
            result[k].description = table[i + 5];
            // Only the text true, in any case, marks a property required; anything else, including
            // empty, is false.
            result[k].required = "true".equalsIgnoreCase(table[i + 6]);
        }
        return result;
    }

    public ClassFactory getClassFactory() {
        return classFactory;
    }

    public String getUrl() {
        return url;
    }

    /**
     * The connection property of that name, ignoring case, else its Name=Value in Other; null when
     * it is not set.
     */
    public String getProperty(final String name) {
        // Lookup ignores case, so "user" finds a key stored as "User".
        for (final String key : properties.stringPropertyNames())
            if (key.equalsIgnoreCase(name))
                return properties.getProperty(key);
        // Other holds extra Name=Value pairs separated by semicolons or newlines. Each pair splits
        // at its first '=', both sides trimmed, so Other "a=1; b = x=y" gives "1" for a and "x=y"
        // for b. Asking for Other itself skips this search, pairs without '=' are ignored, and the
        // first matching pair wins.
        final String other = properties.getProperty("Other");
        if (other != null && !name.equalsIgnoreCase("Other"))
            for (final String pair : other.split("[;\\n]"))
                if (pair.contains("=") && pair.substring(0, pair.indexOf('=')).trim().equalsIgnoreCase(name))
                    return pair.substring(pair.indexOf('=') + 1).trim();
        return null;
    }

    public String get(final String name) {
        return getProperty(name);
    }

    /**
     * Writes through put, replacing any key of that name in any case; settings already built by
     * getSettings do not see the change.
     */
    void saveProperty(final String name, final String value) {
        put(properties, name, value);
    }

    /**
     * The connection's settings: its properties and what signing in gave (scheme, credentials,
     * cloud or server). Signing in happens on first use.
     */
    public synchronized ConnectSettings getSettings() throws CommandException {
        // Properties are copied into ConnectSettings before the authenticator runs, then
        // credentials are configured, the auth type applied and OAuthSetup.initiate called, in
        // that order. settings is assigned only after all three succeed, so a CommandException
        // leaves it null and the next call signs in again from scratch.
        if (settings == null) {
            final ConnectSettings s = new ConnectSettings(this);
            for (final String name : properties.stringPropertyNames())
                s.set(name, properties.getProperty(name));
            final ConnectionAuthenticator authenticator = new ConnectionAuthenticator(this, this, s);
            authenticator.configureCredentials();
            authenticator.applyAuthType();
            OAuthSetup.initiate(s);
            settings = s;
        }
        return settings;
    }

    /** The tables, views and procedures the scripts describe. */
    public synchronized ScriptSchema getSchemaScripts() throws CommandException {
        if (schemaScripts == null)
            schemaScripts = new ScriptSchema(this);
        return schemaScripts;
    }

    /** Drops the scripts and metadata read so far; they are read again on next use. */
    public synchronized void clearMetadataCache() {
        // The next getSchemaScripts builds a new ScriptSchema; callers still holding the old one
        // keep using it.
        schemaScripts = null;
    }

    /** The state connections to the same URL with the same User and Password share. */
    public SharedState getSharedState() {
        // The key joins URL, User and Password with newlines: URL u with User a and Password b
        // gives "u\na\nb". An unset property contributes the text null through string
        // concatenation.
        return SharedState.of(url + "\n" + getProperty("User") + "\n" + getProperty("Password"));
    }

    @Override
    public void logOperation(final String kind, final String name) {
        // Logged at FINE, so it shows only when that logger's level allows it.
        java.util.logging.Logger.getLogger(DriverConnection.class.getName()).fine(kind + ": " + name);
    }

    private void checkOpen() throws SQLException {
        if (closed)
            throw DriverExceptions.createException("The connection is closed.");
    }

    @Override
    public Statement createStatement() throws SQLException {
        // Forward-only and read-only, the only type and concurrency the metadata claims, with the
        // connection's current holdability.
        return createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY, holdability);
    }

    @Override
    public Statement createStatement(final int resultSetType, final int concurrency) throws SQLException {
        return createStatement(resultSetType, concurrency, holdability);
    }

    @Override
    public Statement createStatement(final int resultSetType, final int concurrency, final int holdability) throws SQLException {
        checkOpen();
        return classFactory.createStatement(this, resultSetType, concurrency, holdability);
    }

    /**
     * Every prepareStatement overload funnels here, so the closed check and the factory call stay
     * in one place.
     */
    private PreparedStatement prepare(final String sql, final int resultSetType, final int concurrency, final int holdability, final int autoGeneratedKeys) throws SQLException {
        checkOpen();
        return classFactory.createPreparedStatement(sql, this, resultSetType, concurrency, holdability, autoGeneratedKeys);
    }

    @Override
    public PreparedStatement prepareStatement(final String sql) throws SQLException {
        return prepare(sql, ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY, holdability, Statement.NO_GENERATED_KEYS);
    }

    @Override
    public PreparedStatement prepareStatement(final String sql, final int autoGeneratedKeys) throws SQLException {
        return prepare(sql, ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY, holdability, autoGeneratedKeys);
    }

    @Override
    public PreparedStatement prepareStatement(final String sql, final int[] columnIndexes) throws SQLException {
        // The column indexes here, and the column names in the next overload, are not passed on;
        // only the request for generated keys is.
        return prepare(sql, ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY, holdability, Statement.RETURN_GENERATED_KEYS);
    }

    @Override
    public PreparedStatement prepareStatement(final String sql, final String[] columnNames) throws SQLException {
        return prepare(sql, ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY, holdability, Statement.RETURN_GENERATED_KEYS);
    }

    @Override
    public PreparedStatement prepareStatement(final String sql, final int resultSetType, final int concurrency) throws SQLException {
        return prepare(sql, resultSetType, concurrency, holdability, Statement.NO_GENERATED_KEYS);
    }

    @Override
    public PreparedStatement prepareStatement(final String sql, final int resultSetType, final int concurrency, final int holdability) throws SQLException {
        return prepare(sql, resultSetType, concurrency, holdability, Statement.NO_GENERATED_KEYS);
    }

    @Override
    public CallableStatement prepareCall(final String sql) throws SQLException {
        return prepareCall(sql, ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY, holdability);
    }

    @Override
    public CallableStatement prepareCall(final String sql, final int resultSetType, final int concurrency) throws SQLException {
        return prepareCall(sql, resultSetType, concurrency, holdability);
    }

    @Override
    public CallableStatement prepareCall(final String sql, final int resultSetType, final int concurrency, final int holdability) throws SQLException {
        checkOpen();
        return classFactory.createCallableStatement(sql, this, resultSetType, concurrency, holdability);
    }

    @Override
    public DatabaseMetaData getMetaData() throws SQLException {
        checkOpen();
        return classFactory.createDatabaseMetaData(this);
    }

    @Override
    public String nativeSQL(final String sql) {
        // Returns the text unchanged; no escape translation happens here.
        return sql;
    }

    @Override
    public void close() {
        // Only sets the flag; closing twice has the same effect as closing once.
        closed = true;
    }

    @Override
    public boolean isClosed() {
        return closed;
    }

    @Override
    public boolean isValid(final int timeout) {
        // The timeout is ignored; validity is just not having been closed.
        return !closed;
    }

    @Override
    public void abort(final Executor executor) {
        // The executor is not used; abort closes at once.
        close();
    }

    /**
     * Statements take effect at once: there is no transaction to commit.
     */
    @Override
    public void commit() {
    }

    @Override
    public void rollback() throws SQLException {
        // Rollback and savepoints throw SQLFeatureNotSupportedException, since commit has nothing
        // to undo.
        throw new SQLFeatureNotSupportedException("Transactions are not supported.");
    }

    @Override
    public void rollback(final Savepoint savepoint) throws SQLException {
        throw new SQLFeatureNotSupportedException("Transactions are not supported.");
    }

    @Override
    public Savepoint setSavepoint() throws SQLException {
        throw new SQLFeatureNotSupportedException("Transactions are not supported.");
    }

    @Override
    public Savepoint setSavepoint(final String name) throws SQLException {
        throw new SQLFeatureNotSupportedException("Transactions are not supported.");
    }

    @Override
    public void releaseSavepoint(final Savepoint savepoint) throws SQLException {
        throw new SQLFeatureNotSupportedException("Transactions are not supported.");
    }

    @Override
    public void setAutoCommit(final boolean autoCommit) {
        // Stored for getAutoCommit only; commit does nothing either way.
        this.autoCommit = autoCommit;
    }

    @Override
    public boolean getAutoCommit() {
        return autoCommit;
    }

    /**
     * Any level is accepted and dropped; getTransactionIsolation reports TRANSACTION_NONE
     * regardless.
     */
    @Override
    public void setTransactionIsolation(final int level) {
    }

    @Override
    public int getTransactionIsolation() {
        return Connection.TRANSACTION_NONE;
    }

    @Override
    public void setReadOnly(final boolean readOnly) {
        // Stored and reported, also through DriverDatabaseMetaData.isReadOnly; nothing in this
        // class enforces it.
        this.readOnly = readOnly;
    }

    @Override
    public boolean isReadOnly() {
        return readOnly;
    }

    @Override
    public void setCatalog(final String catalog) {
        // Stored only; the metadata results use ScriptSchema.NAME as catalog and schema regardless
        // of this value or the schema below.
        this.catalog = catalog;
    }

    @Override
    public String getCatalog() {
        return catalog;
    }

    @Override
    public void setSchema(final String schema) {
        this.schema = schema;
    }

    @Override
    public String getSchema() {
        return schema;
    }

    @Override
    public SQLWarning getWarnings() {
        // No warnings are collected, so this is always null.
        return null;
    }

    @Override
    public void clearWarnings() {
    }

    @Override
    public Map<String, Class<?>> getTypeMap() {
        return typeMap;
    }

    @Override
    public void setTypeMap(final Map<String, Class<?>> map) {
        // The caller's map is kept as given, not copied.
        typeMap = map;
    }

    @Override
    public void setHoldability(final int holdability) {
        this.holdability = holdability;
    }

    @Override
    public int getHoldability() {
        return holdability;
    }

    @Override
    public void setClientInfo(final String name, final String value) throws SQLClientInfoException {
        clientInfo.setProperty(name, value);
    }

    @Override
    public void setClientInfo(final Properties properties) throws SQLClientInfoException {
        clientInfo.clear();
        clientInfo.putAll(properties);
    }

    @Override
    public String getClientInfo(final String name) {
        return clientInfo.getProperty(name);
    }

    @Override
    public Properties getClientInfo() {
        return clientInfo;
    }

    @Override
    public void setNetworkTimeout(final Executor executor, final int milliseconds) {
        // Stored only; the executor is not used.
        networkTimeout = milliseconds;
    }

    @Override
    public int getNetworkTimeout() {
        return networkTimeout;
    }

    @Override
    public Clob createClob() throws SQLException {
        // The LOB, XML, array and struct factories all throw SQLFeatureNotSupportedException
        // naming the method.
        throw new SQLFeatureNotSupportedException("createClob");
    }

    @Override
    public Blob createBlob() throws SQLException {
        throw new SQLFeatureNotSupportedException("createBlob");
    }

    @Override
    public NClob createNClob() throws SQLException {
        throw new SQLFeatureNotSupportedException("createNClob");
    }

    @Override
    public SQLXML createSQLXML() throws SQLException {
        throw new SQLFeatureNotSupportedException("createSQLXML");
    }

    @Override
    public Array createArrayOf(final String typeName, final Object[] elements) throws SQLException {
        throw new SQLFeatureNotSupportedException("createArrayOf");
    }

    @Override
    public Struct createStruct(final String typeName, final Object[] attributes) throws SQLException {
        throw new SQLFeatureNotSupportedException("createStruct");
    }

    @Override
    public <T> T unwrap(final Class<T> iface) throws SQLException {
        return DriverExceptions.unwrap(this, iface);
    }

    @Override
    public boolean isWrapperFor(final Class<?> iface) {
        // True only for types this object itself is an instance of; no wrapped delegate is
        // consulted.
        return iface.isInstance(this);
    }
}
