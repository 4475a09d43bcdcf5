/*
 * Keeps a bounded pool of JDBC connections split between an available list and an in-use list.
 * Callers take a connection with getConnectionNoWait or getConnectionWait, which reuse the front
 * of the available list or open a new one through newConnection while the total is below the
 * maximum. Callers give it back with freeConnection, which commits it, appends it to the available
 * list and wakes one waiting caller. The debug, cache, commit-limit and auto-reconnect settings
 * are read only when newConnection opens a connection, so they affect connections opened
 * afterwards. When a test query is set, stale connections are checked with it on reuse and by an
 * optional background checker thread, and failing ones are closed and dropped. List changes happen
 * in synchronized methods; closing stale in-use connections runs on a separate thread.
 */
package valdetor.sql;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.LinkedList;

import valdetor.util.Debug;
import valdetor.util.NString;

/** <h3>Connection Pool</h3>

    <pre>
    ConnectionPool dbPool = new ConnectionPool(
                                 strDBKind, strDBServer, strDBPort,
                                 strDBUser, strDBPass, options);

    dbPool.startConnectionChecker();

    Connection dbConn = dbPool.getConnectionWait();

    PreparedStatement ps = dbConn.prepareStatement(...);
    .
    .
    .
    dbConn.commit();
    dbPool.freeConnection(dbConn);

    dbPool.stopConnectionChecker();
    dbConn = null;
    </pre>
**/

public class ConnectionPool {

    /**
     * Builds a display string of the settings; the password is shown as dots and never included.
     */
    public String getServerString() {
        return "K: " + strDBKind +
               "  S: " + strDBServer +
               "  P: " + strDBPort +
               "  U: " + strDBUser +
               "  P: ...";
    }

    boolean bFirst = true;
    /**
     * Passed unchanged to every raw connect and auto-reconnect connection this pool opens.
     */
    RawConnect_options options = null;
    /**
     * When true, a request without its own activity text records the caller's stack trace as the
     * connection's activity.
     */
    boolean bLogStack = false;
    boolean bDebug = false;
    /**
     * Speed-only debug still wraps new connections in the debug connection, but suppresses the
     * pool's own per-request and per-free log lines.
     */
    boolean bDebugSpeedOnly = false;
    boolean bDBCache = false;
    /**
     * Holds the test query; isAutoReconnect is true only when NString.blank rejects it. It is used
     * to test stale connections on reuse and by the background checker.
     */
    String strTestQuery = null;
    boolean bLimitCommits = false;

    public void setDebug(boolean b) {
        bDebug = b;
    }

    public boolean isDebug() {
        return bDebug;
    }

    public void setLimitCommits(boolean b) {
        bLimitCommits = b;
    }

    public boolean isLimitCommits() {
        return bLimitCommits;
    }

    public void setDebugSpeedOnly(boolean b) {
        bDebugSpeedOnly = b;
    }

    public boolean isDebugSpeedOnly() {
        return bDebugSpeedOnly;
    }

    public void setDBCache(boolean b) {
        bDBCache = b;
    }

    public boolean isDBCache() {
        return bDBCache;
    }

    public void setAutoReconnect(String strTestQuery) {
        this.strTestQuery = strTestQuery;
    }

    public boolean isAutoReconnect() {
        return !NString.blank(strTestQuery);
    }

    int nMinConnections = 1;
    /**
     * Values below 1 are ignored and the previous setting is kept.
     */
    public void setMinConnections(int n) {
        if (n >= 1) nMinConnections = n;
    }

    public int getMinConnections() {
        return nMinConnections;
    }


    /**
     * Checked by getConnectionNoWait before opening a new connection; with the default of 1, a
     * second concurrent caller gets null or has to wait.
     */
    int nMaxConnections = 1;
    public synchronized int getInUse()            {
        return alInUse.size();
    }

    public synchronized int getAvailable()        {
        return alAvailable.size();
    }


    /**
     * Counts both lists; dropped connections are in neither, so they no longer count toward the
     * maximum.
     */
    public synchronized int getConnectionCount()  {
        return alAvailable.size() + alInUse.size();
    }

    /**
     * Values below 1 are ignored. Lowering the limit closes nothing already open; it only stops
     * new connections from being opened while the count is at or above it.
     */
    public void setMaxConnections(int n) {
        if (n >= 1) nMaxConnections = n;
    }

    public int getMaxConnections() {
        return nMaxConnections;
    }


    public void addConnectionListener(ConnectionListener l) {
        // Listeners only matter with auto reconnect; newConnection passes this list to each
        // ConnectionAutoReconnect it creates.
        vListeners.add(l);
    }

    public void removeConnectionListener(ConnectionListener l) {
        vListeners.remove(l);
    }


    String      strDBKind;
    String      strDBServer;
    String      strDBPort;
    String      strDBUser;
    String      strDBPass;

    public ConnectionPool(
        String      strDBKind,
        String      strDBServer,
        String      strDBPort,
        String      strDBUser,
        String      strDBPass,
        RawConnect_options options) {
        this.strDBKind = strDBKind;
        this.strDBServer = strDBServer;
        this.strDBPort = strDBPort;
        this.strDBUser = strDBUser;
        this.strDBPass = strDBPass;
        this.options = options;
    }

    /**
     * Connections are taken from the front and freed ones are added at the back, so idle
     * connections are reused in first-in, first-out order.
     */
    LinkedList<ConnectionData> alAvailable = new LinkedList<ConnectionData>();
    /**
     * Connections handed out and not yet freed; freeConnection finds them here by identity.
     */
    LinkedList<ConnectionData> alInUse     = new LinkedList<ConnectionData>();

    ArrayList<ConnectionListener> vListeners  = new ArrayList<ConnectionListener>();


    ////////////////////////////////////////////////////////

    double dConcurrency = 0.0;
    /**
     * Highest smoothed concurrency logged so far; a new log line is written only when the average
     * rises above it.
     */
    double dLastPeakConcurrency = 0.0;

    /**
     * Number of waits of up to 15 seconds that getConnectionWait allows before it gives up and
     * returns null.
     */
    int nWarnAfterQueueLength = 4;

    /**
     * Zero or a negative value makes getConnectionWait give up after its first failed pass without
     * waiting, since nTry 1 already exceeds it.
     */
    public void setWarnAfterQueueMoreThan(int n) {
        nWarnAfterQueueLength = n;
    }

    /**
     * Wrappers are layered in a fixed order: auto reconnect innermost, then commit limiter, then
     * debug, then cache outermost. Returns null when the raw connect returns null.
     */
    ConnectionData newConnection() throws Exception {
        ConnectionData cd = null;
        Connection conn;
        if (isAutoReconnect()) {
            // The pool's listener list is shared, so listeners added later reach this connection.
            ConnectionAutoReconnect connA = new ConnectionAutoReconnect(
                strDBKind, strDBServer, strDBPort, strDBUser, strDBPass, strTestQuery, options);
            connA.setListeners(vListeners);
            conn = connA;
        } else {
            conn = RawConnect.getInstance().tryConnect (
                strDBKind,
                strDBServer,
                strDBPort,
                strDBUser,
                strDBPass,
                options);
        }
        if (conn != null) {
            if (bLimitCommits) {
                conn = new ConnectionCommitLimiter(conn);
            }
            if (bDebug || bDebugSpeedOnly) {
                conn = new valdetor.sql.debug.Connection(conn, bDebugSpeedOnly) ;
                Debug.getInstance().log("ConnectionPool: new connection");
            }
            if (bDBCache) {
                // The cache key leaves out the password, so connections with the same kind,
                // server, port and user get the same key.
                String strKey = strDBKind + ":" +
                                strDBServer + ":" +
                                strDBPort + ":" +
                                strDBUser;
                conn = new valdetor.jltc.Connection(strKey, conn);
            }
            cd = new ConnectionData(conn);
            cd.setActivity("unused connection");
        }
        return cd;
    }

    ////////////////////////////////////////////////////////

    /**
     * Waits until a connection is available. After the queue limit is
     * exceeded it logs the pool and a thread dump and returns null.
     */
    public synchronized Connection getConnectionWait()
                     throws Exception {
        // With stack logging on, an exception is thrown and caught only to capture the caller's
        // stack as text; that text becomes the activity shown by log().
        String str = "User code ...";
        if (bLogStack) {
            try {
                throw new Exception("User Code ...");
            } catch (Exception ex) {
                str = Debug.getInstance().getStackTrace(ex);
            }
        } else {
            str = "User code ...";
        }
        return getConnectionWait(str);
    }


    /**
     * Waits until a connection is available. After the queue limit is
     * exceeded it logs the pool and a thread dump and returns null.
     */
    public synchronized Connection getConnectionWait(String strActivity)
                     throws Exception {
        Connection conn = null;

        int nTry = 0;
        // Each pass tries the pool, then drops stale in-use connections and tries again, because
        // dropping them can free a slot below the maximum.
        while (conn == null) {
            conn = getConnectionNoWait(strActivity);
            if (conn == null) {
                doRunningCleanup();
                conn = getConnectionNoWait(strActivity);
            }
            if (conn == null) {
                nTry++;
                if (nTry <= nWarnAfterQueueLength) {
                    // wait releases the pool's monitor so freeConnection can run, and its notify
                    // can wake this caller early; otherwise the pass repeats after 15 seconds.
                    // With the default limit of 4, a caller waits up to four times (about a
                    // minute) and gives up on the fifth failed pass.
                    wait(15000);
                } else {
                    Debug.getInstance().log("**** OUT OF CONNECTIONS - FREEZE/PAUSE ****************************************");
                    Debug.getInstance().log("*** ACTIVITY: " + strActivity);
                    Debug.getInstance().log("*** CONNECTION POOL: ");
                    this.log();
                    Debug.getInstance().log("*** THREAD DUMP: ");
                    Debug.getInstance().dumpAllStackTraces();
                    Debug.getInstance().log("**** RETURNING NULL ***********************************************************");
                    break;
                } 
            }
        }
        return conn;
    }

    public void setLogStackOnRequest(boolean b) {
        bLogStack = b;
    }

    public boolean getLogStackOnRequest() {
        return bLogStack;
    }

    /**
     * Like getConnectionWait() however it returns null if no connection is 
     * available.
     */
    public synchronized Connection getConnectionNoWait()
                     throws Exception {
        String str = "User code ...";
        if (bLogStack) {
            try {
                throw new Exception("User Code ...");
            } catch (Exception ex) {
                str = Debug.getInstance().getStackTrace(ex);
            }
        } else {
            str = "User code ...";
        }
        return getConnectionNoWait(str);
    }


    /**
     * Like getConnectionWait() however it returns null if no connection is 
     * available.
     */
    public synchronized Connection getConnectionNoWait(String strActivity)
                     throws Exception {
        Connection conn = null;

        // If there is an available connection, use it.
        if (!alAvailable.isEmpty()) {
            ConnectionData cd = alAvailable.removeFirst();
            conn = cd.getConnection();
            cd.setActivity(strActivity);
            cd.addUse();
            if (isAutoReconnect()) {
                // Only a connection that reports itself stale is tested before hand-out; other
                // connections are returned untested.
                if (cd.isStale()) {
                    try {
                        try (
                            Statement stmt = conn.createStatement ();
                            ResultSet rst = stmt.executeQuery(strTestQuery);
                        ) {
                            rst.next();
                        } 
                    } catch (Exception ex) {
                        // A connection failing its test is closed and left out of both lists, which
                        // frees a slot below the maximum so a new one is opened below.
                        closeDropped(conn);
                        conn = null;
                        cd = null;
                        Debug.getInstance().log(ex);
                        Debug.getInstance().log("ConnectionPool: Reconnecting ...");
                    }
                }
            }
            if (conn != null) {
                alInUse.add(cd);
            }

            // Measure and report !
                dConcurrency = (dConcurrency + alInUse.size()) / 2.0;
                // Each reuse moves dConcurrency halfway toward the current in-use count. For
                // example, from 1.0 with 3 in use it becomes (1.0+3)/2 = 2.0, which reaches the
                // 2.0 threshold and is logged if above the last peak. It is updated only when an
                // available connection is reused, not when a new one is opened.
                if (dConcurrency >= 2.0) {
                    if (dConcurrency > dLastPeakConcurrency) {
                        dLastPeakConcurrency = dConcurrency;
                        Debug.getInstance().log("ConnectionPool: InUse=" +
                                                getInUse() +
                                                " Available=" +
                                                getAvailable() +
                                                ", Concurrency:" + dConcurrency);
                    }
                }

            // Cleanup also runs on every reuse, so stale in-use connections are dropped even when
            // no caller waits.
            doRunningCleanup();
        }
        // Otherwise, create a new one if possible.
        if (conn == null) {
            // Counts both lists after any cleanup; a null from newConnection leaves the result
            // null without changing either list.
            int nCount = alAvailable.size() + alInUse.size();
            if (nCount < nMaxConnections) {
                ConnectionData cd = newConnection();
                if (cd != null) {
                    conn = cd.getConnection();
                    cd.setActivity(strActivity);
                    cd.addUse();
                    alInUse.add(cd);
                }
            }
        }
        if (bDebug && !bDebugSpeedOnly) {
            if (conn == null) {
                Debug.getInstance().log("ConnectionPool - NOT RETURNING CONNECTION");
            } else {
                Debug.getInstance().log("ConnectionPool - returning connection");
            }
        }
        return conn;
    }

    /**
     * Stale entries are collected first and removed afterwards, because removing from alInUse
     * while iterating it would throw ConcurrentModificationException. It takes no lock of its own;
     * within this class it is called from synchronized methods. A dropped connection is in neither
     * list, so a later freeConnection for it finds nothing and does nothing.
     */
    public void doRunningCleanup() {
        LinkedList<ConnectionData> alDrop = new LinkedList<>();
        for (ConnectionData cdInUse : alInUse) {
            if (cdInUse.isStale()) {
                alDrop.add(cdInUse);
            }
        }
        for (ConnectionData cdDrop : alDrop) {
            alInUse.remove(cdDrop);
        }
        if (!alDrop.isEmpty()) {
            // Closing happens on its own thread, so the close calls do not run on the caller's
            // thread while it holds the pool's monitor.
            Thread th = new Thread(
                            new RunningCleanup(alDrop),
                            "Stale connection dropper");
            th.start();
        }
    }


    /**
     * Closes each dropped connection in turn; a failure on one is logged and the remaining ones
     * are still closed.
     */
    public class RunningCleanup implements Runnable {

        LinkedList<ConnectionData> alDrop;

        public RunningCleanup(LinkedList<ConnectionData> alDrop) {
            this.alDrop = alDrop;
        }

        @Override
        public void run() {
            for (ConnectionData cd : alDrop) {
                try {
                    Debug.getInstance().log("***** DROPPING STALE CONNECTION: " +
                                       cd.getActivity());
                    cd.getConnection().close();
                } catch (Exception ex) {
                    Debug.getInstance().log("Error dropping stale connection: " +
                                       ex);
                }
            }
        }
    }


    // Connection checker operations

    boolean bRunConnectionChecker = false;

    Thread thConnectionChecker = null;

    /**
     * Starts a thread only when none exists or the previous one has ended; calling it while one
     * runs just sets the run flag again.
     */
    public synchronized void startConnectionChecker() {
        bRunConnectionChecker = true;
        if ((thConnectionChecker == null) || !thConnectionChecker.isAlive()) {
            thConnectionChecker = new Thread(
                                          new ConnectionCheckerThread(),
                                          "Connection Checker Thread");
            thConnectionChecker.start();
        }
    }

    public synchronized void stopConnectionChecker() {
        // Only clears the flag; the checker sees it after its current 60-second sleep and one more
        // test pass.
        bRunConnectionChecker = false;
    }


    class ConnectionCheckerThread implements Runnable {

        @Override
        public void run() {
            Debug.getInstance().log("Starting connection checker");
            while (bRunConnectionChecker) {
                try {
                    // An interrupt is only logged; the loop still runs a test pass and then checks
                    // the flag.
                    Thread.sleep(60000);
                } catch (InterruptedException ex) {
                    Debug.getInstance().log(ex);
                }
                testInactiveConnections();
            }
            Debug.getInstance().log("*** Stopping connection checker");
        }
    }


    /**
     * The count is read once. Each successful test moves the front connection to the back, so with
     * 3 available and no other activity, 3 calls test each of them once. The method is not
     * synchronized as a whole, so connections taken or freed between calls can change which ones
     * are tested.
     */
    public void testInactiveConnections() {
        int nCount = getAvailable();
        for (int n=0; n<nCount; n++) {
            test1InactiveConnection();
        }
    }

    /**
     * Connections that fail are removed from the pool and closed. Without a test query (auto
     * reconnect not set) nothing is tested.
     */
    synchronized void test1InactiveConnection() {
        // Take the first available connection; it goes back only if the test query succeeds.
        if (isAutoReconnect() && !alAvailable.isEmpty()) {
            ConnectionData cd = alAvailable.removeFirst();
            Connection conn = cd.getConnection();
            cd.setActivity("*** Testing Connection");
            cd.addUse();
            try {
                try (
                    Statement stmt = conn.createStatement();
                    ResultSet rst = stmt.executeQuery(strTestQuery);
                ) {
                    rst.next();
                }
                // The test is committed before the connection is appended to the back of the
                // available list; a failure in either the query or the commit drops it instead.
                conn.commit();
                alAvailable.add(cd);
            } catch (Exception ex) {
                Debug.getInstance().log(ex);
                Debug.getInstance().log("ConnectionPool: Removed stale connection");
                closeDropped(conn);
            }
        }
    }
////////////////////////////////////////////////////////////////////

    /**
     * This method commits and returns the Connection to the pool of Connections.
     * A connection whose commit fails is dropped from the pool and closed.
     */

    public synchronized void freeConnection(Connection conn) throws Exception {
        // The lookup is by identity among in-use entries. A connection not found there (not from
        // this pool, already freed, or dropped as stale) is not committed or returned, and no
        // waiter is notified.
        ConnectionData cd = null;
        for (ConnectionData cdT : alInUse) {
            if (cdT.getConnection() == conn) {
                cd = cdT;
                break;
            }
        }
        if (cd != null) {
            try {
                // If commit throws, the catch branch runs before the connection reaches the
                // available list, so it is not handed out again by reuse.
                conn.commit();
                alInUse.remove(cd);
                cd.setActivity("free connection");
                alAvailable.add(cd); 	// Do this after commit.
                if (bDebug && !bDebugSpeedOnly) {
                    Debug.getInstance().log("ConnectionPool: connection freed");
                    if (conn instanceof valdetor.sql.debug.Connection) {
                        valdetor.sql.debug.Connection dbconn =
                                       (valdetor.sql.debug.Connection) conn;
                        dbconn.printOpen();
                        dbconn.printUncommitted();
                    }
                }
            } catch (Exception ex) {
                // On commit failure the connection leaves the pool and is closed, freeing its slot.
                alInUse.remove(cd);
                cd.setActivity("connection error on comit/free");
                Debug.getInstance().log("ConnectionPool: connection error on comit/free");
                if (conn instanceof valdetor.sql.debug.Connection) {
                    valdetor.sql.debug.Connection dbconn =
                                   (valdetor.sql.debug.Connection) conn;
                    dbconn.printOpen();
                    dbconn.printUncommitted();
                }
                closeDropped(conn);
            }
            // Wakes one thread blocked in getConnectionWait after both success and failure, since
            // either case frees an available connection or a slot.
            notify();
        }
    }


    /**
     * Closes a connection the pool has dropped; a failure to close is only logged.
     */
    void closeDropped(Connection conn) {
        try {
            conn.close();
        } catch (Exception ex) {
            Debug.getInstance().log(ex);
        }
    }


    /**
     * Logs the counts and the smoothed concurrency, then has each entry log itself, in-use entries
     * first.
     */
    public synchronized void log() {
        Debug.getInstance().log("ConnectionPool: InUse=" + getInUse() +
                           " Available=" + getAvailable() +
                           ", Concurrency:" + dConcurrency);

        for (ConnectionData cd : alInUse) {
            cd.log("  InUse: ");
        }
        for (ConnectionData cd : alAvailable) {
            cd.log("  Available: ");
        }
    }

    public String getDBKind() {
        return strDBKind;
    }

    public String getDBServer() {
        return strDBServer;
    }

    public String getDBPort() {
        return strDBPort;
    }

    public String getDBUser() {
        return strDBUser;
    }

    public String getDBPass() {
        return strDBPass;
    }


}
