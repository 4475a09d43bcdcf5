package valdetor.sql.raw;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

import valdetor.sql.Quote;
import valdetor.util.Debug;

//----------------------------------------------------------------------------
//
//  Basic detection and re-connection code.  Not 100% effective.
//
//  It only detects that the connection has been broken (or the server
//  shut down) when it is used: before a statement is created the
//  connection is pinged with a time query, at most once every
//  PING_EVERY milliseconds, and a failure triggers a re-connection.
//
//  It knows nothing about open cursors, positions in a recordset or
//  temp tables, so it cannot restore such state after re-connecting.
//  Your code needs to be written accordingly.
//
//----------------------------------------------------------------------------
public class ConnectionAutoReconnect extends ConnectionCommitLimiter
{

    /**
     * Built lazily on the first ping from the current connection and kept after a reconnect.
     */
    Quote q;

    /**
     * Attempts per reconnect, and the pause in ms after each failed attempt. Zero attempts means
     * every reconnect fails at once.
     */
    int RETRY_TIMES = 10;
    int RETRY_WAIT = 1000;
    /**
     * Minimum ms between pings. A ping only runs once more than this has passed since the last
     * use.
     */
    int PING_EVERY = 10000;

    String strDBKind;
    String strDBServer;
    String strDBPort;
    String strDBUser;
    String strDBPass;
    /**
     * Time of the last statement creation or ping. Set on the first call, so the first call never
     * pings.
     */
    long nLast = -1;

    /**
     * The pool replaces this with its own shared vector, so listeners added to the pool reach
     * every wrapped connection.
     */
    Vector<ConnectionListener> vListeners = new Vector<>();

    boolean bAutoReconnect = true;
    /**
     * Only the first statement skips the ping. bAutoReconnect goes false for good once the test
     * query is found unusable.
     */
    boolean bFirst = true;

    public void setRetryTimes(int n)
    {
        RETRY_TIMES = n;
    }

    public void setRetryWait(int n)
    {
        RETRY_WAIT = n;
    }

    /**
     * Runs on the reconnecting thread. A listener that throws aborts the reconnect.
     */
    void fireListeners(int nAction)
    {
        for (ConnectionListener l : vListeners)
        {
            l.action(nAction, this);
        }
    }

    //------------------------------------------------------------------------

    public ConnectionAutoReconnect(
        String strDBKind,
        String strDBServer,
        String strDBPort,
        String strDBUser,
        String strDBPass
    )
        throws Exception
    {
        // The superclass no-argument constructor leaves conn unset, so it is assigned here. If
        // tryConnect throws, the object is never built.
        conn = RawConnect.getInstance().tryConnect(strDBKind, strDBServer, strDBPort, strDBUser, strDBPass, null);
        this.strDBKind = strDBKind;
        this.strDBServer = strDBServer;
        this.strDBPort = strDBPort;
        this.strDBUser = strDBUser;
        this.strDBPass = strDBPass;
    }

    //------------------------------------------------------------------------

    public ConnectionAutoReconnect(
        Connection conn,
        String strDBKind,
        String strDBServer,
        String strDBPort,
        String strDBUser,
        String strDBPass
    )
    {
        super(conn);
        this.strDBKind = strDBKind;
        this.strDBServer = strDBServer;
        this.strDBPort = strDBPort;
        this.strDBUser = strDBUser;
        this.strDBPass = strDBPass;
    }

    //------------------------------------------------------------------------

    @Override
    public Statement createStatement() throws SQLException
    {
        // bCommit true means the connection was used since the last commit or rollback. In that
        // case no ping is done, because a reconnect would silently drop the open transaction.
        if (!bCommit)
        {
            testAndReconnect();
        }
        Statement stmt = null;
        try
        {
            stmt = super.createStatement();
        }
        catch (SQLException ex)
        {
            String message = ex.toString().toUpperCase();
            if
            (
                message.contains("CONNECTION IS ALREADY CLOSED") ||
                message.contains("THE CONNECTION IS CLOSED")
            )
            {
                // After a reconnect the statement is made again on the new connection.
                reconnect();
                stmt = super.createStatement();
            }
            else
            {
                throw ex;
            }
        }
        return stmt;
    }

    //------------------------------------------------------------------------

    // pings the server with a time query (at most every PING_EVERY ms)
    // and reconnects if the query fails

    void testAndReconnect() throws SQLException
    {
        if (bFirst)
        {
            bFirst = false;
            nLast = System.currentTimeMillis();
        }
        else if (bAutoReconnect)
        {
            try
            {
                long nThis = System.currentTimeMillis();
                // Example: with PING_EVERY 10000, calls at 0, 5000 and 12000 ms ping only at 12000
                // if each call refreshed nLast.
                if ((nThis - nLast) > PING_EVERY)
                {
                    // Closing the statement also closes its result set, on error too.
                    try (Statement stmt = conn.createStatement())
                    {
                        if (q == null)
                        {
                            q = Quote.getInstance(conn);
                        }
                        ResultSet res = stmt.executeQuery(q.getTimeQuery());
                        if(res.next())
                        {
                            res.getString(1);
                        }
                        res.close();
                    }
                }
                // nLast is refreshed on every successful call, even without a ping, so the ping
                // runs only after PING_EVERY ms of inactivity.
                nLast = nThis;
            }
            catch(SQLException ex)
            {
                Debug.getInstance().log(ex);

                // a "table not found" error means the test query itself is
                // unusable on a good connection, so stop pinging

                String message = ex.toString();
                // This matches when "Table" occurs before "not found".
                if (message.indexOf("Table") >= 0 && message.indexOf("Table") < message.indexOf("not found"))
                {
                    bAutoReconnect = false;
                    Debug.getInstance().log("WARNING: AUTO RECONNECT DISABLED. TEST QUERY FAILS ON GOOD CONNECTION.");
                }
                else
                {
                    reconnect();
                }
            }
        }
    }

    //------------------------------------------------------------------------

    void reconnect() throws SQLException
    {
        // On success the old connection is closed and conn is swapped. Any statements, cursors or
        // temp tables from it are lost.
        Connection connNew = getConnectionRetry();
        if (connNew != null)
        {
            try
            {
                conn.close();
            }
            catch(SQLException ex)
            {
                Debug.getInstance().log(ex);
            }
            conn = connNew;
        }
        else
        {
            throw new SQLException("Error re-connecting to server.  Network or server is down.");
        }
    }

    //------------------------------------------------------------------------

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

    void setListeners(Vector<ConnectionListener> vListeners)
    {
        this.vListeners = vListeners;
    }

    //------------------------------------------------------------------------

    Connection getConnectionRetry()
    {
        Connection connNew = null;
        // Listeners see STARTED, then exactly one of FAILED or SUCCESS.
        fireListeners(ConnectionListener.RECONNECT_STARTED);
        for (int nIndex = 0; nIndex < RETRY_TIMES; nIndex++)
        {
            try
            {
                Debug.getInstance().log("RawConnect.tryLastLogin() RETRY: " + (nIndex + 1));
                connNew = valdetor.sql.RawConnect.getInstance().tryConnect(strDBKind, strDBServer, strDBPort, strDBUser, strDBPass, null);
                // A null result without an exception retries immediately, with no sleep.
                if (connNew != null)
                {
                    break;
                }
            }
            catch(Exception ex)
            {
                Debug.getInstance().log(ex);
                try
                {
                    // The sleep also follows the final failed attempt, so a full failure takes
                    // about RETRY_TIMES * RETRY_WAIT ms plus the connect time.
                    Thread.sleep(RETRY_WAIT);
                }
                catch(Exception sleepEx)
                {
                    Debug.getInstance().log(sleepEx);
                }
            }
        }
        if (connNew == null)
        {
            fireListeners(ConnectionListener.RECONNECT_FAILED);
        }
        else
        {
            fireListeners(ConnectionListener.RECONNECT_SUCCESS);
        }
        return connNew;
    }

    //------------------------------------------------------------------------

    @Override
    public void commit() throws SQLException
    {
        if (bCommit)
        {
            // The flag is cleared before the commit. On failure the next createStatement pings
            // again.
            bCommit = false;
            try
            {
                conn.commit();
            }
            catch(SQLException ex)
            {
                // A closed connection is reconnected. Either way the work was not committed, so
                // the caller is told.
                if (ex.toString().toUpperCase().contains("CLOSED"))
                {
                    reconnect();
                }
                throw ex;
            }
        }
    }

    //------------------------------------------------------------------------

    @Override
    public void rollback() throws SQLException
    {
        // Here the flag is set before the delegate call. The superclass sets it afterwards, so
        // there a failed rollback leaves it unchanged.
        bCommit = true;
        conn.rollback();
    }
}
