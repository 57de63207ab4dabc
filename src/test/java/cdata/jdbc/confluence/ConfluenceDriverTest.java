/*
 * Exercises the Confluence JDBC driver without a real server. It covers connecting through
 * DriverManager and directly, the connection-string grammar, property metadata, plain and pooled
 * data sources, and JNDI Reference round trips. Connections are unwrapped to DriverConnection to
 * read back the parsed properties.
 */
package cdata.jdbc.confluence;

import static org.junit.jupiter.api.Assertions.*;

import TorviRio.DriverConnection;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import javax.naming.Reference;
import javax.naming.StringRefAddr;
import javax.sql.ConnectionEvent;
import javax.sql.ConnectionEventListener;
import javax.sql.PooledConnection;

import org.junit.jupiter.api.Test;

class ConfluenceDriverTest {
    /**
     * The quoted URL value holds a semicolon, so the parser must not split on it.
     */
    static final String URL = "jdbc:confluence:URL=\"http://127.0.0.1:1/x;y\";User=u;APIToken=t";

    @Test
    void connectsThroughDriverManager() throws Exception {
        try (Connection c = DriverManager.getConnection(URL)) {
            assertInstanceOf(ConfluenceConnection.class, c);
            DriverConnection dc = c.unwrap(DriverConnection.class);
            // Property lookup ignores case: "url" and "USER" find URL and User.
            assertEquals("http://127.0.0.1:1/x;y", dc.getProperty("url"));
            assertEquals("u", dc.getProperty("USER"));
            // AuthScheme is absent from URL, so the default Auto is reported.
            assertEquals("Auto", dc.getProperty("AuthScheme"));
            assertEquals("Acme JDBC Driver for Confluence 2023", c.getMetaData().getDatabaseProductName());
            assertEquals(23, c.getMetaData().getDatabaseMajorVersion());
            Statement st = c.createStatement();
            assertInstanceOf(ConfluenceStatement.class, st);
            st.setMaxRows(7);
            assertEquals(7, st.getMaxRows());
            assertSame(c, st.getConnection());
            // executeQuery must raise SQLException here rather than return a result set.
            assertThrows(SQLException.class, () -> st.executeQuery("SELECT * FROM Spaces"));
        }
        // No registered driver accepts the jdbc:other prefix, so DriverManager throws.
        assertThrows(SQLException.class, () -> DriverManager.getConnection("jdbc:other:URL=http://127.0.0.1:1"));
        // The prefix matches in any case, and an empty property list is still accepted.
        assertInstanceOf(ConfluenceConnection.class, DriverManager.getConnection("JDBC:Confluence:"));
    }

    @Test
    void connectionStringRules() throws Exception {
        ConfluenceDriver driver = new ConfluenceDriver();
        Properties info = new Properties();
        info.setProperty("user", "p");
        info.setProperty("Pagesize", "10");
        // Spaces around keys and values are trimmed. User in the URL wins over "user" in info, and
        // Pagesize from info is kept. The quoted value keeps its = and ;.
        DriverConnection c = (DriverConnection) driver.connect("jdbc:confluence: User = u ; Other=\"a=b;c\"x;", info);
        assertEquals("u", c.getProperty("User"));
        assertEquals("10", c.getProperty("PageSize"));
        assertEquals("a=b;c", c.getProperty("other"));
        // Single quotes also quote a value, a doubled double quote becomes one quote, and null
        // info is allowed.
        DriverConnection quoted = (DriverConnection) driver.connect("jdbc:confluence:URL='http://h;1';Password=\"a\"\"b\"", null);
        assertEquals("http://h;1", quoted.getProperty("URL"));
        assertEquals("a\"b", quoted.getProperty("Password"));
        // connect itself returns null for a foreign prefix instead of throwing, so another driver
        // can be tried.
        assertNull(driver.connect("jdbc:other:User=u", info));
        SQLException e = assertThrows(SQLException.class, () -> driver.connect("jdbc:confluence:URL=\"http://h;User=u", null));
        assertTrue(e.getMessage().contains("Unterminated quoted value"), e.getMessage());
        // A segment without '=' is rejected.
        assertThrows(SQLException.class, () -> driver.connect("jdbc:confluence:URL=x;junk", null));

        // Metadata for AuthScheme shows its default, its allowed choices and that it is optional.
        DriverPropertyInfo auth = Arrays.stream(driver.getPropertyInfo(URL, null))
                .filter(p -> p.name.equals("AuthScheme")).findFirst().get();
        assertEquals("Auto", auth.value);
        assertTrue(Arrays.asList(auth.choices).contains("APIToken"));
        assertFalse(auth.required);
        assertEquals(23, driver.getMajorVersion());
    }

    @Test
    void dataSources() throws Exception {
        ConfluenceDataSource ds = new ConfluenceDataSource("jdbc:confluence:URL=http://127.0.0.1:1");
        // The user argument of getConnection becomes the User property.
        try (Connection c = ds.getConnection("v", "w")) {
            assertEquals("v", c.unwrap(DriverConnection.class).getProperty("User"));
        }
        // A data source with a foreign prefix fails only when a connection is requested.
        assertThrows(SQLException.class, () -> new ConfluenceDataSource("jdbc:other:").getConnection());
    }

    /**
     * Records each listener event as text; a closed event carries no exception, so it reads
     * "closed null".
     */
    private static List<String> listen(PooledConnection pc) {
        List<String> events = new ArrayList<>();
        pc.addConnectionEventListener(new ConnectionEventListener() {
            public void connectionClosed(ConnectionEvent e) { events.add("closed " + e.getSQLException()); }
            public void connectionErrorOccurred(ConnectionEvent e) { events.add("error " + e.getSQLException().getMessage()); }
        });
        return events;
    }

    @Test
    void pooledConnectionTellsListeners() throws Exception {
        PooledConnection pc = new ConfluenceConnectionPoolDataSource(URL).getPooledConnection();
        List<String> events = listen(pc);
        Connection logical = pc.getConnection();
        // Closing the logical handle only notifies listeners: it stays open and usable, and the
        // pooled connection hands out the same handle again.
        logical.close();
        assertEquals(List.of("closed null"), events);
        assertFalse(logical.isClosed());
        assertNotNull(logical.createStatement());
        assertSame(logical, pc.getConnection());

        // Closing the physical connection closes the logical handle too.
        pc.close();
        assertTrue(logical.isClosed());

        // With a null physical connection, getConnection both throws and sends an error event with
        // the same message.
        PooledConnection broken = new ConfluencePooledConnection(null);
        List<String> errors = listen(broken);
        assertThrows(SQLException.class, broken::getConnection);
        assertEquals(List.of("error Invalid physical connection."), errors);
    }

    @Test
    void jndiRoundTrip() throws Exception {
        ConfluenceDataSourceObjectFactory factory = new ConfluenceDataSourceObjectFactory();
        // Both data source kinds must survive Reference and back with the same class, an equal
        // Reference and the original properties, such as APIToken t.
        for (ConfluenceDataSource ds : List.of(new ConfluenceDataSource(URL), new ConfluenceConnectionPoolDataSource(URL))) {
            Reference ref = ds.getReference();
            assertEquals(ConfluenceDataSourceObjectFactory.class.getName(), ref.getFactoryClassName());
            ConfluenceDataSource back = (ConfluenceDataSource) factory.getObjectInstance(ref, null, null, null);
            assertSame(ds.getClass(), back.getClass());
            assertEquals(ref, back.getReference());
            try (Connection c = back.getConnection()) {
                assertEquals("t", c.unwrap(DriverConnection.class).getProperty("APIToken"));
            }
        }

        // The error cases, in order: no class address, an empty _url, and a class that is not a
        // Confluence data source.
        Reference noClass = new Reference("x");
        assertEquals("Invalid class name of the DataSource Reference.", error(factory, noClass));
        Reference emptyUrl = new Reference("x", new StringRefAddr("class", ConfluenceDataSource.class.getName()));
        emptyUrl.add(new StringRefAddr("_url", ""));
        assertEquals("Invalid url connection string of DataSource Reference.", error(factory, emptyUrl));
        Reference otherClass = new Reference("x", new StringRefAddr("class", "java.lang.String"));
        otherClass.add(new StringRefAddr("_url", URL));
        assertEquals("Invalid ConfluenceDataSource Reference.", error(factory, otherClass));
    }

    /**
     * Returns the message of the SQLException that getObjectInstance must throw for ref.
     */
    private static String error(ConfluenceDataSourceObjectFactory factory, Reference ref) {
        return assertThrows(SQLException.class, () -> factory.getObjectInstance(ref, null, null, null)).getMessage();
    }
}
