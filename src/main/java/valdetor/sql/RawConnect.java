/*
 * Holds one process-wide connection factory. getInstance lazily creates
 * valdetor.sql.raw.RawConnect on first use, and setFactory replaces the shared instance for all
 * later callers. Subclasses open connections from kind, server, port, user, password and options,
 * and supply per-connection helpers.
 */
package valdetor.sql;

import java.sql.Connection;

import valdetor.sql.runsql.Jdbc;

public abstract class RawConnect {
    static RawConnect rc;
    public static RawConnect getInstance() {
        if (rc == null) {
            rc = new valdetor.sql.raw.RawConnect();
        }
        return rc;
    }


    public void setFactory(RawConnect r) {
        rc = r;
    }

    public abstract String[] getAvailable();
    public abstract void setConnectAutoQuery(String strQuery);

    public abstract Connection tryConnect(
        String      strDBKind,
        String      strDBServer,
        String      strDBPort,
        String      strDBUser,
        String      strDBPass,
        RawConnect_options options)
        throws Exception;

    public abstract boolean isType (String strKey, Connection conn);

    public abstract Jdbc getRunSQL(Connection conn);
}
