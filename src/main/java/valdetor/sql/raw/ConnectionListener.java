/*
 * Callback through which auto-reconnecting connections report a reconnect starting, succeeding or
 * failing.
 */
package valdetor.sql.raw;

import java.sql.Connection;

public interface ConnectionListener
{
    public static final int RECONNECT_STARTED = 1;
    public static final int RECONNECT_SUCCESS = 2;
    public static final int RECONNECT_FAILED = 3;

    public void action(int nAction, Connection conn);
}
