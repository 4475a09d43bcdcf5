package valdetor.sql;

import java.sql.Connection;

/**
 * Callback for monitoring reconnect attempts on a connection.
 */
public interface ConnectionListener
{
    /**
     * These codes are passed to action in the order STARTED, then SUCCESS or FAILED.
     */
    public static final int RECONNECT_STARTED = 1;
    public static final int RECONNECT_SUCCESS = 2;
    public static final int RECONNECT_FAILED = 3;
    
    public void action( int nAction, Connection conn );
}
