/*
 * A synchronized pool that keeps connections in two lists, available and in use.
 * getConnectionNoWait reuses the most recently freed connection or opens a new one below the
 * maximum, and returns null otherwise without waiting. newConnection wraps each raw connection in
 * an auto-reconnect layer and then a debug layer, as the flags ask. freeConnection commits the
 * connection and puts it back, or closes it and drops it when the commit fails. Because both
 * public methods lock the pool, a slow connect inside getConnectionNoWait blocks frees from other
 * threads.
 */
package valdetor.sql.raw;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.LinkedList;
import java.util.Vector;

import valdetor.sql.RawConnect_options;
import valdetor.util.Debug;

//----------------------------------------------------------------------------
//
//  Connection pool manager
//
//----------------------------------------------------------------------------
public class ConnectionPool {

    // connection settings
    String strDBKind;
    String strDBServer;
    String strDBPort;
    String strDBUser;
    String strDBPass;
    boolean bFirst = true;

    RawConnect_options options = null;

    public String getServerString()
    {
        // The password is never included; only a placeholder follows its label.
        return "K: " + strDBKind + "  S: " + strDBServer + "  P: " + strDBPort + "  U: " + strDBUser + "  P: ...";
    }

    // public connection pool settings
    boolean bDebug = false;
    boolean bDebugSpeedOnly = false;
    boolean bDBCache = false;
    boolean bAutoReconnect = false;
    int nMinConnections = 1;
    int nMaxConnections = 1;

    public void setDebug(boolean b)
    {
        bDebug = b;
    }

    public boolean isDebug()
    {
        return bDebug;
    }

    public void setDebugSpeedOnly(boolean b)
    {
        bDebugSpeedOnly = b;
    }

    public boolean isDebugSpeedOnly()
    {
        return bDebugSpeedOnly;
    }

    public void setDBCache(boolean b)
    {
        bDBCache = b;
    }

    public boolean isDBCache()
    {
        return bDBCache;
    }

    public void setAutoReconnect(boolean b)
    {
        bAutoReconnect = b;
    }

    public boolean isAutoReconnect()
    {
        return bAutoReconnect;
    }

    public void setMinConnections(int n)
    {
        // Values below 1 are ignored and the previous limit is kept.
        if (n >= 1)
        {
            nMinConnections = n;
        }
    }

    public int getMinConnections()
    {
        return nMinConnections;
    }

    public int getConnectionCount()
    {
        // The count covers every connection the pool still tracks. Connections closed by
        // freeConnection are no longer counted.
        return alAvailable.size() + alInUse.size();
    }

    public void setMaxConnections(int n)
    {
        if (n >= 1)
        {
            nMaxConnections = n;
        }
    }

    public int getMaxConnections()
    {
        return nMaxConnections;
    }

    // pooled connections and auto reconnect listeners
    LinkedList<Connection> alAvailable = new LinkedList<>();
    LinkedList<Connection> alInUse = new LinkedList<>();
    /**
     * This same Vector object is handed to every auto-reconnect wrapper, so listeners added later
     * also reach connections that were created earlier.
     */
    Vector<ConnectionListener> vListeners = new Vector<>();

    public void addConnectionListener(ConnectionListener l)
    {
        vListeners.add(l);
    }

    //------------------------------------------------------------------------

    public void removeConnectionListener(ConnectionListener l)
    {
        vListeners.remove(l);
    }

    //------------------------------------------------------------------------

    public ConnectionPool
    (
        String strDBKind,
        String strDBServer,
        String strDBPort,
        String strDBUser,
        String strDBPass,
        RawConnect_options options
    )
    {
        this.strDBKind = strDBKind;
        this.strDBServer = strDBServer;
        this.strDBPort = strDBPort;
        this.strDBUser = strDBUser;
        this.strDBPass = strDBPass;
        this.options = options;
    }

    //------------------------------------------------------------------------

    Connection newConnection() throws Exception
    {
        // The pool's options are used here, while reconnects made by ConnectionAutoReconnect call
        // tryConnect with null in their place.
        Connection conn = valdetor.sql.RawConnect.getInstance().tryConnect(strDBKind, strDBServer, strDBPort, strDBUser, strDBPass, options);

        // wrap the connection once it has been made
        if (conn != null)
        {
            if (bFirst)
            {
                bFirst = false;
            }

            // auto reconnect feature
            if (bAutoReconnect)
            {
                ConnectionAutoReconnect connA = new ConnectionAutoReconnect(conn, strDBKind, strDBServer, strDBPort, strDBUser, strDBPass);
                connA.setListeners(vListeners);

                conn = connA;
            }

            // debugging / speed testing
            if (bDebug || bDebugSpeedOnly)
            {
                // The debug wrapper goes outermost, so it sees each call before the auto-reconnect
                // layer handles it.
                conn = new valdetor.sql.debug.Connection(conn, bDebugSpeedOnly);
            }
        }

        // This may be null when tryConnect returns null. Callers below do not count a null result
        // against the limit.
        return conn;
    }

    //------------------------------------------------------------------------

    public synchronized Connection getConnectionNoWait() throws Exception
    {
        Connection conn = null;

        // first see if we can return an existing connection
        if (alAvailable.size() > 0)
        {
            // Taking from the end while freeConnection appends to the end makes reuse last-in,
            // first-out. If A then B are freed, B is handed out next.
            conn = alAvailable.removeLast();
            alInUse.add(conn);
        }
        else
        {
            // otherwise build a new one if still under the limit
            int nCount = (alAvailable.size() + alInUse.size());
            // For example, with a maximum of 3 and 2 connections in use and none available, a
            // third is opened. With 3 in use, null is returned.
            if (nCount < nMaxConnections)
            {
                conn = newConnection();
                if (conn != null)
                {
                    alInUse.add(conn);
                }
            }
        }

        // else can't get a new one, then return null
        return conn;
    }

    //------------------------------------------------------------------------

    public synchronized void freeConnection(Connection conn) throws Exception
    {
        if (alInUse.contains(conn))
        {
            // for now we must perform a commit when we free a connection
            // this may not always be valid
            alInUse.remove(conn);
            try
            {
                // With auto reconnect on, this goes through ConnectionCommitLimiter and reaches
                // the server only if the connection was used since its last commit.
                conn.commit();
            }
            catch (SQLException ex)
            {
                // A connection whose commit fails leaves the pool closed, and the caller is told.
                conn.close();
                // The connection has already left alInUse and is not added to alAvailable, so the
                // count drops by one and a later request may open a replacement.
                throw ex;
            }
            alAvailable.add(conn);
        }
        else
        {
            // Freeing a connection twice, or one the pool never handed out, only logs this and
            // throws nothing.
            Debug.getInstance().log("Error: attempt to free a connection that is not in use (ConnectionPool).");
        }
    }
}
