/*
 * Keeps a list of Connection objects for each ConnectionKey, sorted in their natural order and
 * guarded by one read-write lock, so lookups can run together while adds and removes run alone.
 * addConnection creates a key's list on first use. removeConnection drops the key once its list is
 * empty. Readers get copies of the keys or lists, or the first connection that passes the
 * availability and type filter.
 */
package app.net;

import app.net.conn.ConnTypeFlags;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class ConnectionPool {
    public final Map<ConnectionKey, List<Connection>> connections = new HashMap<>();
    public final ReentrantReadWriteLock rwLock = new ReentrantReadWriteLock();
    public final ReentrantReadWriteLock.ReadLock readLock = rwLock.readLock();
    public final ReentrantReadWriteLock.WriteLock writeLock = rwLock.writeLock();


    public ConnectionPool() {
    }

    public void addConnection(ConnectionKey key, Connection connection) {
        // A null key, a key with a null host, or a null connection is ignored without error.
        if (key != null && key.getHost() != null && connection != null) {
            writeLock.lock();

            try {
                List<Connection> list = this.connections.get(key);
                if (list == null) {
                    list = new ArrayList();
                    this.connections.put(key, list);
                }

                // A connection already in the list (by equals) is not added twice, and the list is
                // not re-sorted.
                if (list.indexOf(connection) != -1) {
                    return;
                }
                list.add(connection);
                // Re-sorting after each add keeps the order that getAvailableConnection scans in.
                Collections.sort(list);
            } finally {
                this.writeLock.unlock();
            }

        }
    }

    public boolean containsConnection(ConnectionKey key, Connection conn) {
        this.readLock.lock();
        boolean contains;
        try {
            List<Connection> connList = this.connections.get(key);
            if (connList != null) {
                contains = connList.indexOf(conn) != -1;
                return contains;
            }

            contains = false;
        } finally {
            this.readLock.unlock();
        }

        return contains;
    }

    public List<ConnectionKey> getKeys() {
        List<ConnectionKey> result = Collections.emptyList();

        this.readLock.lock();

        try {
            if (this.connections.isEmpty()) {
                return result;
            } else {
                // Returns a copy of the key set, so the caller can iterate it after the lock is
                // released; an empty pool gives the shared immutable empty list.
                result = new ArrayList(this.connections.keySet());
                return result;
            }
        } finally {
            this.readLock.unlock();
        }
    }


    /**
     * Get an available connection from the ConnectionPool
     *
     * @return null if no available connection can be found.
     */
    public Connection getAvailableConnection(ConnectionKey connectionKey, int strategy) {
        this.readLock.lock();

        Connection result;
        try {
            List<Connection> connectList = this.connections.get(connectionKey);
            Connection conn;
            if (connectList != null && !connectList.isEmpty()) {
                Iterator<Connection> iterator = connectList.iterator();

                // Scans in sorted order and stops at the first non-null, available connection
                // whose type equals strategy; ConnTypeFlags.ANY skips the type check. Example:
                // given [A unavailable, B available but of another type, C available and
                // matching], C is returned; if nothing matches, the result is null.
                do {
                    if (!iterator.hasNext()) {
                        conn = null;
                        return conn;
                    }

                    conn = iterator.next();
                } while (conn == null || !conn.isAvailable() || strategy != ConnTypeFlags.ANY && conn.mConnType.getType() != strategy);

                return conn;
            }

            result = null;
        } finally {
            this.readLock.unlock();
        }

        return result;
    }

    public List<Connection> getConnections(ConnectionKey connectionKey) {
        this.readLock.lock();
        try {
            // Returns a copy, so later changes to the pool don't reach the caller's list; an
            // unknown key gives an immutable empty list.
            return this.connections.get(connectionKey) != null ? new ArrayList(this.connections.get(connectionKey)) : Collections.emptyList();
        } finally {
            this.readLock.unlock();
        }
    }

    public void removeConnection(ConnectionKey connectionKey, Connection connection) {
        this.writeLock.lock();

        try {
            List<Connection> connList = this.connections.get(connectionKey);
            // connectionKey没有对应的connectionList，做下处理
            if (connList == null) {
                return;
            }
            // Removes only the first element equal to connection and does nothing if it is absent.
            connList.remove(connection);

            // connectionList为空，从列表中移除。
            if (connList.size() == 0) {
                this.connections.remove(connectionKey);
            }
        } finally {
            this.writeLock.unlock();
        }
    }
}
