package valdetor.sql;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

import valdetor.util.Debug;

/**
 * Wraps a connection so that stale or closed connections are replaced by reconnecting with the
 * stored login details. The commit-suppression logic comes from ConnectionCommitLimiter.
 */
public class ConnectionAutoReconnect extends ConnectionCommitLimiter
{
    /**
     * Retry count and wait are in attempts and milliseconds. With the defaults, a dead server
     * costs up to about 10 x 1000 ms before reconnect gives up.
     */
    int RETRY_TIMES = 10;
    int RETRY_WAIT = 1000;
    /**
     * The test query runs only when more than this many milliseconds have passed since the last
     * check.
     */
    int PING_EVERY = 10000;

    String strDBKind;
    String strDBServer;
    String strDBPort;
    String strDBUser;
    String strDBPass;
    RawConnect_options opts;
    long nLast = -1;
    /**
     * This is replaced by whatever the constructor receives, including null.
     */
    String strTestQuery = "SELECT Version FROM CHSC_SOFTWARE";
    ArrayList<ConnectionListener> vListeners = new ArrayList<ConnectionListener>();
    
    boolean bAutoReconnect = true;
    /**
     * The first call to testAndReconnect only starts the clock, so a fresh connection is never
     * pinged right away.
     */
    boolean bFirst = true;

    //--------------------------------------------------------------------------------

    /**
     * Set retry times for connecting to server
     */
    public void setRetryTimes(int n)
    {
        RETRY_TIMES = n;
    }
    /**
     * Set retry wait for re-trying server connection.
     */
    public void setRetryWait(int n)
    {
        RETRY_WAIT = n;
    }
    
    //================================================================================

    void fireListeners(int nAction)
    {
        for ( ConnectionListener l: vListeners )
        {
            l.action(nAction, this);
        }
    }

    //--------------------------------------------------------------------------------


    public ConnectionAutoReconnect
    (
    String strDBKind,
    String strDBServer,
    String strDBPort,
    String strDBUser,
    String strDBPass,
    String strTestQuery,
    RawConnect_options opts
    )
    throws Exception
    {
        // If the first connect fails, it throws out of the constructor and no fields are stored.
        conn = RawConnect.getInstance().tryConnect(strDBKind, strDBServer, strDBPort, strDBUser, strDBPass, opts);
        this.strDBKind = strDBKind;
        this.strDBServer = strDBServer;
        this.strDBPort = strDBPort;
        this.strDBUser = strDBUser;
        this.strDBPass = strDBPass;
        this.opts = opts;
        this.strTestQuery = strTestQuery;
    }

    @Override
    public Statement createStatement() throws SQLException
    {
        // The ping runs only when bCommit is false, meaning no action since the last commit.
        // During a batch of work the connection is not re-tested.
        if ( !bCommit ) testAndReconnect();
        Statement stmt = null;
        try
        {
            stmt = super.createStatement();
        }
        catch( java.sql.SQLException ex )
        {
            
            // Closed connections are recognised only by message text. Any other SQLException is
            // rethrown unchanged.
            String str = ex.toString().toUpperCase();
            if ( str.contains("CONNECTION IS ALREADY CLOSED") || str.contains("THE CONNECTION IS CLOSED") )
            {
                reconnect();
                // After reconnect, this goes through ConnectionCommitLimiter.createStatement on
                // the new conn, which sets bCommit.
                stmt = super.createStatement();
            }
            else throw ex;
        }
        return stmt;
    }

    /**
     * Close connection.
     */
    public void close() throws java.sql.SQLException
    {
        try
        {
            // bCommit is set before closing, so a later commit still reaches conn.commit.
            bCommit = true;
            conn.close();
        }
        catch( SQLException e ){}
    }

    /**
     * Set the test query to use for detecting stale COnnection.  This query
     * must successfully execute on a good connection.
     */
    public void setTestQuery(String str)
    {
        strTestQuery = str;
    }

    /**
     * Periodically test this connection against a DB Query that is found to work.
     * If it fails, try to map a new Connection.  This ensures the server is in a
     * good state before use.
     */
    void testAndReconnect() throws java.sql.SQLException
    {
        // On the first call only the timestamp is recorded, and no query runs.
        if ( bFirst )
        {
            bFirst = false;
            nLast  = System.currentTimeMillis();
        }
        else if ( bAutoReconnect )
        {
            try
            {
                long nThis  = System.currentTimeMillis();
                // The ping is skipped when the last check was recent. For example, calls at 0,
                // 4000 and 12000 ms ping only at 12000.
                if ( nThis - nLast > PING_EVERY)
                {
                    try( Statement stmt = conn.createStatement();
                        ResultSet res = stmt.executeQuery( strTestQuery ); )
                    {
                        if ( res.next() ) {
                            // The value is read only to force a round trip, and the result is
                            // discarded.
                            res.getString(1);
                        }
                    }
                }
                // nLast advances even when no ping ran, so the interval is measured from the
                // previous call rather than from the previous ping.
                nLast = nThis;
            }
            catch( SQLException ex )
            {
                Debug.getInstance().log( "RECOVERING FROM: " + ex.toString() );
                String str = ex.toString();
                // This is a message-text heuristic: "Table" appearing before "not found" is
                // treated as the test query itself being wrong. In that case auto reconnect is
                // turned off for good instead of looping on reconnects.
                if ( str.indexOf("Table") >= 0 && str.indexOf("Table") < str.indexOf("not found") )
                {
                    bAutoReconnect = false;
                    Debug.getInstance().log( "WARNING: AUTO RECONNECT DISABLED. TEST QUERY FAILS ON GOOD CONNECTION." );
                }
                else reconnect();
            }
        }
    }

    /**
     * Map a new Connection to replace the previous one.
     */
    void reconnect() throws SQLException
    {
        // This blocks for up to RETRY_TIMES attempts. The old conn is closed once a new one is
        // made, and kept, not closed, when all attempts fail.
        Connection connNew = getConnectionRetry();
        if ( connNew != null )
        {
            try
            {
                conn.close();
            }
            catch( SQLException e ){}
            conn = connNew;
        }
        else throw new SQLException( "Error re-connecting to server.  Network or server is down." );
    }

    /**
     * Add a callback for events triggered by error conditions.
     */
    public void addConnectionListener( ConnectionListener l )
    {
        vListeners.add( l );
    }
    /**
     * Remove a callback for events triggered by error conditions.
     */
    public void removeConnectionListener( ConnectionListener l )
    {
        vListeners.remove( l );
    }
    

    /**
     * This shares the given list by reference, so later add and remove calls affect both owners.
     */
    void setListeners( ArrayList<ConnectionListener> vListeners )
    {
        this.vListeners = vListeners;
    }

    // BEGIN: TRY TO GET CONNECTION UNTIL ALLOWED WITHOUT THROWING
    //--------------------------------------------------------------------------------

    /**
     * Try everything we know to get a connection to the server.
     */
    Connection getConnectionRetry()
    {
        Connection connNew = null;
        // Listeners see STARTED, then exactly one of FAILED or SUCCESS, all on the calling thread.
        fireListeners( ConnectionListener.RECONNECT_STARTED );
        for( int nIndex = 0; nIndex < RETRY_TIMES; nIndex++ )
        {
            try
            {
                Debug.getInstance().log( "RawConnect.tryLastLogin() RETRY: " + (nIndex+1) );
                connNew = RawConnect.getInstance().tryConnect
                (strDBKind, strDBServer, strDBPort, strDBUser, strDBPass, opts);
                // A null result without an exception retries immediately, with no sleep.
                if ( connNew != null ) break;
            }
            catch ( Exception ex )
            {
                Debug.getInstance().log( ex );
                try
                {
                    Thread.sleep( RETRY_WAIT );
                }
                catch( Exception ex2 ) {  Debug.getInstance().log( ex2 ); }
            }
        }
        
        if ( connNew == null )
        {
            fireListeners( ConnectionListener.RECONNECT_FAILED );
        }
        else
        {
            fireListeners( ConnectionListener.RECONNECT_SUCCESS );
        }

        return connNew;
    }

    // END:   TRY TO GET CONNECTION UNTIL ALLOWED WITHOUT THROWING
    // BEGIN: OVERRIDE METHODS TO DETECT ERRORS AND RESTORE CONNECTION
    //--------------------------------------------------------------------------------
    
    public void commit() throws java.sql.SQLException
    {
        // This overrides the parent: the flag is cleared before committing. A failed commit caused
        // by a closed connection reconnects; every failed commit is thrown on to the caller, since
        // its work was not committed.
        if ( bCommit )
        {
            bCommit = false;
            try
            {
                conn.commit();
            }
            catch( SQLException ex )
            {
                if ( ex.toString().toUpperCase().contains("CLOSED") )
                {
                    reconnect();
                }
                throw ex;
            }
        }
    }

    public void rollback() throws java.sql.SQLException
    {
        // bCommit is set before the rollback, so it stays true even if rollback throws.
        bCommit = true;
        conn.rollback();
    }

    // END:   OVERRIDE METHODS TO DETECT ERRORS AND RESTORE CONNECTION
}
