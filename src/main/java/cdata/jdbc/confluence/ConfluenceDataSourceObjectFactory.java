/*
 * Rebuilds a data source from a JNDI Reference. The naming lookup passes the stored Reference to
 * getObjectInstance, which reads the reference's "class" and "_url" address entries and builds
 * either the plain data source or the connection-pool data source from the URL string. A missing
 * or empty entry, or an unrecognised class name, ends in an exception from DriverExceptions, so
 * the method never returns null.
 */
package cdata.jdbc.confluence;

import TorviRio.DriverExceptions;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.Name;
import javax.naming.RefAddr;
import javax.naming.Reference;
import javax.naming.spi.ObjectFactory;

public class ConfluenceDataSourceObjectFactory implements ObjectFactory {
    /**
     * These are the two accepted class names, and a Reference's "class" entry must equal one of
     * them exactly.
     */
    public static final String DATA_SOURCE = ConfluenceDataSource.class.getName();
    public static final String POOLED_DATA_SOURCE = ConfluenceConnectionPoolDataSource.class.getName();

    @Override
    public Object getObjectInstance(Object obj, Name name, Context nameCtx, Hashtable<?, ?> environment) throws Exception {
        Object instance = null;
        // The cast assumes obj is a Reference, and any other object fails here with
        // ClassCastException.
        final Reference ref = (Reference)obj;
        final RefAddr classNameRefAddr = ref.get("class");

        if (null != classNameRefAddr &&
            null != classNameRefAddr.getContent()) {
            final RefAddr urlRefAddr = ref.get("_url");

            // An empty URL string is rejected the same way as a missing one, so "" never reaches a
            // data source constructor.
            if (null != urlRefAddr &&
                null != urlRefAddr.getContent() &&
                0 != ((String)urlRefAddr.getContent()).length()) {
                final String className = (String)classNameRefAddr.getContent();

                if (DATA_SOURCE.equals(className))
                    instance = new ConfluenceDataSource((String)urlRefAddr.getContent());
                else if (POOLED_DATA_SOURCE.equals(className))
                    instance = new ConfluenceConnectionPoolDataSource((String)urlRefAddr.getContent());
                else
                    throw DriverExceptions.createException("Invalid ConfluenceDataSource Reference.");
            } else
                throw DriverExceptions.createException("Invalid url connection string of DataSource Reference.");
        } else
            throw DriverExceptions.createException("Invalid class name of the DataSource Reference.");

        return instance;
    }
}
