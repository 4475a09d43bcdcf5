package valdetor.sql;

import java.sql.Connection;

import valdetor.util.Debug;

/**
 * Hold and ID Connection and debug information.
 */
public class ConnectionData
{
    /**
     * Idle threshold in milliseconds: 600000 ms is 10 minutes.
     */
    static final int LONG_RUNNING = 600000;
    Connection conn;
    String strActivity = "initilaizing";
    int nUseCount = 0;
    long nStartTime;
    long nLastActivityTestTime;
    long nLastActivityCount;
    
    /**
     * Create an ID for the specified java.sql.Connection
     */
    public ConnectionData( java.sql.Connection conn )
    {
        this.conn = conn;
    }
    /**
     * Set the reason for the Connection being out of the pool.
     */
    public void setActivity(String activity)
    {
        this.strActivity = activity;
    }
    /**
     * Return the activity set by programmer for this Connection.
     */
    public String getActivity()
    {
        return strActivity;
    }
    /**
     * Return the java.sql.Connection this ID refers to.
     */
    public java.sql.Connection getConnection()
    {
        return conn;
    }
    /**
     * Count a use and restart the activity test.
     */
    public void addUse()
    {
        nUseCount++;
        // Zero is the "not yet tested" marker, so the next isStale call restarts the idle clock.
        nLastActivityTestTime = 0;
    }
    /**
     * Log this Connection.
     */
    public void log( String strLabel )
    {
        Debug.getInstance().log( strLabel + conn + " use=" + nUseCount + " activity=" + strActivity );
    }
    /**
     * Return true if this Connection has been without any activity for 10 minutes.
     * The ConnectionData maintains the activity counter and updates it when it
     * is tested.
     */
    public boolean isStale()
    {
        boolean bStale = false;

        // Only wrappers that expose an action count can be judged. Any other connection is never
        // stale.
        if ( conn instanceof valdetor.sql.debug.Connection)
        {
            valdetor.sql.debug.Connection dbg = (valdetor.sql.debug.Connection)conn;
            long nTick = System.currentTimeMillis();
            // FIRST TEST INITIALIZE
            if ( nLastActivityTestTime == 0 )
            {
                nLastActivityTestTime  = nTick;
                nLastActivityCount = dbg.getActionCount();
            }
            // COUNT CHANGE, UPDATE TIME 
            else if ( dbg.getActionCount() >  nLastActivityCount)
            {
                nLastActivityTestTime  = nTick;
                nLastActivityCount = dbg.getActionCount();
            }
            // NO ACTIVITY TO LONG REPORT
            else if ( ( nTick - nLastActivityTestTime) > LONG_RUNNING )
            {
                bStale = true;
            }

        }
        else if ( conn instanceof ConnectionCommitLimiter)
        {
            ConnectionCommitLimiter ccl = (ConnectionCommitLimiter)conn;
            long nTick = System.currentTimeMillis();
            // FIRST TEST INITIALIZE
            if ( nLastActivityTestTime == 0 )
            {
                nLastActivityTestTime  = nTick;
                nLastActivityCount = ccl.getActionCount();
            }
            // COUNT CHANGE, UPDATE TIME 
            else if ( ccl.getActionCount() >  nLastActivityCount)
            {
                nLastActivityTestTime  = nTick;
                nLastActivityCount = ccl.getActionCount();
            }
            // NO ACTIVITY TO LONG REPORT
            else if ( ( nTick - nLastActivityTestTime) > LONG_RUNNING )
            {
                    bStale = true;
            }
        }
        return bStale;
    }

}
