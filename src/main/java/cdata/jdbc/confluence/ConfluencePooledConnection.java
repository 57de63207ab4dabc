/*
 * Pairs one physical connection with a single logical wrapper, created on first use, for pooling,
 * and tells registered listeners about close and error events. getConnection builds the
 * LogicalConnection on its first call and returns that same object after that. close shuts the
 * wrapper and then the physical connection and drops every listener, and getConnection fails from
 * then on. The listener vector has its own lock, separate from the lock on this object that close
 * uses, and statement event listeners are not supported.
 */
package cdata.jdbc.confluence;

import TorviRio.DriverExceptions;
import TorviRio.LogicalConnection;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Vector;

import javax.sql.ConnectionEvent;
import javax.sql.ConnectionEventListener;
import javax.sql.PooledConnection;
import javax.sql.StatementEventListener;

public class ConfluencePooledConnection implements PooledConnection {
    /**
     * Every add, remove, clear and iteration locks on this vector itself.
     */
    private final Vector<ConnectionEventListener> listeners = new Vector<ConnectionEventListener>();
    private Connection physicalConnection;
    private Connection logicalConnection;

    ConfluencePooledConnection(final Connection physical) throws SQLException {
        physicalConnection = physical;
        logicalConnection = null;
    }

    @Override
    public Connection getConnection() throws SQLException {
        // A null physical connection fires the error event and is not wrapped.
        if (physicalConnection == null) {
            final Exception error = new Exception("Invalid physical connection.");
            fireConnectionEvent(2, error);
            throw DriverExceptions.toSQLException(error);
        }

        // The wrapper is created once and reused, so repeated calls return the same object until
        // close sets it back to null.
        if (logicalConnection == null) {
            logicalConnection = new LogicalConnection(physicalConnection, this);
        }

        return logicalConnection;
    }

    @Override
    public void addConnectionEventListener(final ConnectionEventListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    @Override
    public void close() throws SQLException {
        synchronized (this) {
            // The logical wrapper is closed first, while the connection it wraps is still open.
            if (null != logicalConnection) {
                logicalConnection.close();
                logicalConnection = null;
            }

            if (null != physicalConnection) {
                physicalConnection.close();
                physicalConnection = null;
            }
        }

        // Listeners are cleared after both connections are closed, so none of them receives later
        // events from this object.
        synchronized (listeners) {
            listeners.clear();
        }
    }

    @Override
    public void removeConnectionEventListener(final ConnectionEventListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

	@Override
	public void addStatementEventListener(final StatementEventListener listener) {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	@Override
	public void removeStatementEventListener(final StatementEventListener listener) {
		throw new UnsupportedOperationException("Not supported yet.");
	}

    // eventType: 1 = connection closed, 2 = connection error occurred
    public void fireConnectionEvent(final int eventType, final Exception exception) {
        synchronized (listeners) {
            for (int i = 0; i < listeners.size(); i++) {
                final ConnectionEventListener listener = listeners.elementAt(i);
                if (listener != null) {
                    // A new event is built for each listener, and each one carries the exception
                    // converted to SQLException.
                    final ConnectionEvent event = new ConnectionEvent(this, DriverExceptions.toSQLException(exception));

                    // Any eventType other than 1 or 2 matches neither case, so no listener is
                    // called.
                    switch (eventType) {
                        case 1:
                            listener.connectionClosed(event);
                            break;
                        case 2:
                            listener.connectionErrorOccurred(event);
                            break;
                    }
                }
            }
        }
    }
}
